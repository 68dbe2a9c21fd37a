/*
 * Manages single-chat contact rows in MyApp.xDb keyed by jId: insertRecord updates the matching
 * row or saves a new one, queryARecord fetches it, and updateARecordByJid rewrites one column of
 * it. SingleChatThread calls insertRecord from a background thread. Errors are printed and
 * reported as false or null.
 */
package com.eldero.stzx.ui.xdb.common.util;

import android.content.Context;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.ui.xdb.common.bean.SingleChatBean;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

/**
 * @ClassName SingleChatDBUtils
 * @Description 单聊天信息数据库xutils操作
 */
public class SingleChatDBUtils {
	private static SingleChatDBUtils instance;

	private SingleChatDBUtils() {
	}

	public static SingleChatDBUtils getInstance(Context mContext) {
		if (instance == null) {
			instance = new SingleChatDBUtils();
		}
		return instance;
	}

	/**
	 * 更新单聊表数据
	 * 
	 * @param jId
	 * @param columnName
	 * @param columnValue
	 * @return
	 */
	public boolean updateARecordByJid(String jId, String columnName,
			String columnValue) {
		SingleChatBean bean;
		boolean updated = false;
		// The row is fetched only to confirm the jId exists; with no match no statement runs and
		// false is returned.
		bean = queryARecord(jId);
		if (bean != null) {
			// columnName is placed into the SQL text, so it must be an exact column of the
			// singlechatbean table; an unknown name makes execNonQuery throw, which is caught and
			// leaves false. For jId "a", columnName "remark" and value "hi" the statement is
			// update singlechatbean set remark=? where jId =? with "hi" and "a" bound.
			try {
				// 值通过绑定参数传入
				MyApp.xDb.execNonQuery(new SqlInfo("update singlechatbean set " + columnName
						+ "=? where jId =?", columnValue, jId));
				// True means the statement ran, not that a stored value changed.
				updated = true;
			} catch (DbException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return updated;
	}

	/**
	 * 查询某个单聊用户信息
	 * 
	 * @param jid
	 * @return
	 */
	public SingleChatBean queryARecord(String jid) {
		SingleChatBean info = null;
		try {
			info = MyApp.xDb.findFirst(Selector.from(SingleChatBean.class)
					.where("jId", "=", jid));
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 添加单聊用户信息
	 * 
	 * @param bean
	 * @return
	 */
	public boolean insertRecord(SingleChatBean bean) {
		boolean isSuccess = false;
		// queryIsExit and queryARecord run the same query; oldBean is null only if the row is
		// removed between them.
		if (queryIsExit(bean.getjId())) {// 存在
			SingleChatBean oldBean;
			try {
				oldBean = queryARecord(bean.getjId());
				if (oldBean != null) {
					MyApp.xDb.update(bean,
							WhereBuilder.b("jId", "=", oldBean.getjId()), (String[]) null);
					isSuccess = true;
				}

			} catch (DbException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			try {
				MyApp.xDb.save(bean);
				isSuccess = true;
			} catch (DbException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}

	/**
	 * 判断指定的单聊用户是否存在
	 * 
	 * @param jid
	 * @return
	 */
	public boolean queryIsExit(String jid) {
		boolean isExit = false;
		try {
			SingleChatBean info = MyApp.xDb.findFirst(Selector.from(
					SingleChatBean.class).where("jId", "=", jid));
			if (info != null) {
				isExit = true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isExit;
	}
}
