package com.eldero.stzx.dto.param;

public class DocCourseInfoParam extends TokenParam {

	private static final long serialVersionUID = 1L;
	/**
	 * The only field declared here; it stays null if never set.
	 */
	private String coid;

	/**
	 * @return the coid
	 */
	public String getCoid() {
		return coid;
	}

	/**
	 * @param coid
	 *            the coid to set
	 */
	public void setCoid(String coid) {
		this.coid = coid;
	}

}
