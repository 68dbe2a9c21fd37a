/*
 * One profile entry: infoId identifies it when an entry is submitted, title and content form its
 * row, and isEdit decides whether it can be changed. All are Strings, and only the literal "0"
 * makes an entry editable.
 */
package com.eldero.stzx.ui.mianactivity.settings.entity;

import java.io.Serializable;

/**
 * 个人信息（/PerInfo）中的一项
 */
public class PersonalItemInfo implements Serializable {

	private static final long serialVersionUID = 4049970949036880660L;

	private String infoId;

	private String title;

	private String content;

	/**
	 * "0" 可编辑
	 */
	private String isEdit;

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

	public String getIsEdit() {
		return isEdit;
	}

	public void setIsEdit(String isEdit) {
		this.isEdit = isEdit;
	}
}
