/*
 * One leaderboard entry: user id, name, avatar address, rank position and duration. rank and
 * duration are strings, so sorting them as text would put "10" before "9"; parse them before
 * comparing numerically. No unit for duration is defined here.
 */
package com.eldero.stzx.dto;

import java.io.Serializable;

//排行榜中的用户
public class UserRank implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userId;
	private String userName;
	private String headUrl;
	private String rank;
	private String duration;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}
