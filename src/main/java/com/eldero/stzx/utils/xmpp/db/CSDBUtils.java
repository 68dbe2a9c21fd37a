/*
 * Wraps one SQLiteDatabase taken from a DBManager. Each getInstance call asks the helper for a
 * readable or writable database, and every method passes straight through to insert, update,
 * delete, rawQuery or execSQL. The query methods hand each cursor row to a RowMapper and close the
 * cursor in finally, so callers never hold a cursor.
 */
package com.eldero.stzx.utils.xmpp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 对 DBManager 打开的数据库的增删改查
 */
public class CSDBUtils {

	/**
	 * 把查询结果的一行转换成对象
	 */
	public interface RowMapper<T> {
		/**
		 * index is the zero-based position of the row within the query result.
		 */
		T mapRow(Cursor cursor, int index);
	}

	private final SQLiteDatabase db;

	private CSDBUtils(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * @param readOnly 为 true 时以只读方式打开
	 */
	public static CSDBUtils getInstance(DBManager manager, boolean readOnly) {
		return new CSDBUtils(readOnly ? manager.getReadableDatabase()
				: manager.getWritableDatabase());
	}

	/** 插入一行，返回行ID，失败时为 -1 */
	public long insert(String table, ContentValues values) {
		return db.insert(table, null, values);
	}

	/** 按条件更新，返回更新的行数 */
	public int update(String table, ContentValues values, String where,
			String[] whereArgs) {
		return db.update(table, values, where, whereArgs);
	}

	/** 按 _id 更新，返回更新的行数 */
	public int updateById(String table, String id, ContentValues values) {
		// Matches only rows whose _id equals id, and returns 0 when none does.
		return db.update(table, values, "_id=?", new String[] { id });
	}

	/** 按条件删除，返回删除的行数 */
	public int deleteByCondition(String table, String where, String[] whereArgs) {
		return db.delete(table, where, whereArgs);
	}

	/** 查询，每行经 rowMapper 转换 */
	public <T> List<T> queryForList(RowMapper<T> rowMapper, String sql,
			String[] args) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			int index = 0;
			// index counts from 0, so the mapper sees 0, 1, 2 and so on in cursor order. An empty
			// result gives an empty list.
			while (cursor.moveToNext()) {
				list.add(rowMapper.mapRow(cursor, index++));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** 查询第一行，没有结果时为 null */
	public <T> T queryForObject(RowMapper<T> rowMapper, String sql, String[] args) {
		Cursor cursor = db.rawQuery(sql, args);
		try {
			// Only the first row is mapped, even when the query matches several.
			if (cursor.moveToFirst()) {
				return rowMapper.mapRow(cursor, 0);
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/** 查询语句结果的行数 */
	public int getCount(String sql, String[] args) {
		Cursor cursor = db.rawQuery(sql, args);
		try {
			// Counts the rows the whole query returns, unlike getCountS, which asks SQLite for
			// count(*).
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	/**
	 * 满足条件的行数
	 * 
	 * @param tableAndWhere 表名与条件，如 "im_msg_his where msg_xmppmessageid=?"
	 */
	public int getCountS(String tableAndWhere, String[] args) {
		// tableAndWhere is joined into the SQL text and only its ? placeholders are bound from
		// args. For example, "im_msg_his where msg_xmppmessageid=?" with one arg counts the rows
		// with that message id.
		Cursor cursor = db.rawQuery("select count(*) from " + tableAndWhere, args);
		try {
			// count(*) yields one row; the 0 fallback covers a cursor that has none.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	public void execSQL(String sql) {
		db.execSQL(sql);
	}
}
