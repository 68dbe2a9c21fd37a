/*
 * Carries the body of one class homework detail response on top of BaseRes: when it was made, its
 * kind, its course, its content as text, picture and voice, and one attachment by URL, name and
 * type. All fields are strings, stored and returned as given, with no parsing or checks.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity;

import com.eldero.stzx.bean.response.BaseRes;
import java.io.Serializable;

/**
 * 班级作业详情（/HomeworkDetail）的响应数据
 */
public class ClassHomeworkDetailsInfo extends BaseRes implements Serializable {

	/**
	 * A fixed value, so serialized copies stay readable by this class while its fields keep their
	 * shape.
	 */
	private static final long serialVersionUID = 3231344748899468361L;

	/**
	 * Held as a string; nothing here parses it into a date.
	 */
	private String createTime;

	/**
	 * "0" 课程作业，"1" 独立作业
	 */
	private String type;

	private String course;

	/**
	 * 作业内容（HTML）
	 */
	private String contentText;

	private String contentPicture;

	private String contentVoice;

	private String attachmentUrl;

	private String attachmentName;

	private String attachmentType;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getContentText() {
		return contentText;
	}

	public void setContentText(String contentText) {
		this.contentText = contentText;
	}

	public String getContentPicture() {
		return contentPicture;
	}

	public void setContentPicture(String contentPicture) {
		this.contentPicture = contentPicture;
	}

	public String getContentVoice() {
		return contentVoice;
	}

	public void setContentVoice(String contentVoice) {
		this.contentVoice = contentVoice;
	}

	public String getAttachmentUrl() {
		return attachmentUrl;
	}

	public void setAttachmentUrl(String attachmentUrl) {
		this.attachmentUrl = attachmentUrl;
	}

	public String getAttachmentName() {
		return attachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public String getAttachmentType() {
		return attachmentType;
	}

	public void setAttachmentType(String attachmentType) {
		this.attachmentType = attachmentType;
	}
}
