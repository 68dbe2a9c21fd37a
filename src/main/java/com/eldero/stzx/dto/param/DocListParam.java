package com.eldero.stzx.dto.param;

//讨论列表
public class DocListParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String teacherid;//教师id
	private String count;//数量
	/**
	 * Zero-based page index as text: the first page is "0" and the fifth is "4". It stays null
	 * until set, as no default is given.
	 */
	private String currentPage;//当前页 注意：0到N-1！！！
	
	
	
	/**
	 * @return the teacherid
	 */
	public String getTeacherid() {
		return teacherid;
	}
	/**
	 * @param teacherid the teacherid to set
	 */
	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}
	/**
	 * @return the currentPage
	 */
	public String getCurrentPage() {
		return currentPage;
	}
	/**
	 * @param currentPage the currentPage to set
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
