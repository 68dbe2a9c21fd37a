/*
 * Registration response type that adds nothing to what BasePageRes provides.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;

/**
 * 注册Java实体
 */
public class RegisterRes extends BasePageRes implements Serializable
{
    private static final long serialVersionUID = -8048890455021957061L;
}
