/*
 * Identifies one notice by type and id, with the inherited token; the same parameters are used to
 * fetch a notice and to mark it read.
 */
package com.eldero.stzx.dto.param;

//通知详情/阅读通知
public class NoticeDetailParam extends TokenParam {
	private static final long serialVersionUID = 1L;

	private String type;
	private String noticeId;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}
}
