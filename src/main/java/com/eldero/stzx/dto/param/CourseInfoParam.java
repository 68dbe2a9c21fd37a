/*
 * Requests course information by lesson id and type, with the token inherited from TokenParam;
 * both values are sent as strings.
 */
package com.eldero.stzx.dto.param;

//课程信息
public class CourseInfoParam extends TokenParam {
	private static final long serialVersionUID = 1L;

	private String id;// 课节id
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
