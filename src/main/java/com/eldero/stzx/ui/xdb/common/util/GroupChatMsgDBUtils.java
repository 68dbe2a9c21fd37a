/*
 * Stores group chat member entries in MyApp.xDb keyed by the pair of group_id and userJid, so
 * insertRecord keeps one row per user per group and overwrites it on later calls. Other methods
 * list a group's rows, test for or fetch one pair, and find a stored avatar for a user across all
 * groups. Errors are printed and returned as false or null.
 */
package com.eldero.stzx.ui.xdb.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.ui.xdb.common.bean.GroupChatMsgBean;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * @ClassName GroupChatMsgDBUtils
 * @Description 群发聊天信息数据库操作
 */
public class GroupChatMsgDBUtils {
	private static GroupChatMsgDBUtils instance;

	private GroupChatMsgDBUtils() {
	}

	public static GroupChatMsgDBUtils getInstance(Context mContext) {
		if (instance == null) {
			instance = new GroupChatMsgDBUtils();

		}
		return instance;
	}

	/**
	 * 获取群组中某个用户的头像
	 * 
	 * @param userid
	 * @return
	 */
	public GroupChatMsgBean getUserIconFromUserJid(String userid) {
		GroupChatMsgBean groupChatMsgBean = null;
		try {
			// Scans every row for this userJid across all groups and returns the first whose
			// userUrl is non-empty; for rows A with an empty URL and B with a URL set, it returns
			// B. Null comes back when no row has a URL or the query fails.
			List<GroupChatMsgBean> lists = MyApp.xDb.findAll(Selector.from(
					GroupChatMsgBean.class).where("userJid", "=", userid));
			if (lists != null && lists.size() > 0) {
				for (GroupChatMsgBean model : lists) {
					if (!TextUtils.isEmpty(model.getUserUrl())) {
						groupChatMsgBean = model;
						break;
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return groupChatMsgBean;
	}

	/**
	 * 判断该群组信息是否存在
	 * 
	 * @param group_id
	 * @param userId
	 * @return
	 */
	public boolean queryIsExit(String group_id, String userId) {
		// Both columns must match; the same user in another group counts as absent.
		boolean isExit = false;
		try {
			GroupChatMsgBean info = MyApp.xDb.findFirst(Selector.from(
					GroupChatMsgBean.class).where("group_id", "=", group_id)
					.and("userJid", "=", userId));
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
	 * 存储群组消息列表 从群id获取群消息
	 * 
	 * @param group_id
	 * @return
	 */
	public List<GroupChatMsgBean> queryAllRecordByGroudId(String group_id) {
		// Null is returned on a database error, so callers must check before iterating.
		List<GroupChatMsgBean> lists = null;
		try {
			lists = MyApp.xDb.findAll(Selector.from(GroupChatMsgBean.class)
					.where("group_id", "=", group_id));
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lists;
	}

	/**
	 * 查询某条群聊消息数据
	 * 
	 * @param group_id
	 * @param userId
	 * @return
	 */
	public GroupChatMsgBean queryARecord(String group_id, String userId) {
		GroupChatMsgBean info = null;
		try {
			info = MyApp.xDb.findFirst(Selector.from(GroupChatMsgBean.class)
					.where("group_id", "=", group_id).and("userJid", "=", userId));
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 添加群聊消息数据
	 * 
	 * @param bean
	 * @return
	 */
	public boolean insertRecord(GroupChatMsgBean bean) {
		boolean isSuccess = false;
		// A failed lookup takes the save branch; if the row is removed between this check and the
		// fetch, oldBean is null and false is returned without writing.
		if (queryIsExit(bean.getGroup_id(), bean.getUserJid())) {// 存在
			GroupChatMsgBean oldBean;
			try {
				oldBean = queryARecord(bean.getGroup_id(), bean.getUserJid());
				if (oldBean != null) {
					// The where clause repeats both key columns so only that member's row in that
					// group is overwritten with the new bean's values.
					MyApp.xDb.update(
							bean,
							WhereBuilder.b("group_id", "=",
									oldBean.getGroup_id()).and("userJid", "=",
									oldBean.getUserJid()), (String[]) null);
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
}
