/*
 * One student row in a homework's assignment, hand-in or review listing: id, name, avatar URL, a
 * status code and the hand-in time, all as Strings with plain getters and setters.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity;

import java.io.Serializable;

/**
 * 作业分配/上缴/批阅情况中的一名学生
 */
public class StudentInfo implements Serializable {

	private static final long serialVersionUID = 663421130808942184L;

	private String stuId;

	private String stuName;

	private String headUrl;

	/**
	 * Status code kept as text; this class gives its values no fixed meaning.
	 */
	private String status;

	/**
	 * 上缴时间
	 */
	private String time;

	public String getStuId() {
		return stuId;
	}

	public void setStuId(String stuId) {
		this.stuId = stuId;
	}

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
