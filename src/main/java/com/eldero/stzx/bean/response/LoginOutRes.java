/*
 * Logout response type that adds nothing to what BaseRes provides.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;

/**
 * 注销Java实体
 */
public class LoginOutRes extends BaseRes implements Serializable
{
    private static final long serialVersionUID = -7813455500944086112L;
}
