/*
 * Represents one conversation notice row in im_notice, created for each received chat message. It
 * carries a title, a type code (3 one-to-one, 4 group), a content summary, the source JID, a read
 * flag, the time and the xmpp message id. noticeType and status are ints that default to 0 on a
 * new object, which reads as already read with no type, so both must be set when a row is built.
 */
package com.eldero.stzx.bean.xmppbean;

import java.io.Serializable;

/**
 * 会话通知（表 im_notice 的一行）：每条收到的聊天消息对应一条，未读时 status 为 1
 */
public class Notice implements Serializable {

	private static final long serialVersionUID = 6092461582103322185L;

	private String id;

	private String title;

	/**
	 * 3 单聊，4 群聊
	 */
	private int noticeType;

	/**
	 * 消息摘要，如文字内容或 "[图片]"
	 */
	private String content;

	/**
	 * 来自（单聊为对方JID，群聊为房间JID）
	 */
	private String from;

	/**
	 * 1 未读，0 已读
	 */
	private int status;

	/**
	 * Kept as text, with no parsing here.
	 */
	private String noticeTime;

	/**
	 * 对应消息的 xmpp 消息ID
	 */
	private String xmppMessageId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(int noticeType) {
		this.noticeType = noticeType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}

	public String getXmppMessageId() {
		return xmppMessageId;
	}

	public void setXmppMessageId(String xmppMessageId) {
		this.xmppMessageId = xmppMessageId;
	}
}
