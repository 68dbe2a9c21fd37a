/*
 * Wraps a single member jid string, stored and returned exactly as given, null included.
 */
package com.dorvivo.iq.bean;

import java.io.Serializable;

/**
 * 获取群组信息 IQ 应答中的一个群成员
 */
public class ObtainGroupInfoBean implements Serializable {

    private static final long serialVersionUID = 3696902211605878095L;

    private String jid;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }
}
