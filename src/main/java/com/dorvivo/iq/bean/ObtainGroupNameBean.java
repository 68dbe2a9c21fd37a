/*
 * Holds one group name string, kept exactly as passed to the setter and null until then.
 */
package com.dorvivo.iq.bean;

import java.io.Serializable;

/**
 * 群聊消息属性中的群名称
 */
public class ObtainGroupNameBean implements Serializable {

    private static final long serialVersionUID = 1438663297695335706L;

    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
