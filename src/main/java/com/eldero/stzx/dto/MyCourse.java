/*
 * One entry in the user's course list: the course name, its image, the name of the lesson last
 * studied, progress, the ids coid and mcid, and a type. All fields are strings with no defaults.
 * progress, for example, must be parsed by the caller before any arithmetic, and any field may be
 * null.
 */
package com.eldero.stzx.dto;

import java.io.Serializable;

//我的课程
public class MyCourse implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String image;
	private String lastLessonName;
	private String progress;
	private String coid;
	private String mcid;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLastLessonName() {
		return lastLessonName;
	}

	public void setLastLessonName(String lastLessonName) {
		this.lastLessonName = lastLessonName;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
