/*
 * Adds the verify code string to BaseRes; it is stored and returned unchanged and is null until
 * set.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;

/**
 * 校验原密码（/VerifyOldPassword）的响应数据
 */
public class CheckPwdRes extends BaseRes implements Serializable
{
    private static final long serialVersionUID = 8456107312293601724L;

    /**
     * 修改密码用的验证码
     */
    private String verifyCode;

    public String getVerifyCode()
    {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode)
    {
        this.verifyCode = verifyCode;
    }
}
