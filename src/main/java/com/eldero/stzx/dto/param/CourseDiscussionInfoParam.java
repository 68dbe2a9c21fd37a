package com.eldero.stzx.dto.param;

/**
 * 讨论详情
 * 
 */
public class CourseDiscussionInfoParam extends TokenParam {
	private static final long serialVersionUID = 1L;

	private String askid;// 问题id

	/**
	 * @return 问题id
	 */
	public String getAskid() {
		return askid;
	}

	/**
	 * @param askid
	 */
	public void setAskid(String askid) {
		this.askid = askid;
	}

	/**
	 * @return 数量
	 */
	public String getCount() {
		return count;
	}

	/**
	 * @param count
	 */
	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * @return 当前页 注意：0到N-1！！！
	 */
	public String getCurrentPage() {
		return currentPage;
	}

	/**
	 * @param currentPage
	 */
	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	private String count;// 数量
	/**
	 * Zero-based page index as text. The first page is "0", so UI page N is sent as N-1; the third
	 * page is "2".
	 */
	private String currentPage;// 当前页 注意：0到N-1！！！
}
