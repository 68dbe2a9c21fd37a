/*
 * Holds one row of the im_room_his table: room name, room JID, and the members as one
 * comma-separated string, e.g. "a,b" for two members.
 */
package com.eldero.stzx.bean.xmppbean;

/**
 * 群聊房间记录（表 im_room_his 的一行）
 */
public class MutiRoomBean {

	/**
	 * 房间名称
	 */
	private String roomName;

	/**
	 * 房间JID
	 */
	private String roomJid;

	/**
	 * 房间成员，以逗号分隔
	 */
	private String roomMember;

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setRoomJid(String roomJid) {
		this.roomJid = roomJid;
	}

	public void setRoomMember(String roomMember) {
		this.roomMember = roomMember;
	}
}
