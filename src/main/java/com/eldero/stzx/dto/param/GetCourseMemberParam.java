package com.eldero.stzx.dto.param;

//获取这门课的学员
public class GetCourseMemberParam  extends TokenParam{

	private static final long serialVersionUID = 1L;
	/**
	 * Uses the course id mcid, not the lesson id leid.
	 */
	private String mcid;//课程id

	/**
	 * @return the mcid
	 */
	public String getMcid() {
		return mcid;
	}

	/**
	 * @param mcid the mcid to set
	 */
	public void setMcid(String mcid) {
		this.mcid = mcid;
	}
}
