/*
 * SQLite helper for a per-user chat database holding four tables: one-to-one messages, group
 * messages, conversation notices and chat rooms. getInstance keeps one helper per database name in
 * a static map. It is synchronized so that two threads cannot create two helpers for the same
 * name. onCreate builds every table with "if not exists", and onUpgrade does nothing at version 1.
 */
package com.eldero.stzx.utils.xmpp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 即时通讯本地数据库（每个用户一个库，名为 "<用户名>chinasoftdb"）：
 * 单聊记录 im_msg_his、群聊记录 im_multimsg_his、会话通知 im_notice、群聊房间 im_room_his。
 * 同名的库只打开一次。
 */
public class DBManager extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;

	/**
	 * Keyed by the full database name. Entries are never removed, so each helper lives for the
	 * rest of the process.
	 */
	private static final Map<String, DBManager> managers = new HashMap<String, DBManager>();

	private DBManager(Context context, String dbName) {
		// The application context is passed, so the helper cached in the static map holds no
		// Activity.
		super(context.getApplicationContext(), dbName, null, DB_VERSION);
	}

	public static synchronized DBManager getInstance(Context context, String dbName) {
		DBManager manager = managers.get(dbName);
		if (manager == null) {
			manager = new DBManager(context, dbName);
			managers.put(dbName, manager);
		}
		return manager;
	}

	/**
	 * SQLiteOpenHelper runs this only when the database file is first created. Changes to these
	 * statements reach existing databases only through a higher DB_VERSION and code in onUpgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 单聊记录，msg_to 为会话对方
		db.execSQL("create table if not exists im_msg_his ("
				+ "_id integer primary key autoincrement, content text, msg_from text, msg_to text, "
				+ "msg_type integer, msg_date text, msg_filename text, msg_isgroupchat text, "
				+ "msg_isonline text, msg_xmppmessageid text, msg_filestatus text, msg_filetype text, "
				+ "msg_name text, status integer)");
		// 群聊记录，msg_roomname 为房间JID
		db.execSQL("create table if not exists im_multimsg_his ("
				+ "_id integer primary key autoincrement, content text, msg_from text, msg_roomname text, "
				+ "msg_type integer, msg_date text, msg_filename text, msg_isgroupchat text, "
				+ "msg_isonline text, msg_xmppmessageid text, msg_filestatus text, msg_filetype text, "
				+ "msg_roomdes text)");
		// 会话通知：type 3 单聊、4 群聊；status 1 未读、0 已读
		db.execSQL("create table if not exists im_notice ("
				+ "_id integer primary key autoincrement, title text, content text, notice_from text, "
				+ "type integer, status integer, notice_time text, notice_xmppmessageid text)");
		// 群聊房间
		db.execSQL("create table if not exists im_room_his ("
				+ "_id integer primary key autoincrement, roomname text, roomjid text, room_member text)");
	}

	/**
	 * Empty, so raising DB_VERSION would call this and leave every table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
