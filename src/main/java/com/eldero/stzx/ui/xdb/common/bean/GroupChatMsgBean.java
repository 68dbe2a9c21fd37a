/*
 * One cached group member, stored by group id and member id, with the name and avatar address that
 * are shown for that member.
 */
package com.eldero.stzx.ui.xdb.common.bean;

import com.lidroid.xutils.db.annotation.Table;

//群成员信息(按group_id和userJid缓存)
@Table(name = "groupchatmsgbean")
public class GroupChatMsgBean {
	/**
	 * Row id. The member is identified by group_id and userJid, and this id plays no part in that.
	 */
	private long id;
	private String group_id;// 群id
	private String userName;// 成员名称
	private String userUrl;// 成员头像
	private String userJid;// 成员id

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserUrl() {
		return userUrl;
	}

	public void setUserUrl(String userUrl) {
		this.userUrl = userUrl;
	}

	public String getUserJid() {
		return userJid;
	}

	public void setUserJid(String userJid) {
		this.userJid = userJid;
	}
}
