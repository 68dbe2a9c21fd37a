/*
 * Paged request for a user's course list: user id, list type, page number and page size, plus the
 * inherited token. The type string selects which list is returned, and all four values are strings
 * even where they hold numbers.
 */
package com.eldero.stzx.dto.param;

//我的课程列表
public class MyCourseListsParam extends TokenParam {
	private static final long serialVersionUID = 1L;

	private String userId;
	private String type;// 1我的课程 2内部分配
	private String currentPage;
	private String count;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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
