/*
 * Carries a course's type, name and coid as plain strings on top of whatever BaseDTO holds; each
 * getter returns what its setter last stored, or null.
 */
package com.eldero.stzx.dto.result;

//课程信息
public class CourseInfoResult extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private String type;
	private String name;
	private String coid;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCoid() {
		return coid;
	}

	public void setCoid(String coid) {
		this.coid = coid;
	}
}
