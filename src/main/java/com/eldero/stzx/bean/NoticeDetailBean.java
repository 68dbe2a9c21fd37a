/*
 * Detail of one notice on top of BaseDTO: title, publish time, publisher name and body content,
 * all strings set through plain setters.
 */
package com.eldero.stzx.bean;

import com.eldero.stzx.dto.result.BaseDTO;

/**
 * 公告详情请求的响应数据
 */
public class NoticeDetailBean extends BaseDTO {

	private static final long serialVersionUID = 7070946530519405823L;

	private String title;

	private String publishTime;

	/**
	 * 发布人
	 */
	private String publisherName;

	/**
	 * 正文（HTML）
	 */
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getPublisherName() {
		return publisherName;
	}

	public void setPublisherName(String publisherName) {
		this.publisherName = publisherName;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Stored unescaped as passed; rendering the HTML is left to whoever reads it.
	 */
	public void setContent(String content) {
		this.content = content;
	}
}
