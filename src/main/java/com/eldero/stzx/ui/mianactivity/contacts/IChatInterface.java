/*
 * Defines the contract a chat screen implements. It covers setup (listeners, widgets, initial
 * data, fetching and releasing data), sending text messages and files as a given user, redrawing
 * the message list or adding older messages on pull-to-refresh, and handling one or several
 * incoming messages. sendMessage is the only method declared to throw, so callers must handle its
 * failures.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.bean.xmppbean.User;

import java.util.List;

public interface IChatInterface {
    /**
     * 初始化控件的事件监听
     */
    public void setListenering();

    /**
     * 初始化控件
     */
    public void initWidget();

    /**
     * 初始化数据
     */
    public void initData();

    /**
     * 获取数据
     */
    public void getData();

    /**
     * 回收数据
     */
    public void recycleData();

    /**
     * 发送消息
     */
    public void sendMessage(String message, Msg.Type messageType, User sender) throws Exception;

    /**
     * 刷新聊天消息
     */
    public void refreshMessage(final List<IMMessage> imMessages);
    /**
     * 下拉刷新
     */
    public void pullRefreshMessage(final List<IMMessage> imMessages);

    /**
     * 发送文件
     */
    public void sendFile(String imagePath, String to, String fillName, Msg.Type type, User fromUser);

    /**
     * 接收信息
     */
    public void receiveNewMessage(IMMessage msg);

    /**
     * 接收信息
     */
    public void receiveNewMessages(List<IMMessage> msg);
    
}
