package com.eldero.stzx.dto.param;

//课堂简介
public class ClassIntroParam extends BaseParam{
	
	private static final long serialVersionUID = -1464991807041264105L;
	private String coid;
	/**
	 * Declares its own token field because BaseParam has none. It stays null until set.
	 */
	private String token;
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
	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}
	/**
	 * @param token the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}
	
	
}
