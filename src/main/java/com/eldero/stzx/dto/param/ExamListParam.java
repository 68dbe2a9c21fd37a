/*
 * Paged exam-list request whose page number is held in p and page size in count, both strings,
 * sent with the inherited token.
 */
package com.eldero.stzx.dto.param;

//考试列表
public class ExamListParam extends TokenParam {
	private static final long serialVersionUID = 1L;

	private String p;// 页码
	private String count;

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
