/*
 * Carries a group reply: a type and id string, the group id in fid, its description and owner, and
 * the member list as Member objects holding one jid each. Every field starts null and changes only
 * through its setter, and nothing here ties the owner to the member list.
 */
package com.dorvivo.iq.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 创建群组、获取群组信息的 IQ 应答：群组与成员
 */
public class GroupBean implements Serializable {

    private static final long serialVersionUID = 2110003224673866442L;

    private String type;

    private String id;

    private String fid;

    private String description;

    private String owner;

    private List<Member> members;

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

    public List<Member> getMembers() {
        return members;
    }

    /**
     * Stores the given list itself rather than a copy, so edits through the caller's reference or
     * through getMembers change this bean too.
     */
    public void setMembers(List<Member> members) {
        this.members = members;
    }

    /**
     * 群成员
     */
    public static class Member implements Serializable {

        private static final long serialVersionUID = 679313521656799443L;

        private String jid;

        public String getJid() {
            return jid;
        }

        public void setJid(String jid) {
            this.jid = jid;
        }
    }
}
