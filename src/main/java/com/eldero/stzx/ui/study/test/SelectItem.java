/*
 * Holds one answer option's HTML content and a status code taken from the six constants below;
 * SelectAdapter maps each code to an icon.
 */
package com.eldero.stzx.ui.study.test;

public class SelectItem {
	private String content;
	public static final int STATUS_NOT_SELECT = 0;// 未作答的题目
	public static final int STATUS_SELECT = 1;//该题目可以选择
	public static final int STATUS_RIGHT = 2;//纠错时候，该题目正确
	public static final int STATUS_WRONG = 3;//纠错时候，该题目错误
	public static final int STATUS_UNCHECK = 4;//复选题的时候，未选中（复选）
	public static final int STATUS_CHECK = 5;//复选题的时候，选中（复选）
	/**
	 * Starts at 0, which equals STATUS_NOT_SELECT, until it is set.
	 */
	private int imageStatus;
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	public int getImageStatus() {
		return imageStatus;
	}
	public void setImageStatus(int imageStatus) {
		this.imageStatus = imageStatus;
	}
	
	
}
