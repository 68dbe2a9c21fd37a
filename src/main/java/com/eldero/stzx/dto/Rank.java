package com.eldero.stzx.dto;

import java.io.Serializable;

//排行榜
public class Rank implements Serializable{
	private static final long serialVersionUID = 1L;
	private String username;//用户名
	/**
	 * Duration and rank are both text, so sorting on them compares strings: "10" sorts before "9".
	 */
	private String studytime;//学习时长
	private String studyrank;//学习排名
	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}
	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * @return the studytime
	 */
	public String getStudytime() {
		return studytime;
	}
	/**
	 * @param studytime the studytime to set
	 */
	public void setStudytime(String studytime) {
		this.studytime = studytime;
	}
	/**
	 * @return the studyrank
	 */
	public String getStudyrank() {
		return studyrank;
	}
	/**
	 * @param studyrank the studyrank to set
	 */
	public void setStudyrank(String studyrank) {
		this.studyrank = studyrank;
	}
}
