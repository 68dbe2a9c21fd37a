package com.eldero.stzx.dto.param;

public class NoteListParam extends TokenParam {

	private static final long serialVersionUID = 1L;
	private String leid;// 课时id
	private String count;// 数量
	/**
	 * Zero-based page index as text, for example "0" for the first page.
	 */
	private String currentPage;// 当前页 注意：0到N-1！！！
	/**
	 * An uncommented value kept as text. Its accepted values are not defined in this class, and it
	 * stays null when unset.
	 */
	private String all;
	/**
	 * @return the all
	 */
	public String getAll() {
		return all;
	}

	/**
	 * @param all the all to set
	 */
	public void setAll(String all) {
		this.all = all;
	}

	/**
	 * @return the leid
	 */
	public String getLeid() {
		return leid;
	}

	/**
	 * @param leid
	 *            the leid to set
	 */
	public void setLeid(String leid) {
		this.leid = leid;
	}

	/**
	 * @return the count
	 */
	public String getCount() {
		return count;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * @return the currentPage
	 */
	public String getCurrentPage() {
		return currentPage;
	}

	/**
	 * @param currentPage
	 *            the currentPage to set
	 */
	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

}
