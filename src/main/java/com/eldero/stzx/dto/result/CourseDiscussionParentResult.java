/*
 * Holds one question from a course discussion board: who asked it (id, display name, avatar), its
 * title and the time it was added, with the time kept as a string, plus the follow-up entries
 * under it. Each setter stores the value or list it is given by reference, so a getter returns
 * that same object.
 */
package com.eldero.stzx.dto.result;

import java.io.Serializable;
import java.util.List;

//课程讨论区的一条提问
public class CourseDiscussionParentResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String askid;
	private String userid;
	private String username;
	private String avatar;
	private String title;
	private String addTime;
	/**
	 * Follow-up entries held as child results; the field stays null until setFollowList is called.
	 */
	private List<CourseDiscussionChildResult> followList;

	public String getAskid() {
		return askid;
	}

	public void setAskid(String askid) {
		this.askid = askid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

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

	public List<CourseDiscussionChildResult> getFollowList() {
		return followList;
	}

	public void setFollowList(List<CourseDiscussionChildResult> followList) {
		this.followList = followList;
	}
}
