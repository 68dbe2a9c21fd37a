/*
 * Carries the login response as strings: the session token, the user id, the role code in
 * userStatus and the password for the instant messaging login. Because the role is text, checks
 * compare strings; for example, "4".equals(getUserStatus()) selects a parent.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;

/**
 * 登录（/Login）的响应数据
 */
public class LoginRes extends BaseRes implements Serializable
{
    private static final long serialVersionUID = -3359128512709531872L;

    private String token;

    private String userId;

    /**
     * 用户身份："1" 学生，"2" 老师，"4" 家长
     */
    private String userStatus;

    /**
     * 即时通讯（XMPP）登录密码
     */
    private String pass;

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getUserStatus()
    {
        return userStatus;
    }

    public void setUserStatus(String userStatus)
    {
        this.userStatus = userStatus;
    }

    public String getPass()
    {
        return pass;
    }

    public void setPass(String pass)
    {
        this.pass = pass;
    }
}
