/*
 * Holds a group's fid and owner strings; PULLParseUtils.UpdataGroupOwner creates one per message
 * element and fills it through the setters.
 */
package com.dorvivo.iq.bean;

public class UpdataGroupOwnerBean {

    private String fid;
    private String owner;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
