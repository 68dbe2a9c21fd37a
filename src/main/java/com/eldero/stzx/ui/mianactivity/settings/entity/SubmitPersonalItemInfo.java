/*
 * Carries one changed profile entry: the infoId and title copied from the loaded entry plus the
 * new content. It has no isEdit flag; plain getters and setters only.
 */
package com.eldero.stzx.ui.mianactivity.settings.entity;

import java.io.Serializable;

/**
 * 提交个人信息（/SubmitPerInfo）的一项：以 JSON 发送
 */
public class SubmitPersonalItemInfo implements Serializable {

	private static final long serialVersionUID = 4335938178771120546L;

	private String infoId;

	private String title;

	private String content;

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
