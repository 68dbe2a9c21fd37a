/*
 * One page of a homework's per-class status: lastPage is "1" while more pages follow and "0" on
 * the last, and classList holds this page's TeaHomeworkTreatDetailsItemInfo entries. An unset list
 * is empty, not null, so iterating it does not throw.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity;

import com.eldero.stzx.bean.response.BaseRes;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 作业分配/上缴/批阅情况（/HomeworkStatus）的响应数据（分页），按班级分组
 */
public class TeaHomeworkTreatDetailsInfo extends BaseRes implements Serializable {

	private static final long serialVersionUID = 2936076786125676763L;

	/**
	 * "1" 还有下一页，"0" 最后一页
	 */
	private String lastPage;

	private ArrayList<TeaHomeworkTreatDetailsItemInfo> classList = new ArrayList<TeaHomeworkTreatDetailsItemInfo>();

	public String getLastPage() {
		return lastPage;
	}

	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}

	public ArrayList<TeaHomeworkTreatDetailsItemInfo> getClassList() {
		return classList;
	}

	public void setClassList(ArrayList<TeaHomeworkTreatDetailsItemInfo> classList) {
		this.classList = classList;
	}
}
