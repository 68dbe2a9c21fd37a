package com.eldero.stzx.dto.param;

/**
 * 获取讨论列表
 * 
 */
public class CourseDiscussionParam extends TokenParam {
	private static final long serialVersionUID = 1L;

	private String coid;// 课节id

	/**
	 * @return 课节id
	 */
	public String getCoid() {
		return coid;
	}

	/**
	 * @param coid
	 *            课节id
	 */
	public void setCoid(String coid) {
		this.coid = coid;
	}

	/**
	 * @return 用户id
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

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

	/**
	 * Carries both userId and askid next to coid. Each one stays null when it is not set.
	 */
	private String userId;// 用户id
	private String askid;// 问题id
	private String count;// 数量
	/**
	 * Zero-based page index as text, so the third page is "2". Both count and currentPage stay
	 * null until set, as neither has a default.
	 */
	private String currentPage;// 当前页 注意：0到N-1！！！

}
