/*
 * Holds a course count, a learning count, and today's and yesterday's rankings on top of BaseDTO,
 * each through a plain getter and setter.
 */
package com.eldero.stzx.dto.result;

public class GetLearningCountResult extends BaseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Every value here is a string kept as given, so numeric use needs parsing by the caller, with
	 * null possible for any field never set.
	 */
	private String myCourseCount;
	
	private String learningCount;
	
	private String todayRanking;

	private String yesterdayRanking;

	public String getMyCourseCount() {
		return myCourseCount;
	}

	public void setMyCourseCount(String myCourseCount) {
		this.myCourseCount = myCourseCount;
	}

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

	public String getYesterdayRanking() {
		return yesterdayRanking;
	}

	public void setYesterdayRanking(String yesterdayRanking) {
		this.yesterdayRanking = yesterdayRanking;
	}
	
}
