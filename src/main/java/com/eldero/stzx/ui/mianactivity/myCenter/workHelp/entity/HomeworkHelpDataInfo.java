/*
 * Response model for a paged homework-help list, holding a result code, a lastPage marker and the
 * list of HomeworkHelpInfo rows on top of what BaseRes carries; every field starts null and is
 * filled through its setter.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.workHelp.entity;

import com.eldero.stzx.bean.response.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 作业辅导列表响应数据
 * 
 */
public class HomeworkHelpDataInfo extends BaseRes implements Serializable {

	/** 序列号**/
	private static final long serialVersionUID = -5447066906641703967L;
	/** 返回码*/
	private String resCode = null;
	/** 最后一页*/
	private String lastPage = null;
	/** 列表*/
	private ArrayList<HomeworkHelpInfo> homeworkGuideList = null;
	public String getResCode() {
		return resCode;
	}
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
	public String getLastPage() {
		return lastPage;
	}
	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}
	/**
	 * Returns the stored list itself, so a caller's changes show up here; it is null until set.
	 */
	public ArrayList<HomeworkHelpInfo> getHomeworkGuideList() {
		return homeworkGuideList;
	}
	public void setHomeworkGuideList(ArrayList<HomeworkHelpInfo> homeworkGuideList) {
		this.homeworkGuideList = homeworkGuideList;
	}
	
}
