/*
 * Describes one entry in the teacher-side homework or score status list: a title paired with its
 * id, both strings that start null.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;

/**
 * 课程状态中的作业状态以及成绩状态列表(老师端)从接口获得实体
 */
public class ScoreListInfo extends BaseRes implements Serializable {

	private static final long serialVersionUID = 857285176665156292L;

	private String scoreInfoTitle;

	private String scoreInfoId;

	public String getScoreInfoTitle() {
		return scoreInfoTitle;
	}

	public void setScoreInfoTitle(String scoreInfoTitle) {
		this.scoreInfoTitle = scoreInfoTitle;
	}

	public String getScoreInfoId() {
		return scoreInfoId;
	}

	public void setScoreInfoId(String scoreInfoId) {
		this.scoreInfoId = scoreInfoId;
	}



}
