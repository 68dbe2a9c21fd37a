/*
 * One row of the recent conversation list: the last message of a one-to-one chat, a group chat or
 * a notice stream, with its time, sender and unread count. messageType "3" marks a one-to-one chat
 * and "4" a group chat. In those cases from holds the peer JID or the room JID, and for group
 * chats to holds the last sender. Notice keeps the same 3/4 codes as an int, while here they are
 * text.
 */
package com.eldero.stzx.bean.xmppbean;

import java.io.Serializable;

/**
 * 最近会话列表中的一行：与某人（或某群、某类通知）的最后一条消息及未读数
 */
public class ChartHisBean implements Serializable {

	private static final long serialVersionUID = -7725063931360213548L;

	private String id;

	/**
	 * 最后一条消息内容
	 */
	private String content;

	/**
	 * 会话对象：单聊为对方JID，群聊为房间JID，通知为 "消息通知"/"作业通知"
	 */
	private String from;

	/**
	 * 群聊最后一条消息的发送者
	 */
	private String to;

	/**
	 * Kept as text; sorting rows by it as text orders them correctly only if every value shares
	 * one fixed-width format.
	 */
	private String noticeTime;

	/**
	 * 群描述（群名称）
	 */
	private String roomdescription;

	/**
	 * "3" 单聊，"4" 群聊
	 */
	private String messageType;

	private String fileType;

	/**
	 * 未读数
	 */
	private int noticeSum;

	/**
	 * A String rather than a boolean, so tests must compare text.
	 */
	private String isOnline;

	private String messageXmppId;

	/**
	 * Kept beside fileType; neither value is interpreted here.
	 */
	private String filePath;

	/**
	 * 发送者名称
	 */
	private String msg_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}

	public String getRoomdescription() {
		return roomdescription;
	}

	public void setRoomdescription(String roomdescription) {
		this.roomdescription = roomdescription;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	/**
	 * The unread count is an int, so a new row starts at 0 until set.
	 */
	public int getNoticeSum() {
		return noticeSum;
	}

	public void setNoticeSum(int noticeSum) {
		this.noticeSum = noticeSum;
	}

	public String getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(String isOnline) {
		this.isOnline = isOnline;
	}

	public String getMessageXmppId() {
		return messageXmppId;
	}

	public void setMessageXmppId(String messageXmppId) {
		this.messageXmppId = messageXmppId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getMsg_name() {
		return msg_name;
	}

	/**
	 * The accessors keep the underscore, so bean-style mapping derives the property name msg_name
	 * from them.
	 */
	public void setMsg_name(String msg_name) {
		this.msg_name = msg_name;
	}
}
