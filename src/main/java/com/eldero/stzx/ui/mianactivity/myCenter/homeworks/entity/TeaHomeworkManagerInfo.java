/*
 * Top level of one page of the teacher homework list: lastPage tells whether more pages follow,
 * and homeworkList holds this page's groups, each a TeaHomeworkInfo. Because "1" means more pages
 * and "0" the last one, compare with "0" to detect the end.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity;

import com.eldero.stzx.bean.response.BaseRes;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 教师端作业列表（/HomeworkList）的响应数据（分页），按布置时间分组
 */
public class TeaHomeworkManagerInfo extends BaseRes implements Serializable {

	private static final long serialVersionUID = 1365580679879831457L;

	/**
	 * "1" 还有下一页，"0" 最后一页
	 */
	private String lastPage;

	private ArrayList<TeaHomeworkInfo> homeworkList = new ArrayList<TeaHomeworkInfo>();

	public String getLastPage() {
		return lastPage;
	}

	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}

	public ArrayList<TeaHomeworkInfo> getHomeworkList() {
		return homeworkList;
	}

	public void setHomeworkList(ArrayList<TeaHomeworkInfo> homeworkList) {
		this.homeworkList = homeworkList;
	}
}
