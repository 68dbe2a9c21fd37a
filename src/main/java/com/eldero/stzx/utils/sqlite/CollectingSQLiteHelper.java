/*
 * Stores chat messages the user has collected in a local SQLite table and searches them back as
 * IMMessage objects. One shared instance, obtained through shareAdapter, holds a single writable
 * connection opened in the constructor. closeDatabase closes that connection and clears the
 * instance, so the next shareAdapter call opens a new one. Searches filter by owner jid, an
 * optional message type code and an optional keyword matched against content or file name.
 */
package com.eldero.stzx.utils.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldero.stzx.bean.xmppbean.IMMessage;

import java.util.ArrayList;

public class CollectingSQLiteHelper {
	
	  public static final String KEY_ID = "_id";
	  public static final String KEY_JID = "mjid";
	  public static final String KEY_FROMJID = "fromjid";
	  public static final String KEY_TYPE = "type";
	  public static final String KEY_FILENAME = "filename";
	  public static final String KEY_TIME = "time";
	  public static final String KEY_CONTENT = "content";
	  private static final String DATABASE_CREATE =
			    "create table if not exists collectingmsg (_id integer primary key autoincrement, "
			    + "mjid text not null,"
			    + "fromjid text not null,"
			    + "type text not null ," // 消息类型
			    + "filename text ," // 文件消息的文件名
			    + "time text not null,"
			    + "content text);";
	private static final String DATABASE_NAME = "collecting.db";
	  private static final String DATABASE_TABLE = "collectingmsg";
	  private static final int DATABASE_VERSION = 1;
	  
	  private DatabaseHelper mDbHelper;
	  private SQLiteDatabase mDb;
	  /**
	   * Created lazily in shareAdapter with no locking.
	   */
	  private static CollectingSQLiteHelper myAdapter;
	  

	public static CollectingSQLiteHelper shareAdapter(Context context){
		if(myAdapter == null){
			myAdapter = new CollectingSQLiteHelper(context);
		}
		return myAdapter;
	}
	  
	private CollectingSQLiteHelper(Context ctx) {
		mDbHelper = new DatabaseHelper(ctx);
		mDb = mDbHelper.getWritableDatabase();
		// Runs the create-if-missing statement on every open, so the table exists even in a
		// database file that was created without it.
		mDb.execSQL(DATABASE_CREATE);
	}
	/**
	 * 关闭数据库
	 */
	public void closeDatabase() {
		mDbHelper.close();
		myAdapter = null;
	}
	
	  /**
		 * 存入收藏记录
		 * @param mjid
		 * @param fromJid
		 * @param type
		 * @param fileName
		 * @param time
		 * @param content
		 * @return
		 */
		public long createCollecting(String mjid, String fromJid, String type,
				String fileName, String time, String content) {
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_JID, mjid);
			initialValues.put(KEY_FROMJID, fromJid);
			initialValues.put(KEY_TYPE, type);
			initialValues.put(KEY_FILENAME, fileName);
			initialValues.put(KEY_TIME, time);
			initialValues.put(KEY_CONTENT, content);
			// Returns the new row id, or -1 when the insert fails, as SQLiteDatabase.insert does.
			return mDb.insert(DATABASE_TABLE, null, initialValues);
		}
		
		/**
		 * 删除收藏记录
		 * @param id
		 * @return
		 */
		public boolean deleteCollecting(int id) {
			// Returns true when at least one row with this _id was removed.
			return mDb.delete(DATABASE_TABLE, KEY_ID + "='" + id + "'", null) > 0;
		}

		
		/**
		 * 搜索收藏记录
		 * @param mJid
		 * @param mType
		 * @param key
		 * @return
		 * @throws SQLException
		 */
		public ArrayList<IMMessage> getCollecting(String mJid, int mType, String key) throws SQLException {
			System.out.println("查询收藏数据库");
			String whereStr = "";
			// Codes 0–5 select either all types or one stored type string. Any other code leaves
			// the condition empty and adds no jid argument.
			switch (mType) {
			case 0:// 全部
				whereStr = KEY_JID + "=?";
				break;
			case 1:// 文字消息
				whereStr = KEY_JID + "=? AND " + KEY_TYPE
						+ "='normal'";
				break;
			case 2:// 图片消息
				whereStr = KEY_JID + "=? AND " + KEY_TYPE
						+ "='photo'";
				break;
			case 3:// 语音消息
				whereStr = KEY_JID + "=? AND " + KEY_TYPE
						+ "='record'";
				break;
			case 4:// 视频消息
				whereStr = KEY_JID + "=? AND " + KEY_TYPE
						+ "='vedio'";
				break;
			case 5:// 文件消息
				whereStr = KEY_JID + "=? AND " + KEY_TYPE
						+ "='file'";
				break;
			}
			ArrayList<String> whereArgs = new ArrayList<String>();
			if (!whereStr.equals("")) {
				whereArgs.add(String.valueOf(mJid));
			}
			String whereTemp;
			// key must not be null; an empty key means no keyword filter.
			if (!key.equals("")) {
				whereTemp = whereStr.concat(" AND " + "(lower(" + KEY_CONTENT
						+ ") like lower(?) OR " + KEY_FILENAME
						+ " like ?)");
				// Both placeholders get the same pattern, so key "cat" gives "%cat%" for both
				// content and file name. Content is lowered on both sides before it is matched.
				whereArgs.add("%" + key + "%");
				whereArgs.add("%" + key + "%");
			} else {
				whereTemp = whereStr;
			}
			// distinct is true, so identical rows come back once. Selection arguments are bound in
			// the order they were added, with the jid first.
			Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {
					KEY_ID, KEY_JID, KEY_FROMJID, KEY_TYPE, KEY_FILENAME,
					KEY_TIME, KEY_CONTENT }, whereTemp,
					whereArgs.toArray(new String[0]), null, null, null,
					null);
			ArrayList<IMMessage> list = new ArrayList<IMMessage>();
			for (int i = 0; i < mCursor.getCount(); i++) {
				mCursor.moveToPosition(i);
				// Column indexes follow the projection order above; mjid at index 1 is not copied
				// into the message.
				int id = mCursor.getInt(0);
				String fromJID = mCursor.getString(2);
				String type = mCursor.getString(3);
				String fileName = mCursor.getString(4);
				String time = mCursor.getString(5);
				String content = mCursor.getString(6);
				IMMessage msg = new IMMessage();
				msg.setId(id);
				msg.setFromSubJid(fromJID);
				msg.setFileType(type);
				msg.setDate(time);
				msg.setContent(content);
				msg.setFileName(fileName);
				list.add(msg);
			}
			mCursor.close();
			return list;
		}
	  private static class DatabaseHelper extends SQLiteOpenHelper {
		    DatabaseHelper(Context context) {
		      super(context, DATABASE_NAME, null, DATABASE_VERSION);
		    }

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade drops the table, and every collected message with it, before recreating
			// it.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			db.execSQL(DATABASE_CREATE);
		}
	  }

}
