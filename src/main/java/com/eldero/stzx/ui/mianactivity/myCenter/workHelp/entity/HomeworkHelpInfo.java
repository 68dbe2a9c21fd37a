/*
 * Serializable row of the homework-help list: a title, a guide id and a time, each a String that
 * starts null and is read and written through plain accessors.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.workHelp.entity;

import java.io.Serializable;

/**
 * 作业辅导列表信息
 * 
 */
public class HomeworkHelpInfo implements Serializable {

	/** 序列号**/
	private static final long serialVersionUID = 3719139667845579841L;
	/** 标题*/
	private String title = null;
	/** 作业指导id*/
	private String homeworkGuideId = null;
	/** 时间*/
	private String time = null;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * The id is kept as a String, so it passes along as received with no numeric parsing.
	 */
	public String getHomeworkGuideId() {
		return homeworkGuideId;
	}
	public void setHomeworkGuideId(String homeworkGuideId) {
		this.homeworkGuideId = homeworkGuideId;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
}
