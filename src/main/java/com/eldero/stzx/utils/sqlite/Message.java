package com.eldero.stzx.utils.sqlite;

import java.io.Serializable;

/**
 * 百度推送的一条消息（JSON）：标题、描述与自定义内容，也是通知表中的一行
 */
public class Message implements Serializable {

	private static final long serialVersionUID = -4807245036522190146L;

	private String title;

	private String description;

	private CustomContent custom_content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public CustomContent getCustom_content() {
		return custom_content;
	}

	public void setCustom_content(CustomContent custom_content) {
		this.custom_content = custom_content;
	}

	/**
	 * 自定义内容：类型（"0" 学校通知，"1" 班级通知，"2" 作业通知，"3" 不显示）与对应的ID
	 */
	public static class CustomContent implements Serializable {

		private static final long serialVersionUID = 2903314957318004621L;

		private String type;

		private String id;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}
}
