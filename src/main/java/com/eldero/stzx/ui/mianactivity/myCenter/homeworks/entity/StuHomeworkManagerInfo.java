/*
 * Top level of one page of the student homework list: lastPage tells whether more pages follow,
 * and homeworkList holds this page's groups, each a StuHomeworkInfo. Because "1" means more pages
 * and "0" the last one, compare with "0" to detect the end.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity;

import com.eldero.stzx.bean.response.BaseRes;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学生端作业列表（/StuHomeworkList）的响应数据（分页），按布置时间分组
 */
public class StuHomeworkManagerInfo extends BaseRes implements Serializable {

	private static final long serialVersionUID = 3907185907067005492L;

	/**
	 * "1" 还有下一页，"0" 最后一页
	 */
	private String lastPage;

	private ArrayList<StuHomeworkInfo> homeworkList = new ArrayList<StuHomeworkInfo>();

	public String getLastPage() {
		return lastPage;
	}

	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}

	public ArrayList<StuHomeworkInfo> getHomeworkList() {
		return homeworkList;
	}

	public void setHomeworkList(ArrayList<StuHomeworkInfo> homeworkList) {
		this.homeworkList = homeworkList;
	}
}
