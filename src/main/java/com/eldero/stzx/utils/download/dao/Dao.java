/*
 * Stores per-thread download segments in the download_info table, one row per fileId and
 * thread_id, through a single shared instance. init must be called with a Context before any query
 * method, since each of them uses dbHelper. Rows are inserted once when a download is split. Their
 * completed size is then updated as threads progress, read back to resume, and deleted per fileId.
 */
package com.eldero.stzx.utils.download.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldero.stzx.utils.download.DBHelper.DBHelper;
import com.eldero.stzx.utils.download.entity.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class Dao {

	private DBHelper dbHelper;
	private static Dao _dao = new Dao();

	private Dao() {

	}

	/**
	 * Creates the helper only on the first call, so later calls keep the helper built from the
	 * first Context.
	 */
	public void init(Context context) {
		if (dbHelper == null) {
			dbHelper = new DBHelper(context);
		}
	}

	public static Dao getInstance() {
		return _dao;
	}

	/**
	 * Counts the rows for the fileId and returns true when there are none. It also returns true if
	 * reading the count throws, because count then stays 0.
	 */
	public boolean hasNoInfos(String fileId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select count(*)  from download_info where fileId=?";
		Cursor cursor = db.rawQuery(sql, new String[] { fileId });
		int count = 0;
		try {
			cursor.moveToFirst();
			count = cursor.getInt(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return count == 0;
	}

	/**
	 * Synchronized so that concurrent callers do not interleave their inserts. Each segment is
	 * inserted by its own statement, in list order.
	 */
	public synchronized void saveInfos(List<DownloadInfo> infos) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		for (DownloadInfo info : infos) {
			String sql = "insert into download_info(fileId,thread_id,start_pos, end_pos,compelete_size,url,fileSize) values (?,?,?,?,?,?,?)";
			Object[] bindArgs = { info.getFileId(), info.getThreadId(),
					info.getStartPos(), info.getEndPos(),
					info.getCompeleteSize(), info.getUrl(), info.getFileSize() };
			db.execSQL(sql, bindArgs);
		}
	}

	public List<DownloadInfo> getInfos(String fileId) {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select fileId,thread_id, start_pos, end_pos,compelete_size,url,fileSize from download_info where fileId=?";
		Cursor cursor = db.rawQuery(sql, new String[] { fileId });

		try {
			while (cursor.moveToNext()) {
				// Getter order matches the select list: fileId, thread id, start, end, completed
				// size, url, total size.
				DownloadInfo info = new DownloadInfo(cursor.getString(0),
						cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
						cursor.getInt(4), cursor.getString(5), cursor.getInt(6));
				list.add(info);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	public List<String> getAllfileIds() {
		List<String> _fileIds = new ArrayList<String>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// group by yields each fileId once, however many segment rows it has.
		String sql = "select fileId from download_info group by fileId";
		Cursor cursor = db.rawQuery(sql, null);

		try {
			while (cursor.moveToNext()) {
				_fileIds.add(cursor.getString(0));
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return _fileIds;
	}

	/**
	 * Overwrites the stored completed byte count for one segment, matched by both thread id and
	 * fileId. The value is a count of bytes done within the segment, not a file offset.
	 */
	public void updataInfos(int threadId, int compeleteSize, String fileId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "update download_info set compelete_size=? where thread_id=? and fileId=?";
		Object[] bindArgs = { compeleteSize, threadId, fileId };
		db.execSQL(sql, bindArgs);

	}

	public void closeDb() {
		dbHelper.close();
	}

	/**
	 * Removes every segment row of the fileId, so hasNoInfos returns true for it afterwards.
	 */
	public void delete(String fileId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.delete("download_info", "fileId=?", new String[] { fileId });
	}
}
