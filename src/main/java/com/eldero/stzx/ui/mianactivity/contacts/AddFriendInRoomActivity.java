/*
 * Lets the user tick contacts from their roster groups and start an XMPP group chat with them.
 * onResume loads the groups from the roster, clears every tick and binds a fresh adapter, and
 * messages with what 415 update group and contact ticks through the two refreshExpandListView
 * overloads. The confirm dialog runs submitSelectedStu, which collects the ticked JIDs, creates
 * and configures the room and sends invitations; requestRoom then hands the member list to
 * InventFriendListHandle. Results come back to mHandler as 414 (open the chat) or 413 (failure
 * toast). These steps share currentRoomId, creatRoomName, roomData, friendJids, members and muc,
 * so they must run in this order.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.AddFlockRes;
import com.eldero.stzx.bean.response.FlockList;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.handle.GetRoomListHandle;
import com.eldero.stzx.handle.InventFriendListHandle;
import com.eldero.stzx.ui.adapter.AddFriendRoomAdapter;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.LoginActivity;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.xmpp.manager.ContacterManager;
import com.eldero.stzx.utils.xmpp.manager.MutiChatManager;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;
import com.loopj.android.image.widget.ImageLoaderWithCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 创建多人聊天
 */
public class AddFriendInRoomActivity extends BaseActivity implements View.OnClickListener{
	private ExpandableListView listView;
	public AddFriendRoomAdapter addInRoomAdapter;
	/** 联系人分组信息 */
	private List<ContacterManager.MRosterGroup> groupList;
	/**
	 * Maps JID to nickname for the creator plus each ticked contact. It is filled in
	 * submitSelectedStu and emptied in inviteFriendXmppSend.
	 */
	HashMap<String,String> roomData;
	private String currentRoomId;
	private String creatRoomName;
	private String currentUser,currentNickName,currentUserJid;
	/**
	 * Room from the latest createRoom call; setRoomConfig and invitFriend both act on it, so they
	 * only work after creation has set it.
	 */
	private MultiUserChat muc;
	/**
	 * Comma-joined keys of roomData, so it holds the creator's JID as well as the ticked contacts'
	 * JIDs.
	 */
	private String friendJids;
	/**
	 * friendJids split on commas; it becomes the member list of the flock cached on success.
	 */
	private String[] members;
	
	private ImageView backImg,confirmBtn;
	private TextView tittleText;
	
	/** 房间列表实例*/
	private FlockList tempFlockBean;
	
	/**
	 * Built with mHandler, so its replies are delivered to this activity's handler.
	 */
	private InventFriendListHandle inventHandle;
	/*--------------------------------------创建房间开始-----------------------------------------*/
	private Handler mHandler = new Handler(){
		@Override
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// msg.obj must be an AddFlockRes here, because its flock id is read both for the chat
			// intent and for the cached flock.
			case 414:		//创建房间成功
				Intent intent = new Intent(AddFriendInRoomActivity.this, ChatActivity.class);
				intent.putExtra("to", currentRoomId+"@"+"conference"+"."+XmppConnectionManager.getInstance().getConnection().getServiceName());
				intent.putExtra("roomName", creatRoomName);
				intent.putExtra("isGroupChat", "groupchat");
				intent.putExtra("currentRoomId", currentRoomId);		//用户自定义的房间名，形如room-时间戳加随机串
				intent.putExtra("mFid", ((AddFlockRes) msg.obj).getfId());	//服务器返回的群组ID
				
				System.out.println("邀请好友进入房间的jid"+currentRoomId+"@"+"conference"+"."+XmppConnectionManager.getInstance().getConnection().getServiceName());
				tempFlockBean = new FlockList();
				tempFlockBean.setId(((AddFlockRes) msg.obj).getfId());
				tempFlockBean.setFlockName(currentRoomId);
				tempFlockBean.setDescription(creatRoomName);
				tempFlockBean.setMembers(members);
				// Prepends the new flock to the shared room list only when that list exists and
				// does not already contain an equal entry, so a repeated 414 adds no duplicate.
				if (GetRoomListHandle.mFlockRes != null && GetRoomListHandle.mFlockRes.getFlocks() != null
						&& !GetRoomListHandle.mFlockRes.getFlocks().contains(tempFlockBean) && tempFlockBean != null) {
					GetRoomListHandle.mFlockRes.getFlocks().add(0,tempFlockBean);
				}
				
				startActivity(intent);
				// Finishing removes the picker from the back stack, so leaving the chat does not
				// return to a stale selection.
				finish();
				break;
			case 413:		//创建房间失败
				showToast("创建群聊失败，请检查网络重试~");
				break;
			case 415:
				Log.e("AddFriendInRoom", "------------- REFRESH_EXPAND_LISTVIEW -------");
				
				Bundle bundle = msg.getData();
				if (bundle != null) {
					boolean isGroupOrNot = bundle.getBoolean("isGroupOrNot");
					Log.e("AddFriendInRoom", "-------------  isGroupOrNot = " + isGroupOrNot);
					// The bundle says whether a whole group header or a single contact was
					// toggled; the contact case also carries the contact's JID, which is used for
					// matching.
					if (isGroupOrNot) {
						refreshExpandListView(bundle.getInt("groupPosition"), bundle.getBoolean("isChecked"));
					} else {
						refreshExpandListView(bundle.getInt("groupPosition"), bundle.getInt("childPosition"), 
								bundle.getBoolean("isChecked"), bundle.getString("userId"));
					}
				}
				
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If inflating the layout throws, the image cache is cleared and inflation is tried once
		// more; a second failure shows a toast and finishes before any view lookup.
		try {
			setContentView(R.layout.activity_addfriendlist_layout);
		} catch (Exception e) {
			ImageLoaderWithCache.clearImage();
			try {
				setContentView(R.layout.activity_addfriendlist_layout);
			} catch (Exception e1) {
				Toast.makeText(this, "数据展示异常，请稍候重试!", Toast.LENGTH_LONG).show();
				this.finish();
				e1.printStackTrace();
				return;
			}
			e.printStackTrace();
		}
		listView = (ExpandableListView) findViewById(R.id.contact_list_view);		
		confirmBtn = (ImageView)findViewById(R.id.top_imageview_right);
		backImg = (ImageView)findViewById(R.id.top_back);
		tittleText  =(TextView)findViewById(R.id.top_title);
		tittleText.setText("发起群聊");
        confirmBtn.setBackgroundResource(R.drawable.top_confirm_img);
        confirmBtn.setVisibility(View.VISIBLE);
        confirmBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
		

		inventHandle = new InventFriendListHandle(this, mHandler);
		currentNickName = ContacterManager.getMyUser().getNormalName();
		// The JID is derived from the stored login name, and currentUser is derived back from that
		// JID.
		currentUserJid = StringUtil.getJidByName(getLoginConfig().getUsername());
		currentUser= StringUtil.getUserNameByJid(currentUserJid);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// If the roster cannot be read, the screen gives up and returns to the login page instead
		// of showing an empty list.
		try {
			this.loadFriend();
		} catch (Exception e) {
			e.printStackTrace();
			// 数据恢复失败，回到登录页
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
			finish();
			Toast.makeText(this, "出错啦", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// 重置所有联系人的选中状态
		if (groupList != null) {
			// Ticks live on shared User objects, so they are cleared on each resume; every visit
			// to this screen starts with nothing selected.
			for (int i = 0; i < groupList.size(); i ++) {
				List<User> userlist = groupList.get(i).getUsers();
				if (userlist != null) {
					for (int j = 0; j < userlist.size(); j ++) {
						userlist.get(j).setChoice(0);
					}
				}
			}
		}
		// A new adapter is built on each resume because groupList is replaced by loadFriend.
		addInRoomAdapter = new AddFriendRoomAdapter(this, groupList, mHandler);
		listView.setAdapter(addInRoomAdapter);
        listView.expandGroup(0);//默认展开第一个列表
	}
	
	/**
	 * 加载好友列表
	 */
	public void loadFriend() {
		groupList = ContacterManager.getGroups(XmppConnectionManager.getInstance().getConnection().getRoster());
	}
	
	/**
	 * 列表刷新
	 */
	private  void refreshExpandListView(int groupPosition, boolean isChecked) {
		// Sets the group's done count to its total when it is ticked and to 0 when it is cleared,
		// then copies the state onto every child through changChildStates.
		int groupDoneNum = groupList.get(groupPosition).getDoneNum();
		if (isChecked) {
			int groupList_Child = groupList.get(groupPosition).getTotalNum();
			groupList.get(groupPosition).setDoneNum(groupList_Child);
		} else {
			groupDoneNum = 0;
			groupList.get(groupPosition).setDoneNum(groupDoneNum);
		}
		changChildStates(groupPosition, isChecked);
		
		// Recounts the ticked children of every other group. If the count reaches the group's
		// total (for example 3 of 3), all of that group's children are marked ticked.
		for (int i = 0; i < groupList.size(); i ++) {
			if (i != groupPosition) {
				int curNum = 0;
				for (int j = 0; j < groupList.get(i).getUsers().size(); j ++) {
					if(groupList.get(i).getUsers().get(j).isChoice() == 1) {
						curNum ++;
					}
				}
				groupList.get(i).setDoneNum(curNum);
				if (curNum == groupList.get(i).getTotalNum()) {
					changChildStates(i, true);
				}
			}
		}
		
		addInRoomAdapter.notifyDataSetChanged();
	}
	
	private void refreshExpandListView(int groupPosition, int childPosition, boolean isChecked, 
			String userId) {
		// Searches every group for the JID, so a contact listed in several groups is toggled in
		// each of them. A cleared tick lowers the done count only while it is above 0, so the
		// count never goes negative.
		for (int i = 0; i < groupList.size(); i ++) {
			for (int j = 0; j < groupList.get(i).getUsers().size(); j ++) {
				if (userId.equals(groupList.get(i).getUsers().get(j).getJID())) {
					int groupDoneNum = groupList.get(i).getDoneNum();
					if (isChecked) {
						groupDoneNum ++;
						groupList.get(i).setDoneNum(groupDoneNum);
						groupList.get(i).getUsers().get(j).setChoice(1);
					} else {
						if (groupDoneNum > 0) {
							groupDoneNum --;
							groupList.get(i).setDoneNum(groupDoneNum);
						}
						groupList.get(i).getUsers().get(j).setChoice(0);
					}

				}
			}
		}
		addInRoomAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Sets the choice flag of every user in the group to 1 or 0 and leaves the group's done count
	 * unchanged.
	 */
	private void changChildStates(int groupPosition, Boolean isChecked) {
		for (int i = 0; i < groupList.get(groupPosition).getUsers().size(); i++) {
			if (isChecked) {
				groupList.get(groupPosition).getUsers().get(i).setChoice(1);
			} else {
				groupList.get(groupPosition).getUsers().get(i).setChoice(0);
			}
		}
	}
	
	/**
	 * @param roomId 房间id，一旦设置在本次聊天不可以更改，如果退出，重新进入以后可以更改
	 * @param password 房间密码
	 * @param description 房间简要描述
	 * @param friendList 需要邀请的好友列表
	 * @return 创建成功的群聊，失败时返回null
	 */
	public MultiUserChat createRoom(String roomId, String password, String description, String friendList) {
		// Stays null unless creation and configuration both succeed; callers treat null as
		// failure.
		MultiUserChat chat = null;
		// 当前还没进房间，要先创建房间
		if (XmppConnectionManager.getInstance().getConnection() != null) {
			muc = MutiChatManager.getOrPutMultiUserChatByRoomId(roomId + "@" + "conference" + "."
					+ XmppConnectionManager.getInstance().getConnection().getServiceName());
			
			Log.e("TAG",roomId + "@" + "conference" + "."
					+ XmppConnectionManager.getInstance().getConnection().getServiceName());
			System.out.println("AddInFriendRoom---创建房间id:" + roomId+"@"+"conference"+"."+XmppConnectionManager.getInstance().getConnection().getServiceName()+"房间名称：" + description);

			try {
				// Creates the room on the server with the XMPP user name as the owner's nickname;
				// if that fails, nothing else is attempted.
				muc.create(LoginSuccessInfo.getInstance().xmpp_username);
				Log.e("TAG",LoginSuccessInfo.getInstance().xmpp_username);
			} catch (XMPPException e1) {
				e1.printStackTrace();
				return chat;
			}
			Toast.makeText(AddFriendInRoomActivity.this, "创建群聊成功", Toast.LENGTH_LONG).show();
		
			try {
				// The room description stores the name and the member JIDs joined by a slash, for
				// example "新建群聊/a@host,b@host".
				setRoomConfig("", description+"/"+friendList);
			} catch (XMPPException e1) {
				e1.printStackTrace();
				// If configuration fails, the half-made room is destroyed so that no unconfigured
				// room remains; errors from destroy are only logged.
				try {
					muc.destroy("", roomId + "@" + "conference" + "."
							+ XmppConnectionManager.getInstance().getConnection().getServiceName());
				} catch (XMPPException e) {
					e.printStackTrace();
				}
				return chat;
			} catch (Exception e1) {
				e1.printStackTrace();
				try {
					muc.destroy("", roomId + "@" + "conference" + "."
							+ XmppConnectionManager.getInstance().getConnection().getServiceName());
				} catch (XMPPException e) {
					e.printStackTrace();
				}
				return chat;
			}
			chat = muc;
		}
		
		return chat;
	}
	
	
	/**
	 * Gives every non-hidden field its default answer first and then overrides owner, persistence,
	 * membership, invitation, logging and nickname settings. The password fields are set only when
	 * password is not empty.
	 */
	public void setRoomConfigCopy(String password, String description) throws XMPPException, Exception {
		Form form = muc.getConfigurationForm();
		// 根据原始表单创建一个要提交的新表单。
		Form submitForm = form.createAnswerForm();
		// 向要提交的表单添加默认答复
		Iterator<FormField> fields = form.getFields();
		while (fields.hasNext()) {
			FormField field = fields.next();
			if (!FormField.TYPE_HIDDEN.equals(field.getType()) && field.getVariable() != null) {
				// 设置默认值作为答案
				submitForm.setDefaultAnswer(field.getVariable());
			}
		}
		// 设置房间所有者
		List<String> owners = new ArrayList<String>();
		owners.add(XmppConnectionManager.getInstance().getConnection().getUser());// 用户JID
		submitForm.setAnswer("muc#roomconfig_roomowners", owners);
		
		// 设置聊天室是持久聊天室，即将要被保存下来
		submitForm.setAnswer("muc#roomconfig_persistentroom", true);
		// 房间仅对成员开放
		submitForm.setAnswer("muc#roomconfig_membersonly", false);
		// 允许占有者邀请其他人
		submitForm.setAnswer("muc#roomconfig_allowinvites", true);
		if (!password.equals("")) {
			// 进入是否需要密码
			submitForm.setAnswer("muc#roomconfig_passwordprotectedroom", true);
			// 设置进入密码
			submitForm.setAnswer("muc#roomconfig_roomsecret", password);
		}
		// 记录房间对话
		submitForm.setAnswer("muc#roomconfig_enablelogging", true);
		// 仅允许注册的昵称登录
		submitForm.setAnswer("x-muc#roomconfig_reservednick", true);
		// 允许使用者修改昵称
		submitForm.setAnswer("x-muc#roomconfig_canchangenick", false);
		// 允许用户注册房间
		submitForm.setAnswer("x-muc#roomconfig_registration", false);
		//房间描述
		submitForm.setAnswer("muc#roomconfig_roomdesc", description);
		// 发送已完成的表单（有默认值）到服务器来配置聊天室
		muc.sendConfigurationForm(submitForm);
		
		
	}
	
	/**
	 * Answers only persistence and the description; every other field keeps what the answer form
	 * starts with.
	 */
	private void setRoomConfig(String password, String description) throws XMPPException, Exception {
		Form form = muc.getConfigurationForm();
		// 根据原始表单创建一个要提交的新表单。
		Form submitForm = form.createAnswerForm();
		// 设置聊天室是持久聊天室，即将要被保存下来
		submitForm.setAnswer("muc#roomconfig_persistentroom", true);
		//房间描述
		submitForm.setAnswer("muc#roomconfig_roomdesc", description);
		muc.sendConfigurationForm(submitForm);
		
	}
	
	/**
	 * 邀请指定的好友加入当前群聊
	 * @param roomName 房间名称
	 * @param userJid 邀请的用户jid
	 */
	private void invitFriend(String roomName, String userJid) {
		// A failed invite is logged and swallowed, so the loop in inviteFriendXmppSend goes on to
		// the remaining JIDs.
		String reason = "邀请您加入" + roomName + "群";
		try {
			muc.invite(userJid, reason);
		} catch (Exception e) {
			Log.e("invitFriend", "邀请好友失败");
			e.printStackTrace();
		}
	}

	/**
	 * Joins keys into friendList and values into roomDescription with commas and removes the
	 * trailing comma. Both strings follow the same HashMap iteration order: {a@h=Ann, b@h=Bob}
	 * gives "a@h,b@h" and "Ann,Bob" in some order. A null or empty map appends nothing.
	 */
	public void mapToStrs(HashMap<String, String> keyValues, StringBuffer roomDescription, StringBuffer friendList) {
		if (keyValues != null) {
			Set<String> keys = keyValues.keySet();			
			if (keys.size() > 0) {
				for (String key : keys) {
					friendList.append(key).append(",");
					roomDescription.append(keyValues.get(key)).append(",");
				}
				
				roomDescription.deleteCharAt(roomDescription.length() - 1);
				friendList.deleteCharAt(friendList.length() - 1);
			}
		}
		
	}

	/**
	 * 当前点击确定按钮之后，根据已经选择的好友创建房间返回的加入此房间所需要的信息封装
	 */
	private boolean submitSelectedStu(String roomName){
		int count = 0;
		currentRoomId = roomName;
		roomData = new HashMap<String, String>();
		StringBuffer roomDescription = new StringBuffer();
		StringBuffer friendList = new StringBuffer();
		// The creator is added first so that the creator's JID ends up in friendJids. count
		// includes only ticked contacts, and a contact ticked in two groups counts twice but
		// occupies one map entry.
		roomData.put(StringUtil.getJidByName(getLoginConfig().getUsername()), currentNickName);
		for (int i = 0; i < groupList.size(); i++) {
			for (int j = 0; j < groupList.get(i).getUsers().size(); j++) {
				if(groupList.get(i).getUsers().get(j).isChoice() == 1){
					String nickName = groupList.get(i).getUsers().get(j).getNormalName(); 
					String friendJid = groupList.get(i).getUsers().get(j).getJID();
					roomData.put(friendJid, nickName);
					count++;
				}
			}
		}
		mapToStrs(roomData, roomDescription, friendList);
		creatRoomName = roomDescription.toString();
		// This fixed string overwrites the joined nicknames and is the room name used from here
		// on.
		creatRoomName = "新建群聊";
		friendJids = friendList.toString();
		// With nothing ticked, no room is created; a false return also stops the dialog from
		// calling requestRoom.
		if (count > 0) {
			MultiUserChat chatRoom = createRoom(roomName, "", creatRoomName, "" + friendList);
			if (chatRoom != null) {
				inviteFriendXmppSend();
			} else {
				return false;
			}
		} else {
			showToast("至少选择一个成员！");
			return false;
		}
		return true;
	}
	
	//创建房间后，向选中的成员发出邀请
	private void inviteFriendXmppSend() {
		if (roomData != null && roomData.size() > 0) {
			// keySet is a live view of the map, so removing the creator's JID on the next line
			// also removes it from jids, and the creator is never invited.
			Set<String> jids = roomData.keySet();
			roomData.remove(StringUtil.getJidByName(getLoginConfig().getUsername()));
			for (String jid : jids) {
				invitFriend(creatRoomName, jid);
			}
			if (StringUtil.notEmpty(friendJids)) {
				members = friendJids.split(",");
			}
			// Clearing roomData means a second confirm starts from a fresh map built by
			// submitSelectedStu.
			roomData.clear();
		}
	}
	
	private void requestRoom() {
		// Requests an addFlock with code 417, the member JIDs, the room id and the name; it is
		// skipped when no JIDs were gathered.
		if (StringUtil.notEmpty(friendJids)) {
			inventHandle.loadData(417,"addFlock", friendJids, currentRoomId, creatRoomName);
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){//判断点击的是哪个控件
	  	   case R.id.top_back://返回
	  		   // Opens MainActivity without finishing this screen.
	  		   Intent goBack = new Intent(this, MainActivity.class);
	  		   startActivity(goBack);
               break;
	  	   case R.id.top_imageview_right://点击右边按钮时，为创建群聊
	  		   new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.app_name)).setMessage("是否创建群聊？")
			  	    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener (){
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// The room id is "room-" plus the current time in milliseconds plus
							// five random characters, e.g. "room-" + 1234567890123 + "ab3xz". It
							// is used both as the room name on the server and as the local flock
							// name; lower case, as the server gives room addresses back.
							final String roomName = "room-" + System.currentTimeMillis() + StringUtils.randomString(5).toLowerCase();							
							// Asks the server only after the room was created and invitations were
							// sent.
							if (submitSelectedStu(roomName)) {
								requestRoom();
							}
						}
					})  
					.setNegativeButton(getString(R.string.cancle), new DialogInterface.OnClickListener () {						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
	  	       break;
	  	   default:
	  		   break;
		}
		
	}
}
