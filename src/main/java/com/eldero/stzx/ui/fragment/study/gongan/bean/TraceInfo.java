/*
 * A follow-up question posted under a discussion reply, held as string fields: who asked, the
 * reply it belongs to and that reply's author, the text and the isPublic flag. Each getter returns
 * what its setter last stored, with no checks.
 */
package com.eldero.stzx.ui.fragment.study.gongan.bean;

import java.io.Serializable;

//讨论回复下的追问 isPublic:-1为私密
public class TraceInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userid;
	private String username;
	private String replyid;
	private String replyuserid;
	private String replyusername;
	private String content;
	/**
	 * Kept as a string, so the private case is matched by comparing with the text "-1", not a
	 * number.
	 */
	private String isPublic;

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

	public String getReplyid() {
		return replyid;
	}

	public void setReplyid(String replyid) {
		this.replyid = replyid;
	}

	public String getReplyuserid() {
		return replyuserid;
	}

	public void setReplyuserid(String replyuserid) {
		this.replyuserid = replyuserid;
	}

	public String getReplyusername() {
		return replyusername;
	}

	public void setReplyusername(String replyusername) {
		this.replyusername = replyusername;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}
}
