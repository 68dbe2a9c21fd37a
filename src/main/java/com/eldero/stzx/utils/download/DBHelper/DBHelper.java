/*
 * Creates and versions the SQLite database download.db, which holds one table of per-segment
 * download progress.
 */
package com.eldero.stzx.utils.download.DBHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 多线程下载的断点记录库：表 download_info 每行是一个文件（fileId）的一段（thread_id），
 * 记录该段起止位置和已完成的字节数。Dao 读写此表。
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "download.db";
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The columns match the fields of DownloadInfo, and _id is an autoincrement key.
		db.execSQL("create table download_info(_id integer PRIMARY KEY AUTOINCREMENT, fileId char, "
				+ "thread_id integer, start_pos integer, end_pos integer, compelete_size integer, "
				+ "url char, fileSize integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table and recreates it, so any saved progress for unfinished
		// downloads is lost whenever the version number changes.
		db.execSQL("drop table if exists download_info");
		onCreate(db);
	}
}
