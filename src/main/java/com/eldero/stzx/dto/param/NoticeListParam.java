/*
 * Paged request for notices of one type: the type, page number and page size as strings, plus the
 * inherited token. It adds paging to the type used by NoticeDetailParam.
 */
package com.eldero.stzx.dto.param;

//通知列表
public class NoticeListParam extends TokenParam {
	private static final long serialVersionUID = 1L;

	private String type;
	private String currentPage;
	private String count;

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
