/*
 * A serializable bean for one push notification, filled from JSON, with a nested CustomContent
 * bean for the custom_content object. Both classes only hold fields exposed through getters and
 * setters, so a parser that matches by property name can populate them.
 */
package com.eldero.stzx.utils.sqlite;

import java.io.Serializable;

/**
 * 一条推送通知（百度推送透传消息的 JSON，由 fastjson 解析）：
 * {"title":..., "description":..., "custom_content":{"type":"0|1|2|3", "id":通知id}}。
 * type 0 学校通知，1 班级通知，2 作业通知，3 不显示。也存入通知表（NotifyMsgSQLiteHelper）。
 */
public class Message implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored instances readable as long as the fields remain
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String description;
	/**
	 * The field and its accessors follow the JSON key custom_content; renaming them changes which
	 * key fills this value.
	 */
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
	 * 推送的自定义内容
	 */
	public static class CustomContent implements Serializable {

		/**
		 * Fixed for the same reason as the outer class's serialVersionUID.
		 */
		private static final long serialVersionUID = 1L;

		/** 通知类型 */
		private String type;
		/** 通知 id */
		private String id;

		/**
		 * type is kept as a string, so callers compare it with "0" to "3", not with numbers.
		 */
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
