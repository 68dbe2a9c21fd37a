/*
 * Holds a member-added notice: a type and id string, the group id in fid, and the joined members
 * as AddMember entries that each carry only a jid. Every field is filled by its setter and read
 * back by its getter with no checks, so any field may be null until set.
 */
package com.dorvivo.iq.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 添加群成员通知：群组ID；新成员见 AddMember
 */
public class AddClientMemberBean implements Serializable {

    /**
     * Pinned explicitly so that compatible edits to the class do not change the stream version
     * that Java serialization checks.
     */
    private static final long serialVersionUID = 71497840832675432L;

    private String type;

    private String id;

    private String fid;

    private List<AddMember> members;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public List<AddMember> getMembers() {
        return members;
    }

    /**
     * Stores the caller's list itself, so later changes through either reference show in both.
     */
    public void setMembers(List<AddMember> members) {
        this.members = members;
    }

    /**
     * 群成员
     */
    public static class AddMember implements Serializable {

        private static final long serialVersionUID = 1867205352709957981L;

        private String jid;

        public String getJid() {
            return jid;
        }

        public void setJid(String jid) {
            this.jid = jid;
        }
    }
}
