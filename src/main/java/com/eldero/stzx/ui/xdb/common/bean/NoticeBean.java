/*
 * Holds one notice category as a row of the noticeBean table: its type, icon, unread count, and
 * the title and time of its latest entry. NoticeDBUtils.insertRecord replaces the row that has the
 * same non-empty typeId rather than adding one.
 */
package com.eldero.stzx.ui.xdb.common.bean;

import com.lidroid.xutils.db.annotation.Table;

/**
 * @ClassName NoticeBean
 * @Description 通知信息
 */
@Table(name = "noticeBean")
public class NoticeBean {
    /**
     * Primary key by the xUtils convention for a field named id; it has no accessors in this
     * class.
     */
    private long id;
    /**
     * Lookup key for NoticeDBUtils; a null or empty value never matches an existing row, so every
     * insert with it saves a new row.
     */
    private String typeId;//消息类型ID
    private String typeName;//消息类型名称
    private String typeIcon;//消息类型图标
    /**
     * Kept as text, so the count must be parsed before any arithmetic.
     */
    private String unreadCount;   //未读条数
    private String lastTitle;          //列表中最后记录的标题
    private String lastPublishTime;   //列表中最后记录的发布时间
    /**
     * The five reserve columns have no accessors in this class; the RESERVECOLUMN constants below
     * carry their column names.
     */
    private String reserveColumn1;
    private String reserveColumn2;
    private String reserveColumn3;
    private String reserveColumn4;
    private String reserveColumn5;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    public String getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(String unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getLastTitle() {
        return lastTitle;
    }

    public void setLastTitle(String lastTitle) {
        this.lastTitle = lastTitle;
    }

    public String getLastPublishTime() {
        return lastPublishTime;
    }

    public void setLastPublishTime(String lastPublishTime) {
        this.lastPublishTime = lastPublishTime;
    }

    /**
     * These constants hold column names for queries; unreadCount, lastTitle and lastPublishTime
     * have no constant.
     */
    public static final String TYPE_ID = "typeId";
    public static final String NAME = "typeName";
    public static final String ICON = "typeIcon";
    public static final String RESERVECOLUMN1 = "reserveColumn1";
    public static final String RESERVECOLUMN2 = "reserveColumn2";
    public static final String RESERVECOLUMN3 = "reserveColumn3";
    public static final String RESERVECOLUMN4 = "reserveColumn4";
    public static final String RESERVECOLUMN5 = "reserveColumn5";

}
