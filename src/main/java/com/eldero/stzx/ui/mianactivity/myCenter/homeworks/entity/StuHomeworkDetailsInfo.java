/*
 * Holds one student's homework detail from the detail response: assignment type, course, several
 * times, the student's reply, the teacher's remark, completion status, and the content and
 * attachment pieces. Every value is a String with a plain getter and setter, so codes such as type
 * and workStatus must be compared as text, for example "2".equals(getWorkStatus()), not as
 * numbers. It extends BaseRes, the common response base, and is Serializable, so a whole instance
 * can be written and read back through Java serialization.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity;

import com.eldero.stzx.bean.response.BaseRes;
import java.io.Serializable;

/**
 * 学生作业详情（/StuHomeworkDetail）的响应数据
 */
public class StuHomeworkDetailsInfo extends BaseRes implements Serializable {

	/**
	 * Fixed serialization id; if it no longer matches, older serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 907597295105474608L;

	/**
	 * Time values are stored exactly as received; nothing here parses or checks their format.
	 */
	private String createTime;

	private String stuName;

	/**
	 * "0" 课程作业，"1" 独立作业
	 */
	private String type;

	private String course;

	private String assignTime;

	private String orderTime;

	private String updateTime;

	/**
	 * 学生回复
	 */
	private String reply;

	/**
	 * 老师批语
	 */
	private String comment;

	/**
	 * 0 未完成，1 完成未批阅，2 完成已批阅
	 */
	private String workStatus;

	/**
	 * 下一名学生的ID，最后一名时为空
	 */
	private String nextStuId;

	/**
	 * Text, picture and voice content are separate strings, and any of them stays null when it is
	 * never set.
	 */
	private String contentText;

	private String contentPic;

	private String contentVoice;

	/**
	 * The three attachment fields are set independently, so a URL can be present without a name or
	 * type.
	 */
	private String attachmentUrl;

	private String attachmentName;

	private String attachmentType;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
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

	public String getAssignTime() {
		return assignTime;
	}

	public void setAssignTime(String assignTime) {
		this.assignTime = assignTime;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getWorkStatus() {
		return workStatus;
	}

	public void setWorkStatus(String workStatus) {
		this.workStatus = workStatus;
	}

	/**
	 * Null when never set, in addition to the empty value noted on the field, so a check for the
	 * last student should cover both.
	 */
	public String getNextStuId() {
		return nextStuId;
	}

	public void setNextStuId(String nextStuId) {
		this.nextStuId = nextStuId;
	}

	public String getContentText() {
		return contentText;
	}

	public void setContentText(String contentText) {
		this.contentText = contentText;
	}

	public String getContentPic() {
		return contentPic;
	}

	public void setContentPic(String contentPic) {
		this.contentPic = contentPic;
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
