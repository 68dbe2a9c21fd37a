/*
 * Holds a learning count and three ranking values (today, this week, this month) on top of
 * BaseDTO, each behind a plain getter and setter.
 */
package com.eldero.stzx.dto.result;

public class CurrentRankingResult extends BaseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * All four values are stored as strings exactly as given, so a caller that needs numbers must
	 * parse them and handle null or non-numeric text itself.
	 */
	private String learningCount;
	
	private String todayRanking;

	private String thisWeekRanking;

	private String thisMonthRanking;
	

	public String getLearningCount() {
		return learningCount;
	}

	public void setLearningCount(String learningCount) {
		this.learningCount = learningCount;
	}

	public String getTodayRanking() {
		return todayRanking;
	}

	public void setTodayRanking(String todayRanking) {
		this.todayRanking = todayRanking;
	}

	public String getThisWeekRanking() {
		return thisWeekRanking;
	}

	public void setThisWeekRanking(String thisWeekRanking) {
		this.thisWeekRanking = thisWeekRanking;
	}

	public String getThisMonthRanking() {
		return thisMonthRanking;
	}

	public void setThisMonthRanking(String thisMonthRanking) {
		this.thisMonthRanking = thisMonthRanking;
	}

	
}
