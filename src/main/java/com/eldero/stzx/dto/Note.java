package com.eldero.stzx.dto;

import java.io.Serializable;

//笔记
public class Note implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String noId;//笔记id
	private String content;//内容
	/**
	 * A String rather than a date type, so no parsing or format check happens here.
	 */
	private String addTime;//添加时间
	/**
	 * Text, not a boolean, so it must be compared as a String.
	 */
	private String isPublic;//是否公开
	/**
	 * Uncommented here; AddNoteParam documents its field of the same name as an integer number of
	 * seconds.
	 */
	private String seek;
	private String userid;
	/**
	 * @return the noId
	 */
	public String getNoId() {
		return noId;
	}
	/**
	 * @param noId the noId to set
	 */
	public void setNoId(String noId) {
		this.noId = noId;
	}
	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}
	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * @return the addTime
	 */
	public String getAddTime() {
		return addTime;
	}
	/**
	 * @param addTime the addTime to set
	 */
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	/**
	 * @return the isPublic
	 */
	public String getIsPublic() {
		return isPublic;
	}
	/**
	 * @param isPublic the isPublic to set
	 */
	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}
	/**
	 * @return the seek
	 */
	public String getSeek() {
		return seek;
	}
	/**
	 * @param seek the seek to set
	 */
	public void setSeek(String seek) {
		this.seek = seek;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
}
