package com.eldero.stzx.dto.param;

//这个课时的提问列表
public class GetLessonAskListParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String leid; // leid String 课时id
	private String count; // Int，获取条数
	/**
	 * Both numbers are text. Since pages start at zero, fetching the second page of 20 sets count
	 * to "20" and currentPage to "1".
	 */
	private String currentPage; // Int，当前页码（注意：从零开始）

	public String getLeid() {
		return leid;
	}

	public void setLeid(String leid) {
		this.leid = leid;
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
	 * @return the count
	 */
	public String getCount() {
		return count;
	}
	/**
	 * @param count the count to set
	 */
	public void setCount(String count) {
		this.count = count;
	}
}
