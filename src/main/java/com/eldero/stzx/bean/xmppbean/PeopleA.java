/*
 * Represents an organisation member in the contact list and the group-creation picker: user id,
 * name, nickname, avatar address and a selection flag. It extends ComparatorBean, so lists sort by
 * sortLetters and then by getName, which returns the real name rather than the nickname.
 */
package com.eldero.stzx.bean.xmppbean;

/**
 * 机构成员（通讯录机构列表、选人建群）
 */
public class PeopleA extends ComparatorBean {

	private static final long serialVersionUID = 4954262611853722010L;

	/**
	 * 用户ID
	 */
	private String id;

	private String name;

	/**
	 * 昵称
	 */
	private String aliasname;

	/**
	 * 头像地址
	 */
	private String avatar;

	/**
	 * 是否被选中
	 */
	private boolean status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAliasname() {
		return aliasname;
	}

	public void setAliasname(String aliasname) {
		this.aliasname = aliasname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public boolean isStatus() {
		return status;
	}

	/**
	 * status is the selection flag and is false on a new object.
	 */
	public void setStatus(boolean status) {
		this.status = status;
	}
}
