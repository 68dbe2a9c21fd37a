/*
 * Stores the user's group-chat rooms in the im_room_his table of a per-user database and reads
 * them back. A lazily created singleton opens the database named after the username saved in the
 * eim_login_set preferences. Rooms are written either in bulk from a FlockList list as one SQL
 * statement or one at a time through ContentValues, and both paths flatten members into a single
 * comma-separated string.
 */
package com.eldero.stzx.utils.xmpp.manager;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.eldero.stzx.bean.response.FlockList;
import com.eldero.stzx.bean.xmppbean.MutiRoomBean;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.xmpp.db.CSDBUtils;
import com.eldero.stzx.utils.xmpp.db.DBManager;

import java.util.Arrays;
import java.util.List;

public class MutiRoomManager {
	/**
	 * Static, so the database chosen when the singleton is first built stays in use.
	 */
	private static DBManager manager = null;

	private static MutiRoomManager messageManager = null;

	private MutiRoomManager(Context context) {
		super();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"eim_login_set", Context.MODE_PRIVATE);
		String xmpp_username = sharedPreferences.getString("username", null);
		// The database name is the username plus chinasoftdb; if no username is saved, the
		// concatenation uses the text null as the prefix.
		manager = DBManager.getInstance(context, xmpp_username + "chinasoftdb");
	}

	public static MutiRoomManager getInstance(Context context) {
		// Only the first call's context is used; later calls return the same instance.
		if (null == messageManager) {

			messageManager = new MutiRoomManager(context);
		}
		return messageManager;
	}

	/** 获取所有的多人聊天记录 */
	public List<MutiRoomBean> getRoomListByFrom() {
		CSDBUtils st = CSDBUtils.getInstance(manager, false);
		// Reads every row with no filter, mapping each row to a MutiRoomBean with name, JID and
		// member string.
		List<MutiRoomBean> roomList = st.queryForList(
				new CSDBUtils.RowMapper<MutiRoomBean>() {

					@Override
					public MutiRoomBean mapRow(Cursor rs, int rowNum) {
						MutiRoomBean room = new MutiRoomBean();
						room.setRoomName(rs.getString(rs
								.getColumnIndex("roomname")));
						room.setRoomJid(rs.getString(rs
								.getColumnIndex("roomjid")));
						room.setRoomMember(rs.getString(rs
								.getColumnIndex("room_member")));
						return room;
					}
				},
				"select roomname,roomjid,room_member from im_room_his", null);
		return roomList;
	}

	/** 保存房间信息列表到本地数据库 */
	public void saveRoomList(List<FlockList> roomList) {
		// Returns early on an empty list because the statement below needs at least one SELECT.
		if (roomList.isEmpty()) {
			return;
		}
		// Builds one statement; for example, two rooms give insert into im_room_his(...) SELECT
		// 'a','x','m1' UNION ALL SELECT 'b','y','m2', which inserts all rows in one execSQL.
		StringBuffer sbf = new StringBuffer(
				"insert into im_room_his(roomname,roomjid,room_member) ");
		for (int i = 0; i < roomList.size(); i++) {
			FlockList flocks = roomList.get(i);
			sbf.append("SELECT ");
			// Column order matters: the description goes to roomname, the flock name to roomjid
			// and the members to room_member.
			sbf.append("'" + escapeSql(flocks.getDescription()) + "'").append(",")
					.append("'" + escapeSql(flocks.getFlockName()) + "'").append(",")
					.append("'" + escapeSql(getRoomMember(flocks.getMembers())) + "'");
			if (i != roomList.size() - 1) {
				sbf.append(" UNION ALL ");
			}
		}
		CSDBUtils st = CSDBUtils.getInstance(manager, false);
		st.execSQL(sbf.toString());
	}

	/** 转义SQL字符串中的单引号 */
	private String escapeSql(String value) {
		// Doubles each single quote so the value fits inside a quoted literal; for example, it's
		// becomes it''s.
		return String.valueOf(value).replace("'", "''");
	}

	/** 保存房间信息到本地数据库 */
	public long saveRoomInfo(FlockList flock) {
		CSDBUtils st = CSDBUtils.getInstance(manager, false);
		ContentValues contentValues = new ContentValues();
		// When non-empty, the alias wins over the description as roomname, whereas saveRoomList
		// always uses the description.
		contentValues.put("roomname", StringUtil.empty(flock.getAliasName()) ? flock.getDescription() : flock.getAliasName()); // 房间的name
		contentValues.put("roomjid", flock.getFlockName()); // 房间的jid
		contentValues.put("room_member", getRoomMember(flock.getMembers())); // 房间成员
		return st.insert("im_room_his", contentValues);
	}

	/** 将成员数组转换为逗号分隔的字符串 */
	private String getRoomMember(String[] roomMeber) {
		String roomMember = null;
		// Arrays.toString gives [a, b], and stripping the brackets leaves a, b, so members are
		// separated by a comma and a space. Returns null when StringUtil.notEmpty rejects the
		// array.
		if (StringUtil.notEmpty(roomMeber)) {
			String temp = Arrays.toString(roomMeber);
			if (StringUtil.notEmpty(temp) && temp.indexOf("[") >= 0 && temp.lastIndexOf("]") >= 0) {
				roomMember = temp.substring(1, temp.length() - 1);
			}
		}
		return roomMember;
	}
}
