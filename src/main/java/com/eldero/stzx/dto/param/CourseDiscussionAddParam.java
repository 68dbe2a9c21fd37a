package com.eldero.stzx.dto.param;

/**
 * 回复讨论
 * 
 */
public class CourseDiscussionAddParam extends TokenParam {
	/**
	 * All fields are Strings with no defaults and no checks, so any field left unset stays null.
	 */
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
	 * @return 回答id
	 */
	public String getAnswerid() {
		return answerid;
	}

	/**
	 * @param answerid
	 */
	public void setAnswerid(String answerid) {
		this.answerid = answerid;
	}

	/**
	 * @return 回答内容
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param content
	 */
	public void setContent(String content) {
		this.content = content;
	}

	private String answerid;// 回答id
	private String content;// 回答内容

}
