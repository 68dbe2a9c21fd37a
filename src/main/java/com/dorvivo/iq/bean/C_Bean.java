/*
 * A serializable pair of one member's jid and display name, set and read through plain accessors
 * with no validation.
 */
package com.dorvivo.iq.bean;

import java.io.Serializable;

/**
 * 建群时选中的一名成员：用户ID与名称
 */
public class C_Bean implements Serializable {

    private static final long serialVersionUID = 1329702795293033202L;

    private String c_jid;

    private String c_name;

    public String getC_jid() {
        return c_jid;
    }

    public void setC_jid(String c_jid) {
        this.c_jid = c_jid;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }
}
