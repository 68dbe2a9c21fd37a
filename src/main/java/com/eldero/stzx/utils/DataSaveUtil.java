/*
 * Copies login, room, push and contact state from static fields of other classes into an Android
 * Bundle, and writes it back from one. onSaveInstanceState and onRestoreInstanceState share the
 * same keys. Contact maps travel as nested Bundles, through saveContacters and getContacters, with
 * one entry per map key. A key added on one side needs the same key and type on the other.
 */
package com.eldero.stzx.utils;

import android.os.Bundle;

import com.eldero.push.MyPushMessageReceiver;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.GetFlockRes;
import com.eldero.stzx.bean.xmppbean.LoginConfig;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.handle.GetRoomListHandle;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.utils.xmpp.manager.ContacterManager;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DataSaveUtil {
	/**
	 * 
	 * @param inSaveBeans 需要保存值得对象
	 * @param key bundle的key
	 * @param outState
	 */
	public static void saveContacters(Map<String, User> inSaveBeans,String key,Bundle outState) {
		// A null map writes no nested Bundle at all; getContacters later turns that missing entry
		// into an empty map, not null.
		if (inSaveBeans!=null) {
			Bundle _contactbundle = new Bundle();
			Set<String> _keys = inSaveBeans.keySet();
			for (String _key : _keys) {
				// The map's keys become the nested Bundle's keys, so getContacters can rebuild the
				// same pairs.
				_contactbundle.putSerializable(_key, inSaveBeans.get(_key));
			}
			outState.putBundle(key, _contactbundle);
		}
	}
	/**
	 * 保存登录数据
	 * 
	 * @param outState
	 */
	public static void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("loginConfig", XmppConnectionManager.loginConfig);
		outState.putSerializable("loginData", LoginSuccessInfo.getInstance());
		outState.putSerializable("roomData", GetRoomListHandle.mFlockRes);
		outState.putString("current_push", MainActivity.current_push);
		outState.putBoolean("isAddTag", MyPushMessageReceiver.isAddTag);
		outState.putBoolean("isLogin", ImUtil.isLogin);
		saveContacters(ContacterManager.contacters, "contacters", outState);
		saveContacters(ContacterManager.strangers, "strangers", outState);
		outState.putSerializable("myUser", ContacterManager.myUser);
	}
	
	public static Map<String, User> getContacters(String key,Bundle savedInstanceState){
		// savedInstanceState must be non-null. A missing key gives a null nested Bundle and
		// therefore an empty map.
		Bundle _contactbundle = savedInstanceState.getBundle(key);
		Map<String, User> _users = new HashMap<String, User>();
		if (_contactbundle!=null) {
			Set<String> _keys_stranger = _contactbundle.keySet();
			for (String _key : _keys_stranger) {
				_users.put(_key,(User)_contactbundle.getSerializable(_key));
			}
		}
		return _users;
	}
	/**
	 * 获取登录数据
	 * 
	 * @param savedInstanceState
	 */
	public static void onRestoreInstanceState(Bundle savedInstanceState) {
		// An absent key leaves each object field null, and absent booleans read as false.
		XmppConnectionManager.loginConfig = (LoginConfig) savedInstanceState.getSerializable("loginConfig");
		LoginSuccessInfo.loginSuccessInfo = (LoginSuccessInfo) savedInstanceState.getSerializable("loginData");
		GetRoomListHandle.mFlockRes = (GetFlockRes) savedInstanceState.getSerializable("roomData");
		MainActivity.current_push = savedInstanceState.getString("current_push");
		MyPushMessageReceiver.isAddTag = savedInstanceState.getBoolean("isAddTag");
		ImUtil.isLogin = savedInstanceState.getBoolean("isLogin");
		// The contact maps are replaced with new HashMap instances rather than merged into the
		// current ones.
		ContacterManager.contacters = getContacters("contacters", savedInstanceState);
		ContacterManager.strangers = getContacters("strangers", savedInstanceState);
		ContacterManager.myUser = (User) savedInstanceState.getSerializable("myUser");
	}
}
