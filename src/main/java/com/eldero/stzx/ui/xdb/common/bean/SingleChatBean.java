/*
 * Cached profile of a one-to-one chat partner, keyed by jId: real name, nickname, avatar, sex,
 * signature and address. Every field is a plain string and holds whatever the profile source gave,
 * so nothing is checked or converted when it is set.
 */
package com.eldero.stzx.ui.xdb.common.bean;

import com.lidroid.xutils.db.annotation.Table;

//单聊用户信息(按jId缓存)
@Table(name = "singlechatbean")
public class SingleChatBean {
	private long id;
	private String jId;// jid
	private String realName;// 真实姓名
	private String nickName;// 昵称
	private String headIcon;// 头像
	private String sex;// 性别
	private String remark;// 个性签名
	private String addr;// 地址

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * The accessor names keep the field's casing, so getjId and setjId are the names the library
	 * and callers see.
	 */
	public String getjId() {
		return jId;
	}

	public void setjId(String jId) {
		this.jId = jId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}
}
