/*
 * Reads and writes group chat rows through the shared xUtils database MyApp.xDb, using one
 * instance created on first request. Rows are found by the foo column, and insertRecord uses that
 * lookup to update an existing group or save a new one. Database errors are printed and returned
 * as false or null instead of being thrown.
 */
package com.eldero.stzx.ui.xdb.common.util;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.ui.xdb.common.bean.GroupChatBean;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

/**
 * @ClassName GroupChatDBUtils
 * @Description 群聊数据库操作
 */
public class GroupChatDBUtils {
	private static GroupChatDBUtils instance;

	private GroupChatDBUtils() {

	}

	public static GroupChatDBUtils getInstance() {
		if (instance == null) {
			instance = new GroupChatDBUtils();
		}
		return instance;
	}

	/**
	 * 判断群组是否存在
	 * 
	 * @param to
	 * @return
	 */
	public boolean queryIsExit(String to) {
		// A failed query also yields false, which sends insertRecord down its save branch.
		boolean isExit = false;
		try {
			GroupChatBean info = MyApp.xDb.findFirst(Selector.from(
					GroupChatBean.class).where("foo", "=", to));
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

	/**
	 * 查询某条群组数据
	 * 
	 * @param to
	 * @return
	 */
	public GroupChatBean queryARecord(String to) {
		GroupChatBean info = null;
		try {
			info = MyApp.xDb.findFirst(Selector.from(GroupChatBean.class)
					.where("foo", "=", to));
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 添加群组数据
	 * 
	 * @param bean
	 * @return
	 */
	public boolean insertRecord(GroupChatBean bean) {
		boolean isSuccess = false;
		// Upsert keyed on foo: the existence check, the fetch and the update each run their own
		// query against the same row.
		if (queryIsExit(bean.getFoo())) {// 存在
			GroupChatBean oldBean;
			try {
				oldBean = queryARecord(bean.getFoo());
				// The where value equals bean.getFoo(), since the row was found by that equality;
				// casting null to String[] selects the varargs overload with no column list.
				MyApp.xDb.update(bean, WhereBuilder.b("foo", "=",
						oldBean.getFoo()), (String[]) null);
				isSuccess = true;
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
}
