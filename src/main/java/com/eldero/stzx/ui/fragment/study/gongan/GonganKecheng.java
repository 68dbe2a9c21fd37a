/*
 * Holds one teacher's document course as serializable fields: its id, name and time added, each
 * stored and returned as given.
 */
package com.eldero.stzx.ui.fragment.study.gongan;

import java.io.Serializable;

//老师的文档课程
public class GonganKecheng implements Serializable {
	/**
	 * A fixed value, so serialized copies stay readable while the fields keep their shape.
	 */
	private static final long serialVersionUID = 1L;

	private String coid;
	private String courseName;
	private String addtime;

	public String getCoid() {
		return coid;
	}

	public void setCoid(String coid) {
		this.coid = coid;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
