package com.eldero.stzx.utils.xmpp.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.stzx.bean.xmppbean.ChartHisBean;
import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.xmpp.db.CSDBUtils;
import com.eldero.stzx.utils.xmpp.db.DBManager;

import java.util.List;

/**
 * One-to-one history lives in im_msg_his, keyed by the peer in msg_to. Group history lives in
 * im_multimsg_his, keyed by msg_roomname. Unread counts come from im_notice. Each method opens
 * CSDBUtils on the handle set by init.
 */
public class MessageManager {
    private static MessageManager messageManager = null;
    private static DBManager manager = null;

    public static void init(Context context) {
        android.content.SharedPreferences prefs = context
                .getSharedPreferences("eim_login_set", Context.MODE_PRIVATE);
        String username = prefs.getString("username", null);
        // Each user gets a separate database, named from the username saved in "eim_login_set".
        // For user "u1" that is "u1chinasoftdb". With no saved username, Java string concatenation
        // yields "nullchinasoftdb". Every method reads this static handle, so init must run before
        // any query and again when the logged-in user changes.
        manager = DBManager.getInstance(context, username + "chinasoftdb");

    }


    /**
     * The instance is created on first call and cleared by onDistory. All state read by the
     * methods lives in the static manager.
     */
    public static MessageManager getInstance() {
        if (messageManager == null) {
            messageManager = new MessageManager();
        }
        return messageManager;
    }

    /**
     * 保存聊天记录
     *
     * @param msg
     * @return
     */
    public synchronized long saveIMMessage(IMMessage msg) {
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        // Empty content or sender leaves that column out of the insert, so the row gets the table
        // default there. The other fields are written as they are.
        if (StringUtil.notEmpty(msg.getContent())) {
            contentValues.put("content", StringUtil.nullToEmpty(msg.getContent()));
        }
        if (StringUtil.notEmpty(msg.getFromSubJid())) {
            contentValues.put("msg_from", StringUtil.nullToEmpty(msg.getFromSubJid()));
        }
        contentValues.put("msg_to", msg.getToSubJid());
        contentValues.put("msg_type", msg.getMsgType());
        contentValues.put("msg_date", msg.getDate());
        contentValues.put("msg_filename", msg.getFileName());
        // msg_isgroupchat holds the value of getMessageType. The readers put it back through
        // setMessageType.
        contentValues.put("msg_isgroupchat", msg.getMessageType());
        contentValues.put("msg_isonline", msg.getIsOnline());
        contentValues.put("msg_xmppmessageid", msg.getMessageXmppId());
        contentValues.put("msg_filestatus", msg.getFileMessageStatus());
        contentValues.put("msg_filetype", msg.getFileType());
        contentValues.put("msg_name", msg.getMsg_name());
        return st.insert("im_msg_his", contentValues);
    }

    public synchronized void updateStatus(String id, Integer status) {
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", status);
        st.updateById("im_msg_his", id, contentValues);
    }

    /**
     * Every row with this msg_xmppmessageid is updated, not just one. getReceive() must not be
     * null, or toString() throws. An empty file path keeps the stored msg_filename.
     */
    public synchronized void updateContentByFrom(String xmppId, Msg msgJson) {
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        ContentValues values = new ContentValues();
        values.put("msg_filestatus", msgJson.getReceive().toString());
        if (StringUtil.notEmpty(msgJson.getFilePath())) {
            values.put("msg_filename", msgJson.getFilePath());
        }
        st.update("im_msg_his", values, "msg_xmppmessageid=?", new String[]{""
                + xmppId});
    }

    public synchronized List<IMMessage> getMessageListByFrom(String toUser,
                                                             int currentpageIndex, int pageSize, int endindex) {
        if (StringUtil.empty(toUser)) {
            return null;
        }
        // Offset of the first row on a 1-based page, shifted by endindex. Example: page 3,
        // pageSize 20, endindex 5 gives (3-1)*20+5 = 45, so the query skips 45 rows and returns
        // the next 20. Page 1 with endindex 0 starts at row 0.
        int currentpagebegin = (currentpageIndex - 1) * pageSize + endindex;

        // Paging follows msg_date, newest first. The limit takes the offset and then the count,
        // both passed as strings because the argument array holds only strings. msg_name is not
        // selected here, so only getMessageByFrom fills it.
        String sql2 = "select _id,content,msg_from, msg_type,msg_date,msg_filename,msg_to,msg_isonline,msg_isgroupchat,msg_xmppmessageid,msg_filestatus,msg_filetype from "
                + "(select * from im_msg_his order by _id desc) "
                + "where msg_to=? order by msg_date desc limit ? , ? ";
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        return st.queryForList(new CSDBUtils.RowMapper<IMMessage>() {
            @Override
            public IMMessage mapRow(Cursor cursor, int index) {
                IMMessage msg = new IMMessage();
                msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
                msg.setFromSubJid(cursor.getString(cursor.getColumnIndex("msg_from")));
                msg.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
                msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date")));
                msg.setFileName(cursor.getString(cursor
                        .getColumnIndex("msg_filename")));
                msg.setToSubJid(cursor.getString(cursor.getColumnIndex("msg_to")));
                msg.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                msg.setIsOnline(cursor.getString(cursor
                        .getColumnIndex("msg_isonline")));
                msg.setMessageType(cursor.getString(cursor
                        .getColumnIndex("msg_isgroupchat")));
                msg.setMessageXmppId(cursor.getString(cursor
                        .getColumnIndex("msg_xmppmessageid")));
                msg.setFileMessageStatus(cursor.getString(cursor
                        .getColumnIndex("msg_filestatus")));
                msg.setFileType(cursor.getString(cursor
                        .getColumnIndex("msg_filetype")));
                return msg;
            }
        }, sql2, new String[]{"" + toUser,
                currentpagebegin + "", pageSize + ""});
    }

    /**
     * Returns all messages to toUser whose _id is at least id, newest msg_date first, with no
     * limit. Example: id 120 returns rows 120 onward for that peer.
     */
    public synchronized List<IMMessage> getMessageListByFromAndId(int id,
                                                                  String toUser) {
        if (StringUtil.empty(toUser)) {
            return null;
        }
        String sql2 = "select _id,content,msg_from, msg_type,msg_date,msg_filename,msg_to,msg_isonline,msg_isgroupchat,msg_xmppmessageid,msg_filestatus,msg_filetype from "
                + "(select * from im_msg_his where _id>=? order by _id desc) "
                + "where msg_to=? order by msg_date desc";
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        return st.queryForList(new CSDBUtils.RowMapper<IMMessage>() {
            @Override
            public IMMessage mapRow(Cursor cursor, int index) {
                IMMessage msg = new IMMessage();
                msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
                msg.setFromSubJid(cursor.getString(cursor.getColumnIndex("msg_from")));
                msg.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
                msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date")));
                msg.setFileName(cursor.getString(cursor
                        .getColumnIndex("msg_filename")));
                msg.setToSubJid(cursor.getString(cursor.getColumnIndex("msg_to")));
                msg.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                msg.setIsOnline(cursor.getString(cursor
                        .getColumnIndex("msg_isonline")));
                msg.setMessageType(cursor.getString(cursor
                        .getColumnIndex("msg_isgroupchat")));
                msg.setMessageXmppId(cursor.getString(cursor
                        .getColumnIndex("msg_xmppmessageid")));
                msg.setFileMessageStatus(cursor.getString(cursor
                        .getColumnIndex("msg_filestatus")));
                msg.setFileType(cursor.getString(cursor
                        .getColumnIndex("msg_filetype")));
                return msg;
            }
        }, sql2, new String[]{id + "", "" + toUser});
    }

    /**
     * The keyword is wrapped in % on both sides and compared in lower case. Any % or _ inside it
     * also acts as a LIKE wildcard. Results are oldest first, the reverse of the paged query.
     * Empty input returns null, not an empty list.
     */
    public synchronized List<IMMessage> getMessageListByFromAndKey(
            String toUser, String keyWord) {
        if (StringUtil.empty(toUser) || StringUtil.empty(keyWord)) {
            return null;
        }

        String sql2 = "select _id,content,msg_from, msg_type,msg_date,msg_filename,msg_to,msg_isonline,msg_isgroupchat,msg_xmppmessageid,msg_filestatus,msg_filetype from "
                + "(select * from im_msg_his order by _id asc) "
                + "where msg_to=? and LOWER(content) like LOWER(?) order by msg_date asc";
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        return st.queryForList(new CSDBUtils.RowMapper<IMMessage>() {
            @Override
            public IMMessage mapRow(Cursor cursor, int index) {
                IMMessage msg = new IMMessage();
                msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
                msg.setFromSubJid(cursor.getString(cursor.getColumnIndex("msg_from")));
                msg.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
                msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date")));
                msg.setFileName(cursor.getString(cursor
                        .getColumnIndex("msg_filename")));
                msg.setToSubJid(cursor.getString(cursor.getColumnIndex("msg_to")));
                msg.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                msg.setIsOnline(cursor.getString(cursor
                        .getColumnIndex("msg_isonline")));
                msg.setMessageType(cursor.getString(cursor
                        .getColumnIndex("msg_isgroupchat")));
                msg.setMessageXmppId(cursor.getString(cursor
                        .getColumnIndex("msg_xmppmessageid")));
                msg.setFileMessageStatus(cursor.getString(cursor
                        .getColumnIndex("msg_filestatus")));
                msg.setFileType(cursor.getString(cursor
                        .getColumnIndex("msg_filetype")));
                return msg;
            }
        }, sql2, new String[]{"" + toUser, "%" + keyWord + "%"});
    }

    /**
     * This is the only reader that also maps msg_name. Empty arguments return null.
     */
    public synchronized IMMessage getMessageByFrom(String toUser, String xmppId) {
        if (StringUtil.empty(toUser) || StringUtil.empty(xmppId)) {
            return null;
        }

        String sql2 = "select _id,content,msg_from, msg_type,msg_date,msg_filename,msg_to,msg_isonline,msg_isgroupchat,msg_xmppmessageid,msg_filestatus,msg_filetype,msg_name from "
                + "im_msg_his where msg_to=? and msg_xmppmessageid=?";
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        return st.queryForObject(new CSDBUtils.RowMapper<IMMessage>() {
            @Override
            public IMMessage mapRow(Cursor cursor, int index) {
                IMMessage msg = new IMMessage();
                msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
                msg.setFromSubJid(cursor.getString(cursor.getColumnIndex("msg_from")));
                msg.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
                msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date")));
                msg.setFileName(cursor.getString(cursor
                        .getColumnIndex("msg_filename")));
                msg.setToSubJid(cursor.getString(cursor.getColumnIndex("msg_to")));
                msg.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                msg.setIsOnline(cursor.getString(cursor
                        .getColumnIndex("msg_isonline")));
                msg.setMessageType(cursor.getString(cursor
                        .getColumnIndex("msg_isgroupchat")));
                msg.setMessageXmppId(cursor.getString(cursor
                        .getColumnIndex("msg_xmppmessageid")));
                msg.setFileMessageStatus(cursor.getString(cursor
                        .getColumnIndex("msg_filestatus")));
                msg.setFileType(cursor.getString(cursor
                        .getColumnIndex("msg_filetype")));
                msg.setMsg_name(cursor.getString(cursor.getColumnIndex("msg_name")));
                return msg;
            }
        }, sql2, new String[]{""
                + toUser, "" + xmppId});
    }


    /**
     * Only the row count is used, so the selected columns are never read. Empty toUser returns 0.
     */
    public synchronized int getChatCountWithSb(String toUser) {
        if (StringUtil.empty(toUser)) {
            return 0;
        }
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        String sql = "select _id,content,msg_from msg_type  from im_msg_his where msg_to=?";
        return st.getCount(sql, new String[]{"" + toUser});

    }

    /**
     * 通过消息的唯一id查找该消息个数
     *
     * @param xmppId
     * @return
     */
    public synchronized int getMessageCountByXmppId(String xmppId) {
        if (StringUtil.empty(xmppId)) {
            return 0;
        }
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        // This passes a table-and-condition fragment, not a full statement like the one given to
        // getCount.
        String sql = "im_msg_his where msg_xmppmessageid=?";
        return st.getCountS(sql, new String[]{"" + xmppId});
    }


    /**
     * -1 marks input rejected before any delete. Otherwise this returns the result of
     * deleteByCondition.
     */
    public synchronized int delChatHisWithSb(String toUser) {
        if (StringUtil.empty(toUser)) {
            return -1;
        }

        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        return st.deleteByCondition("im_msg_his", "msg_to=?",
                new String[]{"" + toUser});
    }

    /**
     * Deletes one message by peer and message id together. Empty arguments return -1 without
     * touching the table.
     */
    public synchronized int delChatMessageWithSbAndXmppId(String toUser, String xmppId) {
        int ret = -1;
        if (StringUtil.empty(toUser) || StringUtil.empty(xmppId)) {
            return ret;
        }

        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        ret = st.deleteByCondition("im_msg_his", "msg_to=? and msg_xmppmessageid=? ", new String[]{toUser, xmppId});
        return ret;
    }

    /**
     * The join keeps, for each peer in msg_to, the rows whose msg_date equals that peer's latest
     * msg_date. The outer group by then cuts this to one row per peer. If two messages share the
     * latest date, the SQL does not fix which one is returned.
     */
    public synchronized List<ChartHisBean> getRecentContactsWithLastMsg() {
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        //需要加上该类型的未读消息数量（首页展示）
        String sql = "select" +
                " m.[_id],m.[content]," +
                "m.[msg_date],m.msg_from,m.msg_to,m.msg_isonline," +
                "m.msg_isgroupchat,m.msg_xmppmessageid,m.msg_filename,m.msg_filetype,m.msg_name " +
                "from im_msg_his  m " +
                "join " +
                "(select msg_to,max(msg_date) as time from im_msg_his group by msg_to) as tem " +
                " on " +
                " tem.time=m.msg_date and tem.msg_to=m.msg_to " +
                "group by m.msg_to ";
        List<ChartHisBean> list = st.queryForList(new CSDBUtils.RowMapper<ChartHisBean>() {
            @Override
            public ChartHisBean mapRow(Cursor cursor, int index) {
                ChartHisBean notice = new ChartHisBean();
                notice.setId(cursor.getString(cursor.getColumnIndex("_id")));
                notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
                notice.setFrom(cursor.getString(cursor.getColumnIndex("msg_to")));//msg_from --> to chatwith_id
                notice.setNoticeTime(cursor.getString(cursor.getColumnIndex("msg_date")));
                notice.setIsOnline(cursor.getString(cursor.getColumnIndex("msg_isonline")));
                notice.setMessageXmppId(cursor.getString(cursor.getColumnIndex("msg_xmppmessageid")));
                notice.setFilePath(cursor.getString(cursor.getColumnIndex("msg_filename")));
                notice.setMessageType("3");// 3表示单聊消息，4表示群聊消息
                notice.setFileType(cursor.getString(cursor.getColumnIndex("msg_filetype")));
                notice.setMsg_name(cursor.getString(cursor.getColumnIndex("msg_name")));
                return notice;

            }
        }, sql, null);
        // Each conversation costs one more count query. Unread means im_notice rows with status
        // "1", type "3" and notice_from equal to the peer set by setFrom above.
        if (list != null) {
            for (ChartHisBean b : list) {
                sql = "select _id from im_notice where status=? and type=? and notice_from=?";
                int count = st.getCount(sql, new String[]{"1", "3", b.getFrom()});
                b.setNoticeSum(count);
            }
        }
        return list;
    }


    /**
     * 更新未读消息，已读消息
     *
     * @param noticeFrom
     */
    public synchronized void updateUnreadMsg(String noticeFrom) {
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        ContentValues values = new ContentValues();
        values.put("status", 0);
        st.update("im_notice", values, "notice_from=?", new String[]{"" + noticeFrom});
    }

    /**
     * 保存聊天记录（群）
     *
     * @param msg
     * @return
     */
    public synchronized long saveIMMutiMessage(IMMessage msg) {
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        ContentValues contentValues = new ContentValues();
        contentValues.put("content", msg.getContent());
        contentValues.put("msg_from", msg.getFromSubJid());
        contentValues.put("msg_roomname", msg.getToSubJid());
        contentValues.put("msg_type", msg.getMsgType());
        contentValues.put("msg_date", msg.getDate());
        contentValues.put("msg_filename", msg.getFileName());
        contentValues.put("msg_isgroupchat", msg.getMessageType());
        contentValues.put("msg_isonline", msg.getIsOnline());
        contentValues.put("msg_xmppmessageid", msg.getMessageXmppId());
        contentValues.put("msg_filestatus", msg.getFileMessageStatus());
        contentValues.put("msg_filetype", msg.getFileType());
        contentValues.put("msg_roomdes", msg.getRoomDescription());

        return st.insert("im_multimsg_his", contentValues);
    }


    /**
     * 获取群名称
     *
     * @param toUser
     * @return
     */
    public synchronized static String getMessageDescByFrom(String toUser) {
        if (StringUtil.empty(toUser) || StringUtil.empty(toUser)) {
            return null;
        }

        String sql2 = "select * from im_multimsg_his where msg_roomdes!='null' and msg_roomname = ? order by msg_date desc";
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        return st.queryForObject(new CSDBUtils.RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int index) {

                String msg = cursor.getString(cursor.getColumnIndex("msg_roomdes"));//这里应该拿最新的群名称

                return msg;
            }
        }, sql2, new String[]{toUser});
    }


    /**
     * 获取群聊消息
     *
     * @param toUser
     * @param currentpageIndex
     * @param pageSize
     * @param endindex
     * @return
     */
    public synchronized List<IMMessage> getMutiMessageListByFrom(String toUser,
                                                                 int currentpageIndex, int pageSize, int endindex) {
        if (StringUtil.empty(toUser)) {
            return null;
        }
        // Same offset rule as getMessageListByFrom. Example: page 2, pageSize 15, endindex 0 gives
        // 15.
        int currentpagebegin = (currentpageIndex - 1) * pageSize + endindex;

        String sql2 = "select _id,content,msg_from,msg_roomname, msg_type,msg_date,msg_filename,msg_isonline,msg_isgroupchat,msg_xmppmessageid,msg_filestatus,msg_filetype,msg_roomdes from "
                + "(select * from im_multimsg_his order by _id desc) "
                + "where msg_roomname=? order by msg_date desc limit ? , ? ";
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        return st.queryForList(new CSDBUtils.RowMapper<IMMessage>() {
            @Override
            public IMMessage mapRow(Cursor cursor, int index) {
                IMMessage msg = new IMMessage();
                msg.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
                msg.setFromSubJid(cursor.getString(cursor.getColumnIndex("msg_from")));
                msg.setToSubJid(cursor.getString(cursor.getColumnIndex("msg_roomname")));
                msg.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
                msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date")));
                msg.setFileName(cursor.getString(cursor
                        .getColumnIndex("msg_filename")));

                msg.setIsOnline(cursor.getString(cursor
                        .getColumnIndex("msg_isonline")));
                msg.setMessageType(cursor.getString(cursor
                        .getColumnIndex("msg_isgroupchat")));
                msg.setMessageXmppId(cursor.getString(cursor
                        .getColumnIndex("msg_xmppmessageid")));
                msg.setFileMessageStatus(cursor.getString(cursor
                        .getColumnIndex("msg_filestatus")));
                msg.setFileType(cursor.getString(cursor
                        .getColumnIndex("msg_filetype")));
                msg.setRoomDescription(cursor.getString(cursor.getColumnIndex("msg_roomdes")));
                return msg;
            }
        }, sql2, new String[]{"" + toUser,
                currentpagebegin + "", pageSize + ""});
    }


    /**
     * 第一次获取群聊消息
     *
     * @param id
     * @param toUser
     * @return
     */
    public synchronized List<IMMessage> getMutiMessageListByFromAndId(int id,
                                                                      String toUser) {
        if (StringUtil.empty(toUser)) {
            return null;
        }
        String sql2 = "select _id,content,msg_from,msg_roomname, msg_type,msg_date,msg_filename,msg_isonline,msg_isgroupchat,msg_xmppmessageid,msg_filestatus,msg_filetype,msg_roomdes from "
                + "(select * from im_multimsg_his where _id>=? order by _id desc) "
                + "where msg_roomname=? order by msg_date desc";
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        return st.queryForList(new CSDBUtils.RowMapper<IMMessage>() {
            @Override
            public IMMessage mapRow(Cursor cursor, int index) {
                IMMessage msg = new IMMessage();
                msg.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
                msg.setFromSubJid(cursor.getString(cursor.getColumnIndex("msg_from")));
                msg.setToSubJid(cursor.getString(cursor.getColumnIndex("msg_roomname")));
                msg.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
                msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date")));
                msg.setFileName(cursor.getString(cursor
                        .getColumnIndex("msg_filename")));
                msg.setIsOnline(cursor.getString(cursor
                        .getColumnIndex("msg_isonline")));
                msg.setMessageType(cursor.getString(cursor
                        .getColumnIndex("msg_isgroupchat")));
                msg.setMessageXmppId(cursor.getString(cursor
                        .getColumnIndex("msg_xmppmessageid")));
                msg.setFileMessageStatus(cursor.getString(cursor
                        .getColumnIndex("msg_filestatus")));
                msg.setFileType(cursor.getString(cursor
                        .getColumnIndex("msg_filetype")));
                msg.setRoomDescription(cursor.getString(cursor.getColumnIndex("msg_roomdes")));
                return msg;
            }
        }, sql2, new String[]{id + "", "" + toUser});
    }

    /**
     * 多聊消息查询
     *
     * @param toUser
     * @param keyWord
     * @return
     */
    public synchronized List<IMMessage> getMutiMessageListByFromAndkey(
            String toUser, String keyWord) {
        if (StringUtil.empty(toUser) || StringUtil.empty(keyWord)) {
            return null;
        }

        String sql2 = "select _id,content,msg_from,msg_roomname, msg_type,msg_date,msg_filename,msg_isonline,msg_isgroupchat,msg_xmppmessageid,msg_filestatus,msg_filetype,msg_roomdes from "
                + "(select * from im_multimsg_his order by _id asc) "
                + "where msg_roomname=? and LOWER(content) like LOWER(?) order by msg_date asc ";
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        return st.queryForList(new CSDBUtils.RowMapper<IMMessage>() {
            @Override
            public IMMessage mapRow(Cursor cursor, int index) {
                IMMessage msg = new IMMessage();
                msg.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
                msg.setFromSubJid(cursor.getString(cursor.getColumnIndex("msg_from")));
                msg.setToSubJid(cursor.getString(cursor.getColumnIndex("msg_roomname")));
                msg.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
                msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date")));
                msg.setFileName(cursor.getString(cursor
                        .getColumnIndex("msg_filename")));
                msg.setIsOnline(cursor.getString(cursor
                        .getColumnIndex("msg_isonline")));
                msg.setMessageType(cursor.getString(cursor
                        .getColumnIndex("msg_isgroupchat")));
                msg.setMessageXmppId(cursor.getString(cursor
                        .getColumnIndex("msg_xmppmessageid")));
                msg.setFileMessageStatus(cursor.getString(cursor
                        .getColumnIndex("msg_filestatus")));
                msg.setFileType(cursor.getString(cursor
                        .getColumnIndex("msg_filetype")));
                msg.setRoomDescription(cursor.getString(cursor.getColumnIndex("msg_roomdes")));
                return msg;
            }
        }, sql2, new String[]{"" + toUser, "%" + keyWord + "%"});
    }

    /**
     * Only the row count is used. Empty toUser returns 0.
     */
    public synchronized int getMultiChatCountWithSb(String toUser) {
        if (StringUtil.empty(toUser)) {
            return 0;
        }
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        String sql = "select _id,content,msg_from ,msg_roomname,msg_type  from im_multimsg_his where msg_roomname=?";
        return st.getCount(sql, new String[]{"" + toUser});
    }

    /**
     * 群聊通过消息的唯一id查找该消息个数
     *
     * @param xmppId
     * @return
     */
    public synchronized int getMutiMessageCountByXmppId(String xmppId) {
        if (StringUtil.empty(xmppId)) {
            return 0;
        }
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        String sql = "im_multimsg_his where msg_xmppmessageid=?";
        return st.getCountS(sql, new String[]{"" + xmppId});
    }


    /**
     * 多聊删除聊天记录
     *
     * @param toUser
     * @return
     */
    public int delMutiChatHisWithSb(String toUser) {
        if (StringUtil.empty(toUser)) {
            return -1;
        }

        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        return st.deleteByCondition("im_multimsg_his", "msg_roomname=?",
                new String[]{"" + toUser});
    }


    /**
     * 群聊删除指定消息条数
     *
     * @param toUser
     * @param xmppId
     * @return
     */
    public int delMutiChatMsgWithSbAndXmppId(String toUser, String xmppId) {
        int ret = -1;
        if (StringUtil.empty(toUser) || StringUtil.empty(xmppId)) {
            return ret;
        }
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        ret = st.deleteByCondition("im_multimsg_his", "msg_roomname=? and msg_xmppmessageid=? ", new String[]{toUser, xmppId});
        return ret;
    }

    /**
     * Only the instance is dropped. The database handle set by init stays, so the next getInstance
     * still uses the same user's database until init runs again.
     */
    public static void onDistory() {
        messageManager = null;
    }

    /**
     * This is the group version of getRecentContactsWithLastMsg. It keeps one row per msg_roomname
     * at that room's latest msg_date, and ties are settled by the group by. setFrom gets the room
     * name and setTo gets the sender of that last message.
     */
    public synchronized List<ChartHisBean> getMutiRecentContactsWithLastMsg() {
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        //需要加上该类型的未读消息数量（首页展示）
        String sql = "select" +
                " m.[_id],m.[content]," +
                "m.[msg_date],m.[msg_from],m.[msg_roomdes],m.[msg_roomname],m.msg_filetype" +
                " from im_multimsg_his  m " +
                "join " +
                "(select msg_roomname,max(msg_date) as time from im_multimsg_his group by msg_roomname) as tem " +
                " on " +
                " tem.time=m.msg_date and tem.msg_roomname=m.msg_roomname " +
                "group by m.msg_roomname ";
        List<ChartHisBean> list = st.queryForList(new CSDBUtils.RowMapper<ChartHisBean>() {
            @Override
            public ChartHisBean mapRow(Cursor cursor, int index) {
                ChartHisBean notice = new ChartHisBean();
                notice.setId(cursor.getString(cursor.getColumnIndex("_id")));
                notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
                notice.setFrom(cursor.getString(cursor.getColumnIndex("msg_roomname")));
                notice.setTo(cursor.getString(cursor.getColumnIndex("msg_from")));
                notice.setNoticeTime(cursor.getString(cursor.getColumnIndex("msg_date")));
                notice.setRoomdescription(cursor.getString(cursor.getColumnIndex("msg_roomdes")));
                notice.setMessageType("4");// 3表示单聊消息，4表示群聊消息
                notice.setFileType(cursor.getString(cursor.getColumnIndex("msg_filetype")));
                return notice;

            }
        }, sql, null);
        // Group unread counts use im_notice type "4", matched on the room name.
        if (list != null) {
            for (ChartHisBean b : list) {
                sql = "select _id from im_notice where status=? and type=? and notice_from=?";
                int count = st.getCount(sql, new String[]{"1", "4", b.getFrom()});
                b.setNoticeSum(count);
            }
        }
        return list;
    }


    /**
     * There is one row per room. Sender and description come from whichever row the group by
     * keeps, and content and _id are selected but not mapped.
     */
    public List<IMMessage> getMutiRoomList() {
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        String sql = "select _id,content,msg_from,msg_roomname,msg_roomdes from im_multimsg_his group by msg_roomname";
        List<IMMessage> list = st.queryForList(new CSDBUtils.RowMapper<IMMessage>() {
            @Override
            public IMMessage mapRow(Cursor cursor, int index) {

                IMMessage msg = new IMMessage();
                msg.setFromSubJid(cursor.getString(cursor.getColumnIndex("msg_from")));
                msg.setToSubJid(cursor.getString(cursor.getColumnIndex("msg_roomname")));
                msg.setRoomDescription(cursor.getString(cursor.getColumnIndex("msg_roomdes")));
                return msg;
            }
        }, sql, null);
        return list;
    }


    /**
     * 更新群聊名称
     *
     * @param toUser
     * @param mesDes
     * @return
     */
    public int updateMutiRoomNameByFrom(String toUser, String mesDes) {
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        ContentValues values = new ContentValues();
        values.put("msg_roomdes", mesDes);
        return st.update("im_multimsg_his", values, "msg_roomname=?", new String[]{""
                + toUser});
    }


    /**
     * Same rules as updateContentByFrom, applied to the group table.
     */
    public void updateMutiContentByFrom(String xmppId, Msg msgJson) {
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        ContentValues values = new ContentValues();
        values.put("msg_filestatus", msgJson.getReceive().toString());
        if (StringUtil.notEmpty(msgJson.getFilePath())) {
            values.put("msg_filename", msgJson.getFilePath());
        }
        st.update("im_multimsg_his", values, "msg_xmppmessageid=?", new String[]{""
                + xmppId});
    }

    /**
     * Inserts a row with only the file status and, when present, the file path.
     */
    public void insertMutiContentByFrom(String xmppId, Msg msgJson) {
        CSDBUtils st = CSDBUtils.getInstance(manager, false);
        ContentValues values = new ContentValues();
        values.put("msg_filestatus", msgJson.getReceive().toString());
        if (StringUtil.notEmpty(msgJson.getFilePath())) {
            values.put("msg_filename", msgJson.getFilePath());
        }
        st.insert("im_multimsg_his", values);
    }

}
