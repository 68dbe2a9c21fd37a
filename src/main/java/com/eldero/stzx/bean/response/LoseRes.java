/*
 * Carries the user id returned by the send-code and verify-code steps of password recovery.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;

/**
 * 找回密码（发送、校验验证码）的响应数据
 */
public class LoseRes extends BaseRes implements Serializable
{
    private static final long serialVersionUID = -1051460627012368095L;

    private String userId;

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }
}
