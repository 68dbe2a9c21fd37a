/*
 * Paged request for document courses listed by teacher, carrying only a page number and page size
 * plus the token inherited from TokenParam.
 */
package com.eldero.stzx.dto.param;

//按老师获取文档课程
public class TeacherListParam extends TokenParam {
	private static final long serialVersionUID = 1L;

	private String currentPage;
	private String count;

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
