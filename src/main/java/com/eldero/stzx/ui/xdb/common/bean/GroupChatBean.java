/*
 * Holds one group chat as a row of the groupchatbean table that xUtils maps from the fields below,
 * with a getter and setter per field and column-name constants for building queries.
 * GroupChatDBUtils finds, inserts and updates rows by the foo column, so foo acts as the group's
 * lookup key while id is the table key.
 */
package com.eldero.stzx.ui.xdb.common.bean;

import com.lidroid.xutils.db.annotation.Table;

/**
 * @ClassName GroupChatBean
 * @Description 存储群组聊天信息的Bean类
 */
@Table(name = "groupchatbean")
public class GroupChatBean {
    /**
     * xUtils takes a field named id as the primary key; no lookup in GroupChatDBUtils uses it.
     */
    private long id;
    private int fId;//房间id
    /**
     * GroupChatDBUtils treats this value as unique: insertRecord overwrites the row whose foo
     * equals it instead of adding a second row.
     */
    private String foo;//房间jid
    private String friendJids;//拼接群聊成员的jid组
    private String memberNames;//拼接群聊成员的昵称
    private String reserveColumn1;//保留字段1
    private String reserveColumn2;//保留字段2
    private String groupName;//群组名称
    private String groupMembersHeadIcons;//群组成员的id头像拼接

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getfId() {
        return fId;
    }

    public void setfId(int fId) {
        this.fId = fId;
    }

    public String getFoo() {
        return foo;
    }

    public void setFoo(String foo) {
        this.foo = foo;
    }

    public String getFriendJids() {
        return friendJids;
    }

    public void setFriendJids(String friendJids) {
        this.friendJids = friendJids;
    }

    public String getMemberNames() {
        return memberNames;
    }

    public void setMemberNames(String memberNames) {
        this.memberNames = memberNames;
    }

    public String getReserveColumn1() {
        return reserveColumn1;
    }

    public void setReserveColumn1(String reserveColumn1) {
        this.reserveColumn1 = reserveColumn1;
    }

    public String getReserveColumn2() {
        return reserveColumn2;
    }

    public void setReserveColumn2(String reserveColumn2) {
        this.reserveColumn2 = reserveColumn2;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupMembersHeadIcons() {
        return groupMembersHeadIcons;
    }

    public void setGroupMembersHeadIcons(String groupMembersHeadIcons) {
        this.groupMembersHeadIcons = groupMembersHeadIcons;
    }

    /**
     * Each constant equals the field name of its column, so it can be passed to Selector or
     * WhereBuilder in place of a literal; renaming a field without changing its constant breaks
     * those queries.
     */
    public static final String TABLE_COLUMN_FID = "fId";
    public static final String TABLE_COLUMN_FOO = "foo";
    public static final String TABLE_COLUMN_FRIENDJIDS = "friendJids";
    public static final String TABLE_COLUMN_MEMBERNAMES = "memberNames";
    public static final String TABLE_COLUMN_RESERVECOLUMN1 = "reserveColumn1";
    public static final String TABLE_COLUMN_RESERVECOLUMN2 = "reserveColumn2";
    public static final String TABLE_COLUMN_GROUPNAME = "groupName";
    public static final String TABLE_COLUMN_GROUPMEMBERSHEADICONS = "groupMembersHeadIcons";

}
