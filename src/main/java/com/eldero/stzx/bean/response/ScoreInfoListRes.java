/*
 * Carries one page of homework score entries for a course status view: a lastPage marker and a
 * ScoreListInfo list that starts empty.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程状态中的作业状态从接口获得实体
 * 
 */
public class ScoreInfoListRes extends BaseRes implements Serializable {

	private static final long serialVersionUID = 2451553868070817652L;
	// 最后一页
	private String lastPage;
	// 作业分数列表实体类
	private List<ScoreListInfo> scoreInfoList = new ArrayList<ScoreListInfo>();

	public String getLastPage() {
		return lastPage;
	}

	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}

	public List<ScoreListInfo> getScoreInfoList() {
		return scoreInfoList;
	}

	/**
	 * Stores the given reference as is; passing null makes the getter return null.
	 */
	public void setScoreInfoList(List<ScoreListInfo> scoreInfoList) {
		this.scoreInfoList = scoreInfoList;
	}


}
