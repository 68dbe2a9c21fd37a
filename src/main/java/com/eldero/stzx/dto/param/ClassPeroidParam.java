package com.eldero.stzx.dto.param;

//课程下所有的课节
public class ClassPeroidParam extends TokenParam{
	
	/**
	 * Shares its serialVersionUID value with ClassIntroParam, which is harmless because the ID
	 * applies per class.
	 */
	private static final long serialVersionUID = -1464991807041264105L;
	private String coid;
	/**
	 * @return the coid
	 */
	public String getCoid() {
		return coid;
	}
	/**
	 * @param coid the coid to set
	 */
	public void setCoid(String coid) {
		this.coid = coid;
	}
	
}
