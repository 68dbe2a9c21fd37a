/*
 * Groups the teacher's homework items that share one assignment time. The list starts empty, not
 * null, and the getter returns the live list, so edits by callers change this object; the setter
 * can replace it with any list.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 教师端同一时间布置的一组作业
 */
public class TeaHomeworkInfo implements Serializable {

	private static final long serialVersionUID = 1984296959913928952L;

	private String time;

	private ArrayList<TeaHomeworkItemInfo> homeworkInfoList = new ArrayList<TeaHomeworkItemInfo>();

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public ArrayList<TeaHomeworkItemInfo> getHomeworkInfoList() {
		return homeworkInfoList;
	}

	public void setHomeworkInfoList(ArrayList<TeaHomeworkItemInfo> homeworkInfoList) {
		this.homeworkInfoList = homeworkInfoList;
	}
}
