/*
 * Stores school and class notification messages in two SQLite tables of one database, tags each
 * row with the current user id, and reads back lists and counts for that user. initSQLiteHelper
 * must run once before getInstance, which otherwise returns null. The insert, query, update and
 * delete methods are synchronized, and each opens a connection and closes it before returning.
 * Static helpers keep an on/off flag per category in user preferences through the current
 * activity; switching a category off also empties its table, found through fromNameToDb.
 */
package com.eldero.stzx.utils.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.xmppbean.ChartHisBean;
import com.eldero.stzx.utils.UserDataCommend;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知的数据库
 * @see:学校通知，班级通知
 *
 */
public class NotifyMsgSQLiteHelper extends SQLiteOpenHelper {

	private static NotifyMsgSQLiteHelper instance;
	public static final String DB_NAME = "notify.db";
	public static final String SCHOOL_TB_NAME = "school_notify";
	public static final String CLASS_TB_NAME = "class_notify";
	public static final String SCHOOL_NOTIFY = "消息通知";
	/**
	 * Its text equals WORK_NOTIFY, so equality checks cannot tell the two apart, and both map to
	 * the class table.
	 */
	public static final String CLASS_NOTIFY = "作业通知";
	public static final String WORK_NOTIFY = "作业通知";
	public static final String ID = "_id";
	public static final String USER = "user";
	public static final String TIME = "time";
	public static final String NOTIFY_MSG = "content";
	/**
	 * Raising this value makes onUpgrade run on the next open.
	 */
	public static int DB_VERSION = 4;

	public static NotifyMsgSQLiteHelper getInstance() {

		return instance;
	}
	

	// 初始化数据库
	public static NotifyMsgSQLiteHelper initSQLiteHelper(Context context) {
		if (instance == null) {
			instance = new NotifyMsgSQLiteHelper(context, DB_NAME, null,
					DB_VERSION);
		}
		return instance;
	}

	private NotifyMsgSQLiteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + CLASS_TB_NAME + "(" + ID
				+ " INTEGER primary key ," + USER + " varchar, " + TIME
				+ " varchar, " + NOTIFY_MSG + " varchar" + ")");

		db.execSQL("CREATE TABLE IF NOT EXISTS " + SCHOOL_TB_NAME + "(" + ID
				+ " INTEGER primary key ," + USER + " varchar, " + TIME
				+ " varchar, " + NOTIFY_MSG + " varchar" + ")");

	}

	/**
	 * 添加数据
	 * 
	 * @param tab_name
	 *            表名
	 * @param _cd
	 *            消息
	 * @return 添加到数据库中行的ID，若为-1表示失败
	 */
	public synchronized long insert(String tab_name, Message _cd) {

		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		// 将数据放到ContentValues中，以键值对的形式键为字段名，值为数据
		cv.put(USER, SiTuTools.getUserId());
		// The title goes into the time column and the description into the content column, and
		// getNotifyMsg reads them back the same way. Prepending "" turns a null into the text
		// "null".
		cv.put(TIME, "" + _cd.getTitle());
		cv.put(NOTIFY_MSG, "" + _cd.getDescription());
		long row = db.insert(tab_name, null, cv);
		db.close();
		return row;

	}

	/**
	 * 删除
	 * 
	 * @param tab_name
	 *            表名
	 * @param id
	 *            ID
	 */
	public synchronized void delete(String tab_name, String id) {
		SQLiteDatabase db = getWritableDatabase();
		// Deletes by primary key; an unknown id removes nothing and is not reported.
		db.delete(tab_name, ID + "= ?", new String[] { id });
		db.close();
	}

	/**
	 * 获取消息集合
	 * 
	 * @param tab_name
	 *            表名
	 */
	public synchronized List<Message> getNotifyMsg(String tab_name) {
		List<Message> _cds = new ArrayList<Message>();
		// 获取到SQLiteDatabase类的对象
		SQLiteDatabase db = getReadableDatabase();
		// 游标
		Cursor cursor = db.query(tab_name, new String[] { USER, TIME,
				NOTIFY_MSG, ID }, USER + "= ?",
				new String[] { SiTuTools.getUserId() }, null, null, null, null);
		try {
			// 利用moveToNext判断游标下一行的数据是否存在，存在返回true，不存在返回false;
			while ((cursor.moveToNext())) {

				Message _cd = new Message();
				// Index 1 is TIME and index 2 is NOTIFY_MSG, as set by the projection; the row id
				// at index 3 is not read.
				_cd.setTitle(cursor.getString(1));
				_cd.setDescription(cursor.getString(2));

				_cds.add(_cd);
			}

		} finally {
			// 关闭游标，释放资源
			if (cursor != null) {
				cursor.close();
			}

			if (db != null) {
				// 关闭数据库，释放资源
				db.close();
			}
		}
		return _cds;
	}

	/**
	 * 获取消息的数量
	 * 
	 * @param tab_name
	 *            表名
	 * @return 消息数量
	 */
	public synchronized int getNotifyMsgCount(String tab_name) {

		// 获取到SQLiteDatabase类的对象
		SQLiteDatabase db = getReadableDatabase();
		// 游标
		Cursor cursor = null;
		try {
			cursor = db.query(tab_name, new String[] { USER, TIME, NOTIFY_MSG,
					ID }, USER + "= ?", new String[] { SiTuTools.getUserId() },
					null, null, null, null);
			// The count is taken before the finally block closes the cursor and the database.
			return cursor.getCount();
		} finally {
			try {
				// 关闭游标，释放资源
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					// 关闭数据库，释放资源
					db.close();
				}
			} catch (Exception e) {
				// Failures while closing are printed and swallowed, so the count is still
				// returned.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 更新数据
	 * 
	 * @param tab_name
	 *            表名
	 * @param standId
	 *            更新的ID
	 * @param key
	 *            更新字段
	 * @param value
	 *            更新字段的新值
	 * @return 数据库的行数
	 */
	public synchronized int updateData(String tab_name, String standId, String key,
			String value) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues args = new ContentValues();
		// key is used as a column name, so it must be one of this table's columns.
		args.put(key, value); // 跟新的val
		int raw = db.update(tab_name, args, ID + "= ?",
				new String[] { String.valueOf(standId) });
		db.close();
		return raw;
	}

	/**
	 * 清除表
	 * 
	 * @param tab_name
	 *            表名
	 */
	public synchronized void clear(String tab_name) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(tab_name, null, null);
		db.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the class table is dropped. onCreate then recreates it, while the school table and
		// its rows survive because its create statement is IF NOT EXISTS.
		db.execSQL("DROP TABLE IF EXISTS " + CLASS_TB_NAME);
		onCreate(db);
	}
	
	public List<ChartHisBean> createChart(){
		List<ChartHisBean> chb=new ArrayList<ChartHisBean>();
		// Counts only the current user's school notifications; the result always holds exactly one
		// entry.
		int count=getNotifyMsgCount(SCHOOL_TB_NAME);
		ChartHisBean notice=new ChartHisBean();
		notice.setFrom("消息通知");
		notice.setNoticeSum(count);
		chb.add(notice);
		return chb;
		
	}
	/**
	 * 查询
	 * @param tag_notify
	 * @return
	 */
	public static boolean isShow(String tag_notify){
		//消息通知
		if(SCHOOL_NOTIFY.equals(tag_notify)){
			// With no current activity the flag is taken as true. Otherwise the stored preference
			// is read, with true as its default.
			if(MyApp.current_Activity!=null){
				return UserDataCommend.getOriginalBoolean(MyApp.current_Activity
				.getActivity(), SCHOOL_NOTIFY, true);
			}
			return true;
			
		//作业通知
		}else if(WORK_NOTIFY.equals(tag_notify)){
			if(MyApp.current_Activity!=null){
				return UserDataCommend.getOriginalBoolean(MyApp.current_Activity
				.getActivity(), WORK_NOTIFY, true);
			}
			return true;
			
		}
		// Any other tag, including null, is reported as not shown.
		return false;
	}
	/**
	 * 写入是否通知
	 * @param tag_notify
	 * @param isShow
	 */
	public static boolean setShow(String tag_notify,boolean isShow){
	
		// Writes only when the new value differs from the stored one. The default passed is
		// !isShow, so a flag that was never saved always counts as a change. Example: stored true
		// and isShow false pass the check, so false is saved and the table is cleared.
		if(MyApp.current_Activity!=null&&MyApp.current_Activity
				.getActivity()!=null&&isShow!=UserDataCommend.getOriginalBoolean(MyApp.current_Activity
						.getActivity(), tag_notify, !isShow)){
			UserDataCommend.saveOriginalBoolean(MyApp.current_Activity
					.getActivity(), tag_notify, isShow);
			// Switching a category off empties the table that fromNameToDb maps its tag to.
			if(!isShow){
				//删除数据库数据
			    NotifyMsgSQLiteHelper.getInstance().clear(NotifyMsgSQLiteHelper.fromNameToDb(tag_notify));	
			}
			return true;
		}
		return false;
	}
	/**
	 * 信息的通知类型转化为表名
	 * @param notifyName
	 * @return
	 */
	public static String fromNameToDb(String notifyName){
		if(NotifyMsgSQLiteHelper.SCHOOL_NOTIFY.equals(notifyName)){
			return NotifyMsgSQLiteHelper.SCHOOL_TB_NAME;
		}else if(NotifyMsgSQLiteHelper.WORK_NOTIFY.equals(notifyName)){
			return  NotifyMsgSQLiteHelper.CLASS_TB_NAME;
		}
		// An unknown or null name gives null.
		return null;
	}
}
