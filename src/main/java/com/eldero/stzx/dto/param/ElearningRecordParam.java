/*
 * Paged request for a user's learning record: the user id, a zero-based page number and the page
 * size, plus the inherited token. With count "20", page "1" requests the second block of twenty
 * records.
 */
package com.eldero.stzx.dto.param;

//学习记录
public class ElearningRecordParam extends TokenParam {
	private static final long serialVersionUID = 1L;

	private String userId;
	private String currentPage;// 当前页码，从0开始
	private String count;// 获取条数

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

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
