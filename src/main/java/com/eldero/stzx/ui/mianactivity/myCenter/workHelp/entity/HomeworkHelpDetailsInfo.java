/*
 * Response model for one homework-help item, extending BaseRes with a result code and two parallel
 * groups of content: fields prefixed stu and fields prefixed gui. Each group has text, picture and
 * voice, plus an attachment described by URL, name and type. Two time fields and an isSure value
 * complete the model. Every field is a String that starts null. The class only stores and returns
 * values, with no parsing or checks, so any format rules belong to the code that fills or reads
 * it.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.workHelp.entity;

import com.eldero.stzx.bean.response.BaseRes;

import java.io.Serializable;

/**
 * 作业辅导详情响应数据
 * 
 */
public class HomeworkHelpDetailsInfo extends BaseRes implements Serializable {

	/** 序列号**/
	private static final long serialVersionUID = -2851849690595972358L;
	/** 返回码*/
	private String resCode = null;
	/** 正文*/
	private String stuHomeworkText = null;
	/** 图片*/
	private String stuHomeworkPic = null;
	/** 录音*/
	private String stuHomeworkVoice = null;
	/** 附件地址*/
	private String stuAttachmentUrl = null;
	/** 附件名称*/
	private String stuAttachmentName = null;
	/** 附件格式*/
	private String stuAttachmentType = null;
	/** 完成时间*/
	private String finishTime = null;
	/** 指引作业正文*/
	private String guiHomeworkText = null;
	/** 指引作业图片*/
	private String guiHomeworkPic = null;
	/** 指引作业录音*/
	private String guiHomeworkVoice = null;
	/** 指引附件地址*/
	private String guiAttachmentUrl = null;
	/** 指引附件名称*/
	private String guiAttachmentName = null;
	/** 指引附件格式*/
	private String guiAttachmentType = null;
	/** 是否确认*/
	private String isSure = null;
	/** 布置时间*/
	private String assignTime = null;
	public String getResCode() {
		return resCode;
	}
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
	/**
	 * The six stu* accessors starting here pair one for one with the six gui* accessors below:
	 * text, pic, voice, attachment URL, name and type.
	 */
	public String getStuHomeworkText() {
		return stuHomeworkText;
	}
	public void setStuHomeworkText(String stuHomeworkText) {
		this.stuHomeworkText = stuHomeworkText;
	}
	public String getStuHomeworkPic() {
		return stuHomeworkPic;
	}
	public void setStuHomeworkPic(String stuHomeworkPic) {
		this.stuHomeworkPic = stuHomeworkPic;
	}
	public String getStuHomeworkVoice() {
		return stuHomeworkVoice;
	}
	public void setStuHomeworkVoice(String stuHomeworkVoice) {
		this.stuHomeworkVoice = stuHomeworkVoice;
	}
	public String getStuAttachmentUrl() {
		return stuAttachmentUrl;
	}
	public void setStuAttachmentUrl(String stuAttachmentUrl) {
		this.stuAttachmentUrl = stuAttachmentUrl;
	}
	public String getStuAttachmentName() {
		return stuAttachmentName;
	}
	public void setStuAttachmentName(String stuAttachmentName) {
		this.stuAttachmentName = stuAttachmentName;
	}
	public String getStuAttachmentType() {
		return stuAttachmentType;
	}
	public void setStuAttachmentType(String stuAttachmentType) {
		this.stuAttachmentType = stuAttachmentType;
	}
	/**
	 * finishTime and assignTime are raw strings, and no date parsing or ordering happens here, so
	 * comparing them is left to the caller.
	 */
	public String getFinishTime() {
		return finishTime;
	}
	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}
	public String getGuiHomeworkText() {
		return guiHomeworkText;
	}
	public void setGuiHomeworkText(String guiHomeworkText) {
		this.guiHomeworkText = guiHomeworkText;
	}
	public String getGuiHomeworkPic() {
		return guiHomeworkPic;
	}
	public void setGuiHomeworkPic(String guiHomeworkPic) {
		this.guiHomeworkPic = guiHomeworkPic;
	}
	public String getGuiHomeworkVoice() {
		return guiHomeworkVoice;
	}
	public void setGuiHomeworkVoice(String guiHomeworkVoice) {
		this.guiHomeworkVoice = guiHomeworkVoice;
	}
	public String getGuiAttachmentUrl() {
		return guiAttachmentUrl;
	}
	public void setGuiAttachmentUrl(String guiAttachmentUrl) {
		this.guiAttachmentUrl = guiAttachmentUrl;
	}
	public String getGuiAttachmentName() {
		return guiAttachmentName;
	}
	public void setGuiAttachmentName(String guiAttachmentName) {
		this.guiAttachmentName = guiAttachmentName;
	}
	public String getGuiAttachmentType() {
		return guiAttachmentType;
	}
	public void setGuiAttachmentType(String guiAttachmentType) {
		this.guiAttachmentType = guiAttachmentType;
	}
	/**
	 * isSure is a String rather than a boolean, so callers compare its text; the class places no
	 * limit on the values it may hold.
	 */
	public String getIsSure() {
		return isSure;
	}
	public void setIsSure(String isSure) {
		this.isSure = isSure;
	}
	public String getAssignTime() {
		return assignTime;
	}
	public void setAssignTime(String assignTime) {
		this.assignTime = assignTime;
	}
	
}
