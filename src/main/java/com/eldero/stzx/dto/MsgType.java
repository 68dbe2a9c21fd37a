/*
 * Describes a push message's kind, together with the homework id and student id it refers to, and
 * turns itself into JSON text through fastjson.
 */
package com.eldero.stzx.dto;

import com.alibaba.fastjson.JSON;

//推送消息类型
public class MsgType {
	private String type;
	private String homeworkId;
	private String stuId;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	public String getStuId() {
		return stuId;
	}

	public void setStuId(String stuId) {
		this.stuId = stuId;
	}

	/**
	 * 推送时作为type发送的JSON文本, 如 {"type":"3"}; 为null的字段不输出
	 */
	@Override
	public String toString() {
		// fastjson builds the JSON from the getters, so any getter added to this class becomes a
		// key in the pushed text.
		return JSON.toJSONString(this);
	}
}
