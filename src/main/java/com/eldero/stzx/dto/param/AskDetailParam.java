package com.eldero.stzx.dto.param;

//问题详情
public class AskDetailParam extends TokenParam {

	private static final long serialVersionUID = 1L;
	/**
	 * The question id is kept as text; nothing here checks that it is numeric.
	 */
	private String askid;//问题id

	/**
	 * @return the askid
	 */
	public String getAskid() {
		return askid;
	}

	/**
	 * @param askid the askid to set
	 */
	public void setAskid(String askid) {
		this.askid = askid;
	}
	
}
