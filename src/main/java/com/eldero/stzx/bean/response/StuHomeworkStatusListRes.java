/*
 * Carries one page of the student-side homework list: a lastPage marker and HomeworkInfo entries.
 * The list begins empty, and setHomeworkStatusList swaps in the caller's list itself rather than a
 * copy.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *	学生端作业界面
 */
public class StuHomeworkStatusListRes extends BaseRes implements Serializable{

	private static final long serialVersionUID = -7485294359316886132L;
	// 最后一页
	private String lastPage;
	// 作业列表实体类
	private List<HomeworkInfo> homeworkStatusList = new ArrayList<HomeworkInfo>();

	public String getLastPage() {
		return lastPage;
	}

	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}

	public List<HomeworkInfo> getHomeworkStatusList() {
		return homeworkStatusList;
	}

	public void setHomeworkStatusList(List<HomeworkInfo> homeworkStatusList) {
		this.homeworkStatusList = homeworkStatusList;
	}
	
	
	

}
