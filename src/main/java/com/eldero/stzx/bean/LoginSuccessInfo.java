/*
 * Process-wide store for post-login state: one eagerly created instance reached through
 * getInstance, whose public fields any caller reads and writes directly.
 */
package com.eldero.stzx.bean;

import com.eldero.stzx.bean.response.ChildInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 登录成功后数据
 * 
 */
public class LoginSuccessInfo implements Serializable {
	
	private static final long serialVersionUID = 2543369858208646895L;
	
	/**
	 * Created when the class loads; the private constructor stops other code from making a second
	 * one.
	 */
	public static LoginSuccessInfo loginSuccessInfo = new LoginSuccessInfo();
	
	private LoginSuccessInfo() {
	}

	/**
	 * 获取单例
	 */
	public static LoginSuccessInfo getInstance() {
		return loginSuccessInfo;
	}

	/**
	 * token
	 */
	public String token;

	/**
	 * 用户ID
	 */
	public String userId;
	
	/**
	 * 用户当前角色状态
	 */
	public String userStatus; 

	public List<ChildInfo> childInfoList;
	
	/**
	 * 是否切换了角色
	 */
	public boolean isChangeRole = false;
	
	public String xmpp_username;
	
	public String xmpp_pwd;
	
	
	public String responceStatus; // 响应状态码
	public String childId; // 孩子主键
	public String childName; // 孩子名字

	
	/**
	 * Prints only token, userId and userStatus; the other fields are left out.
	 */
	@Override
	public String toString() {
		return "LoginSuccessInfo [token=" + token + ", userId=" + userId + ", userStatus=" + userStatus + "]";
	}
}
