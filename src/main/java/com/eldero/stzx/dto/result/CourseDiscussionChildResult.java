/*
 * One reply under a course discussion question: the replier's name and avatar, the reply text
 * (held in title) and the time it was added. Unlike the response classes it does not extend
 * BaseDTO, so it carries no result code of its own.
 */
package com.eldero.stzx.dto.result;

import java.io.Serializable;

//课程讨论区提问下的回复
public class CourseDiscussionChildResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String username;
	private String avatar;
	private String title;
	private String addTime;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
