/*
 * Groups the student's homework items that share one assignment time. The list starts empty, not
 * null, but the setter can replace it with any list, and the getter returns the live list, so
 * edits by callers change this object.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学生端同一时间布置的一组作业
 */
public class StuHomeworkInfo implements Serializable {

	private static final long serialVersionUID = 3770454369091228512L;

	private String time;

	private ArrayList<StuHomeworkItemInfo> homeworkInfoList = new ArrayList<StuHomeworkItemInfo>();

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public ArrayList<StuHomeworkItemInfo> getHomeworkInfoList() {
		return homeworkInfoList;
	}

	public void setHomeworkInfoList(ArrayList<StuHomeworkItemInfo> homeworkInfoList) {
		this.homeworkInfoList = homeworkInfoList;
	}
}
