/*
 * Plain serializable record of a fellow course member: user id, display name and avatar, all
 * strings that stay null until set.
 */
package com.eldero.stzx.dto;

import java.io.Serializable;

//课程同学
public class CourseMember implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userid;
	private String name;
	private String avatar;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
