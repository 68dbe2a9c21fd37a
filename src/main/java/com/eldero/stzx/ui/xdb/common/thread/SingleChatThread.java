/*
 * Copies a single-chat contact's profile into a SingleChatBean and writes it on a background
 * thread through SingleChatDBUtils, which updates the row with the same jId or saves a new one.
 * Callers must call start(), not run(), to keep the database write off their own thread.
 */
package com.eldero.stzx.ui.xdb.common.thread;

import android.content.Context;

import com.eldero.stzx.ui.xdb.common.bean.SingleChatBean;
import com.eldero.stzx.ui.xdb.common.util.SingleChatDBUtils;

/**
 * @ClassName SingleChatThread
 * @Description 单聊信息操作数据库
 */
public class SingleChatThread extends Thread {

    private Context context;
    private String jId, realName, nickName, url, sex, remark, location;

    public SingleChatThread(Context context, String jId, String realName,
                            String nickName, String url, String sex, String remark,
                            String location) {
        this.context = context;
        this.jId = jId;
        this.realName = realName;
        this.nickName = nickName;
        this.url = url;
        this.sex = sex;
        this.remark = remark;
        this.location = location;
    }

    @Override
    public void run() {
        // No Runnable target is passed to the Thread constructor, so this call does nothing.
        super.run();
        SingleChatBean bean = new SingleChatBean();
        bean.setjId(jId);// jid
        bean.setRealName(realName);// 真实姓名
        bean.setNickName(nickName);// 昵称
        bean.setHeadIcon(url);// 头像
        bean.setSex(sex);// 性别
        bean.setRemark(remark);// 个性签名
        bean.setAddr(location);// 地址
        SingleChatDBUtils.getInstance(context).insertRecord(bean);

    }
}
