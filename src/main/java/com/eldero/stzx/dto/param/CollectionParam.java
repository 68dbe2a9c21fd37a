/*
 * Request parameters for favourites: a time, a type and a user id, sent with the inherited token.
 * All three are free strings, and no allowed type values or time format are defined here.
 */
package com.eldero.stzx.dto.param;

//收藏
public class CollectionParam extends TokenParam {
	private static final long serialVersionUID = 1L;

	private String time;
	private String type;
	private String userId;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
