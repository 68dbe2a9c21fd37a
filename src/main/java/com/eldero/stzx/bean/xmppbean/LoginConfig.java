/*
 * Holds the instant messaging login settings kept in SharedPreferences "eim_login_set": account
 * name and password, plus flags for auto login, invisible login, remembering the password, online
 * state and first start. The flags default to false on a new object, so a fresh config reads as no
 * auto login, visible, not remembered, offline and not first start until stored values are copied
 * in.
 */
package com.eldero.stzx.bean.xmppbean;

import java.io.Serializable;

/**
 * 即时通讯登录配置（保存在 SharedPreferences "eim_login_set"）
 */
public class LoginConfig implements Serializable {

	private static final long serialVersionUID = -3853722406129442581L;

	private String username;

	/**
	 * Held as plain text in the object.
	 */
	private String password;

	/**
	 * 是否自动登录
	 */
	private boolean autoLogin;

	/**
	 * 是否隐身登录
	 */
	private boolean novisible;

	/**
	 * 是否记住密码
	 */
	private boolean remember;

	/**
	 * 是否在线
	 */
	private boolean online;

	/**
	 * 是否首次启动
	 */
	private boolean firstStart;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public boolean isNovisible() {
		return novisible;
	}

	public void setNovisible(boolean novisible) {
		this.novisible = novisible;
	}

	public boolean isRemember() {
		return remember;
	}

	public void setRemember(boolean remember) {
		this.remember = remember;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public boolean isFirstStart() {
		return firstStart;
	}

	public void setFirstStart(boolean firstStart) {
		this.firstStart = firstStart;
	}
}
