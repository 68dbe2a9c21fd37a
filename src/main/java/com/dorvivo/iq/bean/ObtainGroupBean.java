/*
 * One group entry from a group-list reply: its id in fid, its description and its owner, each a
 * string that stays null until its setter runs.
 */
package com.dorvivo.iq.bean;

import java.io.Serializable;

/**
 * 获取群组列表 IQ 应答中的一个群组
 */
public class ObtainGroupBean implements Serializable {

    private static final long serialVersionUID = 3546400339145048920L;

    private String fid;

    private String description;

    private String owner;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
