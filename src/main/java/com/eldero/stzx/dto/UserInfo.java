/*
 * Holds one profile item: an id, a title, its content and an edit flag. Because isEdit is a String
 * rather than a number, the editable check has to compare strings, and a null flag never equals
 * the editable value.
 */
package com.eldero.stzx.dto;

import java.io.Serializable;

//个人信息的一项 isEdit:0可编辑
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String infoId;
	private String title;
	private String content;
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
