/*
 * Immutable push event: the type, the push text and the target jids are fixed at construction and
 * only read afterwards.
 */
package com.eldero.eventbus;

/**
 * 聊天消息发出后要补发的百度推送：type 1 单聊（jids 为对方 JID），2 群聊（jids 为群的 JID），
 * msg 为推送内容。ChatActivity 收到后向对应成员推送。
 */
public class EventBusPushMessage {
    /**
     * Nothing limits type to the two listed values; consumers see whatever int was passed in.
     */
    private int type;
    private String msg;
    private String jids;

    public EventBusPushMessage(int type, String msg, String jids) {
        this.type = type;
        this.msg = msg;
        this.jids = jids;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public String getJids() {
        return jids;
    }
}
