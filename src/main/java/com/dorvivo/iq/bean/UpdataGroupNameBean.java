/*
 * Pairs a group id (fid) with its new name (description), both plain strings stored without
 * checks, the same two values the name-update IQ writes under its flock element.
 */
package com.dorvivo.iq.bean;

import java.io.Serializable;

/**
 * 修改群名称 IQ 应答：群组ID与新名称
 */
public class UpdataGroupNameBean implements Serializable {

    private static final long serialVersionUID = 2589991832287309510L;

    private String fid;

    private String description;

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
}
