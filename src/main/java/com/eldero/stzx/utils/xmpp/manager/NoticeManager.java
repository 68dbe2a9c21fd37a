/*
 * Stores and reads conversation notices in the im_notice table of the logged-in user's database.
 * init must run first, because it sets the DBManager that every instance method uses; the
 * getInstance singleton carries no state of its own. Each method opens a writable CSDBUtils, runs
 * one insert, query, update or delete, and returns SQLite's result, or -1 when the key is empty.
 */
package com.eldero.stzx.utils.xmpp.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.stzx.bean.xmppbean.Notice;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.xmpp.db.CSDBUtils;
import com.eldero.stzx.utils.xmpp.db.DBManager;

import java.util.List;

/**
 * Conversation notices in im_notice: one row per received chat message (type 3 one-to-one, 4
 * group; status 1 unread, 0 read), in the same per-user database as MessageManager, whose
 * recent-chat queries count the unread rows.
 */
public class NoticeManager {
	private static NoticeManager noticeManager = null;
	/**
	 * Shared by every call and replaced on each init; it stays null until init runs.
	 */
	private static DBManager manager = null;

	/**
	 * Opens the database of the user saved in "eim_login_set", as MessageManager.init does.
	 */
	public static void init(Context context) {
		android.content.SharedPreferences prefs = context.getSharedPreferences(
				"eim_login_set", Context.MODE_PRIVATE);
		String username = prefs.getString("username", null);
		// With no saved username the name becomes "nullchinasoftdb", because string concatenation
		// writes null as text.
		manager = DBManager.getInstance(context, username + "chinasoftdb");
	}

	public static NoticeManager getInstance() {
		if (noticeManager == null) {
			noticeManager = new NoticeManager();
		}
		return noticeManager;
	}

	/**
	 * Only drops the singleton. The database helper in manager stays until the next init.
	 */
	public static void onDistory() {
		noticeManager = null;
	}

	/**
	 * 保存通知
	 * 
	 * @return 行ID，失败时为 -1
	 */
	public synchronized long saveNotice(Notice notice) {
		// Values are stored as the Notice holds them, and getUnReadNoticeList later selects only
		// rows whose status is 1.
		CSDBUtils st = CSDBUtils.getInstance(manager, false);
		ContentValues values = new ContentValues();
		values.put("title", notice.getTitle());
		values.put("content", notice.getContent());
		values.put("notice_from", notice.getFrom());
		values.put("type", notice.getNoticeType());
		values.put("status", notice.getStatus());
		values.put("notice_time", notice.getNoticeTime());
		values.put("notice_xmppmessageid", notice.getXmppMessageId());
		return st.insert("im_notice", values);
	}

	/**
	 * 未读通知，最新的在前；没有时为空列表
	 */
	public synchronized List<Notice> getUnReadNoticeList() {
		CSDBUtils st = CSDBUtils.getInstance(manager, false);
		String sql = "select _id,title,content,notice_from,type,status,notice_time,notice_xmppmessageid "
				+ "from im_notice where status=? order by notice_time desc";
		return st.queryForList(new CSDBUtils.RowMapper<Notice>() {
			@Override
			public Notice mapRow(Cursor cursor, int index) {
				Notice notice = new Notice();
				notice.setId(cursor.getString(cursor.getColumnIndex("_id")));
				notice.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
				notice.setFrom(cursor.getString(cursor.getColumnIndex("notice_from")));
				notice.setNoticeType(cursor.getInt(cursor.getColumnIndex("type")));
				notice.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				notice.setNoticeTime(cursor.getString(cursor.getColumnIndex("notice_time")));
				notice.setXmppMessageId(cursor.getString(cursor
						.getColumnIndex("notice_xmppmessageid")));
				return notice;
			}
		}, sql, new String[] { "1" });
	}

	/**
	 * 把来自 from 的通知都设为 status（如 0 已读）
	 * 
	 * @return 更新的行数
	 */
	public synchronized int updateStatusByFrom(String from, int status) {
		CSDBUtils st = CSDBUtils.getInstance(manager, false);
		ContentValues values = new ContentValues();
		values.put("status", status);
		// Every notice from that sender gets the new status, read or not. "" + from turns a null
		// from into the text "null", which matches only rows holding that text.
		return st.update("im_notice", values, "notice_from=?", new String[] { "" + from });
	}

	/**
	 * 删除来自 from 的全部通知
	 * 
	 * @return 删除的行数，from 为空时为 -1
	 */
	public synchronized int delNoticeHisWithSb(String from) {
		// -1 here is distinct from 0, which means the delete ran but matched nothing.
		if (StringUtil.empty(from)) {
			return -1;
		}
		CSDBUtils st = CSDBUtils.getInstance(manager, false);
		return st.deleteByCondition("im_notice", "notice_from=?", new String[] { from });
	}

	/**
	 * 删除某条消息对应的通知
	 * 
	 * @return 删除的行数，xmppId 为空时为 -1
	 */
	public synchronized int delByXmppId(String xmppId) {
		if (StringUtil.empty(xmppId)) {
			return -1;
		}
		CSDBUtils st = CSDBUtils.getInstance(manager, false);
		return st.deleteByCondition("im_notice", "notice_xmppmessageid=?", new String[] { xmppId });
	}
}
