/*
 * Turns a group address into a list of its members as User objects, using the room list in
 * GetRoomListHandle.mFlockRes. The group is found by comparing the part of the address before '@'
 * with each flock name. Each member id is then resolved through ContacterManager, as a contact, as
 * the logged-in user, or as a stranger.
 */
package com.eldero.stzx.utils;

import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.FlockList;
import com.eldero.stzx.bean.response.GetFlockRes;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.handle.GetRoomListHandle;
import com.eldero.stzx.utils.xmpp.manager.ContacterManager;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取群成员信息
 */
public class GroupInfo {
	/**
	 * These static fields are overwritten on each call. members is reset first, so one group's
	 * members never carry over to the next.
	 */
	private static List<FlockList> flockList;
	private static GetFlockRes mFlockRes;
	private static String[] members;
	private static List<User> userList;
	
	public static List<User> getMembersInfo(String to) {
		mFlockRes = GetRoomListHandle.mFlockRes;
		members = null;
		if (mFlockRes!=null&&to!=null) {
			flockList = mFlockRes.getFlocks();
			String _to = to.split("@")[0];
			if (flockList!=null&&_to!=null) {
				for (int i = 0; i < flockList.size(); i++) {											
					// The loop does not stop at a match, so if two flocks share a name the last
					// one wins.
					if (_to.equals(flockList.get(i).getFlockName())) {
						members = flockList.get(i).getMembers();								
					}
				}
			}
		}
		userList = new ArrayList<User>();
		// An unknown group, or one with no members, yields an empty list.
		if (members!=null&&members.length>0) {
		for (int i = 0; i < members.length; i++) {
			if (members[i]==null) {
				// A null member makes the whole call return null, discarding users already added.
				return null;
			}
			User _friend = ContacterManager.getByUserJid(members[i],XmppConnectionManager.getInstance().getConnection());
				if (_friend == null) {
					String _jid = members[i].split("@")[0];
					// Only the part before '@' is compared with the user's own username.
					if (_jid.equals(LoginSuccessInfo.getInstance().xmpp_username)) {
						_friend = ContacterManager.getMyUser();
						userList.add(_friend);
					}else{
						_friend  = ContacterManager.refreshStrangers(members[i],null);
						userList.add(_friend);
					}
				}else{			
					userList.add(_friend);
				}
			}
		}
		return userList;
	}
}
