/*
 * Holds the response for one organisation node as two independent lists: the departments directly
 * below it and the members in it. Unlike the sibling response classes built on BaseRes, it extends
 * BaseDTO. SubStruct and Member are static nested records, so they can be created and serialized
 * without an outer instance. Each carries only string fields that remain null unless set.
 */
package com.eldero.stzx.bean.response;

import com.eldero.stzx.dto.result.BaseDTO;

import java.io.Serializable;
import java.util.List;

/**
 * 机构成员（GetStructureMember）的响应数据：下级部门与成员
 */
public class GetStructureMemberBean extends BaseDTO
{
    private static final long serialVersionUID = -2745908516264931780L;

    /**
     * 下级部门
     */
    private List<SubStruct> subStructList;

    /**
     * 成员
     */
    private List<Member> memberList;

    public List<SubStruct> getSubStructList()
    {
        return subStructList;
    }

    public void setSubStructList(List<SubStruct> subStructList)
    {
        this.subStructList = subStructList;
    }

    public List<Member> getMemberList()
    {
        return memberList;
    }

    public void setMemberList(List<Member> memberList)
    {
        this.memberList = memberList;
    }

    /**
     * 下级部门：ID与名称
     */
    public static class SubStruct implements Serializable
    {
        /**
         * Each nested class declares its own version ID, because Java serializes nested classes as
         * separate classes.
         */
        private static final long serialVersionUID = 1276038813417264316L;

        private String id;

        private String name;

        public String getId()
        {
            return id;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }
    }

    /**
     * 成员：用户ID、姓名、昵称与头像地址
     */
    public static class Member implements Serializable
    {
        private static final long serialVersionUID = -5390243870128127407L;

        /**
         * Member carries the user ID, real name, nickname and avatar address. These are the same
         * four fields PeopleA holds, so a Member maps onto a PeopleA field by field.
         */
        private String id;

        private String name;

        private String aliasname;

        /**
         * The avatar address is kept as text; nothing here checks or loads it.
         */
        private String avatar;

        public String getId()
        {
            return id;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getAliasname()
        {
            return aliasname;
        }

        public void setAliasname(String aliasname)
        {
            this.aliasname = aliasname;
        }

        public String getAvatar()
        {
            return avatar;
        }

        public void setAvatar(String avatar)
        {
            this.avatar = avatar;
        }
    }
}
