/*
 * Carries course, section and lesson ids plus a duration, all as unparsed strings added to
 * TokenParam's fields. Nothing here checks them, so whoever fills them sets the duration's format.
 */
package com.eldero.stzx.dto.param;

//课时结束后提交
public class VideoStudyParam extends TokenParam {

	private static final long serialVersionUID = 1L;
	private String coid;//课节的id
	private String mcid;//课程的id
	private String leid;//课时id
	private String duration;//时长
	public String getCoid() {
		return coid;
	}
	public void setCoid(String coid) {
		this.coid = coid;
	}
	public String getMcid() {
		return mcid;
	}
	public void setMcid(String mcid) {
		this.mcid = mcid;
	}
	public String getLeid() {
		return leid;
	}
	public void setLeid(String leid) {
		this.leid = leid;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	
	
}
