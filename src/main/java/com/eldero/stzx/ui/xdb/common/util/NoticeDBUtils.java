/*
 * Keeps one notice row per message type in MyApp.xDb: insertRecord updates the row whose typeId
 * matches and otherwise saves a new one, and queryAllNotices returns every stored row. Errors are
 * printed and reported as false or null.
 */
package com.eldero.stzx.ui.xdb.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.ui.xdb.common.bean.NoticeBean;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * @ClassName NoticeDBUtils
 * @Description 消息提醒xutils操作类
 */
public class NoticeDBUtils {
	private static NoticeDBUtils instance;

	private NoticeDBUtils() {
	}

	public static NoticeDBUtils getInstance(Context mContext) {
		if (instance == null) {
			instance = new NoticeDBUtils();
		}
		return instance;
	}

	/**
	 * 查询所有通知信息
	 * 
	 * @return
	 */
	public List<NoticeBean> queryAllNotices() {
		List<NoticeBean> noticeBeans = null;
		try {
			// Only DbException is caught here, unlike the other methods; null comes back on that
			// error.
			noticeBeans = MyApp.xDb.findAll(NoticeBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return noticeBeans;
	}

	/**
	 * 存储消息记录
	 * 
	 * @param bean
	 * @return
	 */
	public boolean insertRecord(NoticeBean bean) {
		boolean isSuccess = false;
		// A null or empty typeId makes queryIsExit return false, so such beans are saved as new
		// rows.
		if (queryIsExit(bean.getTypeId())) {// 存在
			NoticeBean oldBean;
			try {
				oldBean = queryARecord(bean.getTypeId());
				// Covers the row being removed between the existence check and this fetch; then
				// nothing is written and false is returned.
				if (oldBean != null) {
					MyApp.xDb.update(bean,
							WhereBuilder.b("typeId", "=", oldBean.getTypeId()), (String[]) null);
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
	 * 判断记录是否存在
	 * 
	 * @param typeID
	 * @return
	 */
	public boolean queryIsExit(String typeID) {
		boolean isExit = false;
		// TextUtils.isEmpty is true for null or "", so no query runs for those.
		if (TextUtils.isEmpty(typeID)) {
			return isExit;
		} else {

			try {
				NoticeBean info = MyApp.xDb.findFirst(Selector.from(
						NoticeBean.class).where("typeId", "=", typeID));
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

	/**
	 * 查询某条系统数据
	 * 
	 * @param typeID
	 * @return
	 */
	public NoticeBean queryARecord(String typeID) {
		NoticeBean info = null;
		try {
			info = MyApp.xDb.findFirst(Selector.from(NoticeBean.class).where(
					"typeId", "=", typeID));
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
}
