/*
 * Represents one chat message, single or group, with sender and receiver ids, content, a date
 * string, file transfer state and room details. It is a Parcelable so it can travel between
 * Android components. writeToParcel and CREATOR must list the fields in the same order and with
 * the same types, or every later field shifts. compareTo orders messages by date string and then
 * by id, and initLoaclDescription fills the room description from MessageManager using the
 * receiver id.
 */
package com.eldero.stzx.bean.xmppbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.xmpp.manager.MessageManager;

/**
 * 消息Bean
 */
public class IMMessage implements Parcelable, Comparable<IMMessage> {
	/**
	 * The type field holds one of these two values, and the no-arg constructor starts at
	 * MESSAGE_IN.
	 */
	public static final int MESSAGE_IN = 0;// in

	public static final int MESSAGE_OUT = 1;// out

	public static final String SINGLE_CHAT = "singlechat";

	public static final String GROUP_CHAT = "groupchat";

	public static final String KEY_TIME = "immessage.time";

	public static final String IMMESSAGE_KEY = "immessage.key";

	public static final String IMMESSAGE_MODIFYROMMNAME_KEY = "immessage.roomname";

	public static final String IMMESSAGE_KEYS = "immessages.key";

	/**
	 * 修改群名称
	 */
	public static final String KEY_ROOMDESCRIPTION = "immessage.roomdescription";

	/**
	 * 用户在线状态
	 */
	public static final String USER_ONLINE = "1";

	/**
	 * 用户离线状态
	 */
	public static final String USER_OFFLINE = "0";

	/**
	 * 文件传输成功
	 */
	public static final int SUCCESS = 0;

	/**
	 * 文件传输失败
	 */
	public static final int ERROR = 1;

	private int type;// 0 in 1out
	private int id; // 序号 sql id
	private String content;// 内容
	private String date;// 时间
	private String fromSubJid;// from 谁发来的
	private String messageType; // 消息类型
	private int msgType = 0;
	private String toSubJid;// to
	private String isOnline;
	private String messageXmppId;
	private String fileName;
	private String fileProgress;// 文件传输进度
	private String fileMessageStatus;// 文件传输是否异常
	private String mutiTimeStamp;
	private String fileType; // 文件类型
	private String roomDescription;// 群描述
	private String roomName;// 群聊名称
	private String msg_name;

	/**
	 * Starts as an incoming message; every other field keeps its default, so the strings are null
	 * and id is 0.
	 */
	public IMMessage() {
		super();
		type = 0;
	}

	/**
	 * Fills the fields needed to show or store a message. type is not passed and stays 0, and id,
	 * room and file progress fields stay unset.
	 */
	public IMMessage(String content, String date, String fromSubJid,
			String toSubJid, int msgType, String fileType, String msg_name) {
		super();
		this.content = content;
		this.date = date;
		this.msgType = msgType;
		this.toSubJid = toSubJid;
		this.fromSubJid = fromSubJid;
		this.fileType = fileType;
		this.msg_name = msg_name;
	}

	public String getMsg_name() {
		return msg_name;
	}

	public void setMsg_name(String msg_name) {
		this.msg_name = msg_name;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFromSubJid() {
		return fromSubJid;
	}

	public void setFromSubJid(String fromSubJid) {
		this.fromSubJid = fromSubJid;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getMutiTimeStamp() {
		return mutiTimeStamp;
	}

	public void setMutiTimeStamp(String mutiTimeStamp) {
		this.mutiTimeStamp = mutiTimeStamp;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(String isOnline) {
		this.isOnline = isOnline;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getMessageXmppId() {
		return messageXmppId;
	}

	public void setMessageXmppId(String messageXmppId) {
		this.messageXmppId = messageXmppId;
	}

	public String getToSubJid() {
		return toSubJid;
	}

	public void setToSubJid(String toSubJid) {
		this.toSubJid = toSubJid;
	}

	public String getFileProgress() {
		return fileProgress;
	}

	public void setFileProgress(String fileProgress) {
		this.fileProgress = fileProgress;
	}

	public String getFileMessageStatus() {
		return fileMessageStatus;
	}

	public void setFileMessageStatus(String fileMessageStatus) {
		this.fileMessageStatus = fileMessageStatus;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getRoomDescription() {
		return roomDescription;
	}

	/**
	 * Looks up a stored description keyed by the receiver id. It overwrites roomDescription only
	 * when StringUtil.notEmpty accepts the result, so an earlier value survives a miss. Call it
	 * after toSubJid is set, since the key comes from it.
	 */
	public void initLoaclDescription() {
		String _rd = MessageManager.getMessageDescByFrom(getToSubJid());
		if (StringUtil.notEmpty(_rd)) {
			this.roomDescription = _rd;
		}

	}

	public void setRoomDescription(String roomDescription) {
		this.roomDescription = roomDescription;
	}

	@Override
	public int describeContents() {
		// No special objects such as file descriptors are flattened, so this returns 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the contract with createFromParcel: each write has a matching
		// read at the same position. messageType is written twice, once after isOnline and once
		// after toSubJid. The reader reads it twice in the same slots, so the second read sets the
		// same value again.
		dest.writeInt(type);
		dest.writeString(content);
		dest.writeString(date);
		dest.writeString(fromSubJid);
		dest.writeInt(msgType);
		dest.writeString(roomName);
		dest.writeString(fileName);
		dest.writeString(mutiTimeStamp);
		dest.writeInt(id);
		dest.writeString(isOnline);
		dest.writeString(messageType);
		dest.writeString(messageXmppId);
		dest.writeString(toSubJid);
		dest.writeString(messageType);
		dest.writeString(fileProgress);
		dest.writeString(fileMessageStatus);
		dest.writeString(fileType);
		dest.writeString(roomDescription);
		dest.writeString(msg_name);
	}

	public static final Parcelable.Creator<IMMessage> CREATOR = new Parcelable.Creator<IMMessage>() {
		@Override
		public IMMessage createFromParcel(Parcel source) {
			// Starts from the no-arg constructor, then replays the setters in writeToParcel's
			// order; a new field must go into both places at the same position.
			IMMessage message = new IMMessage();
			message.setType(source.readInt());
			message.setContent(source.readString());
			message.setDate(source.readString());
			message.setFromSubJid(source.readString());
			message.setMsgType(source.readInt());
			message.setRoomName(source.readString());
			message.setFileName(source.readString());
			message.setMutiTimeStamp(source.readString());
			message.setId(source.readInt());
			message.setIsOnline(source.readString());
			message.setMessageType(source.readString());
			message.setMessageXmppId(source.readString());
			message.setToSubJid(source.readString());
			message.setMessageType(source.readString());
			message.setFileProgress(source.readString());
			message.setFileMessageStatus(source.readString());
			message.setFileType(source.readString());
			message.setRoomDescription(source.readString());
			message.setMsg_name(source.readString());
			return message;
		}

		@Override
		public IMMessage[] newArray(int size) {
			return new IMMessage[size];
		}
	};

	@Override
	public int compareTo(IMMessage oth) {

		// A null date or a negative id on either side makes the pair compare as equal.
		if (this.getDate() == null || oth.getDate() == null || this.getId()< 0
				|| oth.getId() < 0) {
			return 0;
		}
		String time1 = "";
		String time2 = "";
		// Two 23-character dates are compared in full. Otherwise only the first 19 characters of
		// each are compared, so both dates must then be at least 19 characters long. For example,
		// lengths 23 and 19 take the 19-character branch.
		if (this.getDate().length() == oth.getDate().length()
				&& this.getDate().length() == 23) {
			time1 = this.getDate();
			time2 = oth.getDate();
		} else {
			time1 = this.getDate().substring(0, 19);
			time2 = oth.getDate().substring(0, 19);
		}
		// This is a plain String comparison, so the order is chronological only if both dates use
		// the same fixed-width format with larger units first.
		if (time1.compareTo(time2) >= 0) {
			if (time1.compareTo(time2) > 0) {
				return 1;
			} else if (time2.compareTo(time1) == 0) {
				// Equal time strings fall back to id: a larger id sorts later, and equal ids give
				// 0.
				if (this.getId() >= oth.getId()) {
					return this.getId() > oth.getId() ? 1 : 0;
				} else {
					return -1;
				}
			} else {
				return 0;
			}
		} else {
			return -1;
		}
	}

}
