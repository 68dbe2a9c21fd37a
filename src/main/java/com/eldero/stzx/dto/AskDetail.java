/*
 * Plain serializable holder for a question's detail: its text, the time it was added and its
 * source, all strings with no checks or defaults, so any field may be null.
 */
package com.eldero.stzx.dto;

import java.io.Serializable;

//提问详情
public class AskDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	private String content;
	private String addTime;
	private String from;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}
}
