/*
 * Shows the roster groups as an expandable checklist so the user can pick friends and invite them
 * into the group chat room passed in the "to" extra. onCreate loads the groups and starts a thread
 * that, after a delay, finds friends whose display names appear in the "nameArray" extra and posts
 * their positions to mHandler, which ticks them. onResume rebuilds the adapter from a fresh roster
 * load with every choice cleared, and tick changes come back as message 415. Pressing confirm
 * collects the ticked users plus the current user, sends XMPP invitations into the "to" room, then
 * through message 414 updates the cached room list and opens ChatActivity. The room creation,
 * configuration and invitation helpers share the muc field, which must point at the right room
 * before they use it.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import android.annotation.SuppressLint;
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
import com.eldero.stzx.bean.response.FlockList;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.handle.GetRoomListHandle;
import com.eldero.stzx.handle.InventFriendListHandle;
import com.eldero.stzx.ui.adapter.AddFriendRoomAdapter;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.LoginActivity;
import com.eldero.stzx.ui.view.complexlistview.NodeResource;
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
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 邀请好友列表
 */
public class CopyOfAddFriendInRoomActivity extends BaseActivity implements View.OnClickListener{

	private ExpandableListView listView;
	public AddFriendRoomAdapter addInRoomAdapter;
	private TextView tittleText,myNameText;
	private ImageView backImg,confirmBtn;
	
	private User friendInfo;
	private MultiUserChat muc;
	    /** 群组对象 */
    private ContacterManager.MRosterGroup groupInfo;
	private ArrayList<ContacterManager.MRosterGroup> rGroups;  
    List<NodeResource> list = new ArrayList<NodeResource>();
	/**
	 * The JIDs from friendJids split at commas; filled by inviteFriendXmppSend and stored as the
	 * room's member list in messages 414 and 436.
	 */
	private String[] members;
	
	/**
	 * Display names from the "nameArray" extra; CompareNameThread ticks every roster user whose
	 * normal name equals one of them.
	 */
	private String[] tmp;
	private CompareNameThread thread;
	private List<User> friendList;
	
	private String creatRoomName;
	/**
	 * JID-to-nickname map of the current user and every ticked friend, built on confirm and
	 * cleared once invitations are sent.
	 */
	HashMap<String,String> roomData;
	private  String currentUser,currentUserJid,currentNickName,roomName,friendJids,currentRoomId,to;
	
	private boolean dagou;
	private FlockList tempFlockBean;
	/**上传参数*/
	private InventFriendListHandle inventHandle;
	/**
	 * Groups shown by the adapter; the group and child positions sent by the adapter and by the
	 * name thread index into this list.
	 */
	private List<ContacterManager.MRosterGroup> groupList; 
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If inflating the layout throws, the image cache is cleared and inflation is retried
		// once; a second failure finishes the activity and returns before any view lookup.
		try {
			setContentView(R.layout.activity_addfriendlist_layout);
		} catch (Exception e) {
			ImageLoaderWithCache.clearImage();
			try {
				setContentView(R.layout.activity_addfriendlist_layout);
			} catch (Exception e1) {
				Toast.makeText(CopyOfAddFriendInRoomActivity.this, "数据展示异常，请稍候重试!", Toast.LENGTH_LONG).show();
				finish();
				e1.printStackTrace();
				return;
			}
			e.printStackTrace();
		}
		listView = (ExpandableListView)findViewById(R.id.contact_list_view);
		confirmBtn = (ImageView) findViewById(R.id.top_imageview_right);
		backImg = (ImageView) findViewById(R.id.top_back);
		myNameText = (TextView) findViewById(R.id.friend_list_myName);
		tittleText = (TextView) findViewById(R.id.top_title);
		tittleText.setText("发起群聊");
		confirmBtn.setBackgroundResource(R.drawable.top_confirm_img);
		confirmBtn.setVisibility(View.VISIBLE);
		confirmBtn.setOnClickListener(this);
		backImg.setOnClickListener(this);
		
		// This handle is given mHandler, the same handler that the adapter and the name thread
		// post to.
		inventHandle = new InventFriendListHandle(this, mHandler);
				
		// This nickname and the JID derived below stand for the current user in the description
		// and member list built on confirm.
		currentNickName = ContacterManager.getMyUser().getNormalName();
		currentUserJid = StringUtil.getJidByName(
				getLoginConfig().getUsername());
		currentUser = StringUtil.getUserNameByJid(currentUserJid);
		try {
			loadFriend();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must follow loadFriend: the thread stores the groupList reference when it is constructed
		// and stops early if that reference is null.
		ChoiceFriends();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			loadFriend();
		} catch (Exception e) {
			e.printStackTrace();
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
			finish();
			Toast.makeText(CopyOfAddFriendInRoomActivity.this, "出错啦", Toast.LENGTH_SHORT).show();
			return;
		}
		// Clears every choice flag on the freshly loaded users, so the list starts with nothing
		// ticked; preselection arrives afterwards through message 435.
		if(this.groupList != null){
			for(int i = 0; i < this.groupList.size(); i++){
				List<User> userlist = groupList.get(i).getUsers();
				if(userlist != null){
					for(int j = 0; j < userlist.size(); j++)
						userlist.get(j).setChoice(0);
				}	
			}
		}
		// A new adapter is needed because loadFriend replaced groupList; it receives mHandler,
		// whose case 415 applies tick changes.
		addInRoomAdapter = new AddFriendRoomAdapter(this,groupList,mHandler);
		addInRoomAdapter.notifyDataSetChanged();
		listView.setAdapter(addInRoomAdapter);
		listView.expandGroup(0);
	}
	
	/**接受好友列表传来的列表变量*/
	private void ChoiceFriends() {
		Intent intent = getIntent();
		to = intent.getStringExtra("to");
		// getExtras() returns null when the intent has no extras, so this line needs the starting
		// intent to carry at least one extra.
		tmp = intent.getExtras().getStringArray("nameArray");

		thread = new CompareNameThread();
		thread.start();
	}
	 
	/**
	 * Replaces groupList with groups built from the roster of the current connection, dropping the
	 * previous list and its choice flags.
	 */
	public void loadFriend() {
		groupList = ContacterManager.getGroups(
				XmppConnectionManager.getInstance().getConnection().getRoster());
	}
	
	/** 处理分组全选 */
	private void refreshExpandListView(int groupPosition,boolean isChecked){
		
		int checkNum = groupList.get(
				groupPosition).getDoneNum();// 已选人数
		
		int assignNum = 0;// 当前群 已分配人数
		
		// Ticking a group header sets its done count to the total and ticks every child; unticking
		// sets the count to 0 and clears every child.
		if (isChecked) {
			assignNum = groupList.get(
					groupPosition).getTotalNum();
			groupList.get(groupPosition)
					.setDoneNum(assignNum);
		} else {
			assignNum = 0;
			groupList.get(groupPosition)
					.setDoneNum(assignNum);
		}
		
		changChildStates(groupPosition, isChecked); // 改变组下的children状态
		
		// 另一个组全选中
		for (int i = 0; i < groupList.size(); i++) {
			// Each other group's done count is recomputed from its users' choice flags, and a
			// group whose count equals its total is fully ticked. Example: 2 of 3 ticked gives
			// doneNum 2 and nothing else; 3 of 3 gives doneNum 3.
			if (i != groupPosition) {
				int currentStu = 0;
				// 全选
				for (int j = 0; j < groupList.get(i).getUsers()
						.size(); j++) {
					if (groupList.get(i).getUsers().get(j)
							.isChoice() == 1) {
						currentStu += 1;
					}
				}
				groupList.get(i).setDoneNum(currentStu);
				if (currentStu == groupList.get(i).getTotalNum()) {
					changChildStates(i, true);
				}
			}
		}
		addInRoomAdapter.notifyDataSetChanged();
	}
	
	
	/** 处理单个好友选择 */
	private void refreshExpandListView(int groupPosition,int childPosition,boolean isChecked,String userId){
		// The friend is found by JID in all groups rather than by the given positions, so every
		// entry with that JID is toggled and counted in its own group.
		for (int i = 0; i < groupList.size(); i++) {
			for (int j = 0; j < groupList.get(i).getUsers()
					.size(); j++) {
				if (userId
						.equals(groupList.get(i)
								.getUsers().get(j).getJID())) {
					int checkNum = groupList.get(i)
							.getDoneNum();
					if (isChecked) {
						checkNum += 1;
						groupList.get(i).setDoneNum(
								checkNum);
						groupList.get(i)
								.getUsers().get(j)
								.setChoice(1);
					} else {
						// Lowering only from above 0 keeps doneNum from going negative when an
						// untick arrives for an uncounted user.
						if(checkNum > 0){
							checkNum -= 1; 
							groupList.get(i).setDoneNum(
									checkNum);
						}
						
						groupList.get(i)
								.getUsers().get(j)
								.setChoice(0);
					}
				}
			}
		}
		addInRoomAdapter.notifyDataSetChanged();
	}
	

	/** 改变好友状态 */
	private void changChildStates(int groupPosition, Boolean isChecked) {
		// Only the choice flags change here; callers adjust the group's done count themselves.
		for (int i = 0; i < groupList.get(groupPosition)
				.getUsers().size(); i++) {
			if (isChecked) {
				groupList.get(groupPosition).getUsers()
						.get(i).setChoice(1);
			} else {
				groupList.get(groupPosition).getUsers()
						.get(i).setChoice(0);
			}
		}
	}
	
	
	/**
	 * 普通群聊的创建
	 * @param roomName
	 * @param password
	 * @param description
	 * @param friendList
	 * @return MultiUserChat
	 *            连接对象
	 */
	public MultiUserChat createRoom(String roomName, String password,
			String description,String friendList) {
		// Returns null when there is no connection, when creation fails or when configuration
		// fails; otherwise returns the same chat that is stored in the muc field.
		MultiUserChat chat = null;
		if (XmppConnectionManager.getInstance().getConnection() != null) {
			muc = MutiChatManager.getOrPutMultiUserChatByRoomId(
					roomName
							+ "@conference."
							+ XmppConnectionManager.getInstance()
									.getConnection().getServiceName());   //得到要获取的MultiUserChat
			System.out.println("AddInFriendRoom---创建房间id:"+roomName
							+ "@conference."
							+ XmppConnectionManager.getInstance()
									.getConnection().getServiceName()+"房间名称："+description);
			// Creation uses the XMPP username as this user's nickname in the room; an
			// XMPPException returns null before any configuration.
			try {
				// 创建房间
				muc.create(LoginSuccessInfo.getInstance().xmpp_username);
			} catch (XMPPException e) {
				e.printStackTrace();
				return null;
			}
			Toast.makeText(this, "创建群聊成功", Toast.LENGTH_LONG).show();
			// The description joins the nickname list and the JID list with "/", e.g.
			// "Ann,Bob/a@h,b@h", and no password is set.
			try {
				setRoomConfig("",description+"/"+friendList);// 设置聊天室描述
			} catch (XMPPException e) {
				e.printStackTrace();
				// A room that fails configuration is destroyed before returning null, so a failed
				// call leaves no newly created room behind; the next catch does the same for other
				// exceptions.
				try {
					// 设置错误时，销毁聊天室
					muc.destroy("", roomName
							+ "@conference."
							+ XmppConnectionManager.getInstance()
									.getConnection()
									.getServiceName());
				} catch (XMPPException ex) {
					ex.printStackTrace();
				}
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				try {
					// 设置错误时，销毁聊天室
					muc.destroy("", roomName
							+ "@conference."
							+ XmppConnectionManager.getInstance()
									.getConnection()
									.getServiceName());
				} catch (XMPPException ex) {
					ex.printStackTrace();
				}
				return null;
			}
			chat = muc;
		}
		return chat;
	}
	
	
	/**
	 * @描述  设置房间完整配置
	 * @param password   房间密码
	 * @param description　　房间描述
	 */
	public void setRoomConfigCopy(String password, String description) throws XMPPException, Exception { 
		// Every non-hidden field that has a variable first gets its default answer, then the
		// listed options are overridden; muc must already point at a room this user can configure.
		Form form = muc.getConfigurationForm();
		// 根据原始表单创建一个要提交的新表单。
		Form submitForm = form.createAnswerForm(); 
		// 设置不需要修改配置项
		for (Iterator<FormField> fields = form.getFields();  fields.hasNext();) { 
			FormField field = fields.next(); 
			if (!FormField.TYPE_HIDDEN.equals(field.getType()) && field.getVariable() != null) { 
				// 设置默认值作为答案
				submitForm.setDefaultAnswer(field.getVariable());
			} 
		} 
		// 设置聊天室的新拥有者
		List<String> owners = new ArrayList<String>();
		owners.add(XmppConnectionManager.getInstance()
				.getConnection().getUser());// 用户JID
		// The connected user's full JID becomes the only owner listed.
		submitForm.setAnswer("muc#roomconfig_roomowners", owners);
		// 设置永久房间
		submitForm.setAnswer("muc#roomconfig_persistentroom", true);
		// 设置仅会员可加入
		submitForm.setAnswer("muc#roomconfig_membersonly", false);
		// 允许占有者邀请别人
		submitForm.setAnswer("muc#roomconfig_allowinvites", true);
		// 进入是否需要密码
		if (!password.equals("")) { 
			// Password protection is turned on only for a non-empty password; otherwise those two
			// fields keep their defaults.
			submitForm.setAnswer("muc#roomconfig_passwordprotectedroom", true);
			submitForm.setAnswer("muc#roomconfig_roomsecret", password);
		} 
		// 是否记录会议记录
		submitForm.setAnswer("muc#roomconfig_enablelogging", true);
		// 仅允许注册的昵称登陆
		submitForm.setAnswer("x-muc#roomconfig_reservednick", true);
		// 允许使用者修改昵称
		submitForm.setAnswer("x-muc#roomconfig_canchangenick", false);
		//允许用户注册房间
		submitForm.setAnswer("x-muc#roomconfig_registration", false);
		submitForm.setAnswer("muc#roomconfig_roomdesc", description);
		// 发送已完成的表单（有默认值）到服务器来配置聊天室
		muc.sendConfigurationForm(submitForm); 
	}
	
	
	/**
	 * 设置房间
	 * @param password  密码
	 * @param description 描述
	 * @throws XMPPException
	 * @throws Exception
	 */
	private void setRoomConfig(String password, String description) throws XMPPException, 
	Exception { 
		// Only persistence and the description are answered; every other field of the answer form
		// is sent as created.
		Form form = muc.getConfigurationForm();
		// 根据原始表单创建一个要提交的新表单。
		Form submitForm = form.createAnswerForm();
		// 设置永久房间
		submitForm.setAnswer("muc#roomconfig_persistentroom", true);
		submitForm.setAnswer("muc#roomconfig_roomdesc", description);
		// 发送已完成的表单（有默认值）到服务器来配置聊天室
		muc.sendConfigurationForm(submitForm);
	}
	
	
	/**
	 * 邀请好友
	 * @param roomName
	 * @param userJid
	 */
	private void invitFriend(String roomName,String userJid)
	{
		try {
			// Failures are logged and swallowed so that one failed invitation does not stop the
			// loop in inviteFriendXmppSend; callers pass the nickname list as roomName.
			muc.invite(userJid, "邀请您加入"+roomName+"群");
		} catch (Exception e) {
			Log.e("invitFriend", "邀请好友失败");
			e.printStackTrace();
		}
	}
	
	/**
	 * @描述  键值对转成字符串
	 * @param keyValues
	 * @param roomDescription
	 * @param friendList
	 */
	public void mapToStrs(HashMap<String,String> keyValues,StringBuffer roomDescription,StringBuffer friendList){
		// Keys go to friendList and values to roomDescription in the same map iteration order,
		// comma-separated. Example: {a@h=Ann, b@h=Bob} gives "a@h,b@h" and "Ann,Bob", the pairs in
		// HashMap order. A null or empty map leaves both buffers unchanged.
		if(keyValues != null)
		{
			Set<String> keys = keyValues.keySet();
			if(keys.size() > 0)
			{
				for(String key:keys)
				{
					friendList.append(key).append(",");
					roomDescription.append(keyValues.get(key)).append(",");
				}
				// At least one entry appended a comma to each buffer, so there is a character to
				// delete in both.
				roomDescription.deleteCharAt(roomDescription.length() - 1);
				friendList.deleteCharAt(friendList.length() - 1);
			}
		}
	}
	
	
	/**
	 * @描述   创建群组
	 * @param roomName
	 * @return
	 */
	private boolean submitSelectedStu(String roomName){
		
		currentRoomId = roomName;
		roomData = new HashMap<String,String>();
		StringBuffer roomDescription = new StringBuffer();
		StringBuffer friendList = new StringBuffer();
		// The current user goes in first so they appear in the description and JID list; a ticked
		// JID that is already present overwrites its nickname.
		roomData.put(StringUtil.getJidByName(getLoginConfig().getUsername()), currentNickName);  // 将自己jid和nickname添加进去
		for (int i = 0; i < groupList.size(); i++) {
			for (int j = 0; j < groupList.get(i)
					.getUsers().size(); j++) {
				if (groupList.get(i).getUsers().get(j)
						.isChoice() == 1) {
					String nickName = groupList.get(i).getUsers()
							.get(j).getNormalName();
					String friendJid = groupList.get(i).getUsers()
							.get(j).getJID();
					
					roomData.put(friendJid, nickName);  // 添加jid和nickname
				}
			}
		}
		mapToStrs(roomData,roomDescription,friendList);
		creatRoomName = roomDescription.toString();
		friendJids = friendList.toString(); 
		
		// This local muc hides the field; createRoom sets the field, and inviteFriendXmppSend then
		// rebinds it to the "to" room before inviting.
		MultiUserChat muc = createRoom(roomName,"",creatRoomName,friendJids+""); 
		System.out.println("AddInRoom:未加入房间");
		// Invitations are sent only when creation and configuration both succeeded.
		if(muc != null)
		{
			inviteFriendXmppSend();
			return true;
		}
		return false;
	}
	
	/**
	 * @描述  邀请好友加入群聊的xmpp服务器发送
	 */
	private void inviteFriendXmppSend() {
		// Does nothing unless roomData was filled by a caller such as addFriendInRoom or
		// submitSelectedStu.
		if(this.roomData != null && this.roomData.size() > 0){
			Set<String> jids = roomData.keySet();
			// jids is a live view of the map's keys, so this removal also takes the own JID out of
			// the loop below, and the current user is not invited.
			roomData.remove(StringUtil.getJidByName(getLoginConfig().getUsername())); // 去掉自己jid
			// The invitations go to the room named by the "to" extra, fetched or cached by
			// MutiChatManager, so to must be set.
			muc = MutiChatManager.getOrPutMultiUserChatByRoomId(to);
			for (String jid : jids)
			{
				//邀请好友
				invitFriend(creatRoomName,jid);
			}
			// friendJids was built before the removal above, so members still includes the current
			// user's JID.
			if (StringUtil.notEmpty(friendJids)) {
				members = friendJids.split(",");
			}
			// Clearing happens after the loop because jids reads from this map.
			roomData.clear();
		}
	}
	
	/**
	 * @描述  请求服务器加入群chat
	 */
	private void requestRoom(){
		// The request is sent only when friendJids is non-empty, and it uses the room id and
		// nickname list from the last build.
		if (StringUtil.notEmpty(friendJids)) {
			inventHandle.loadData(417, "addFlock", friendJids,currentRoomId,creatRoomName);
		}
	}
	
	/**
	 *  @描述   服务器是否存在房间
	 * @throws Exception
	 */
	private FlockList isExistRoom() throws Exception{
		// Looks for a cached room whose members are exactly the current user plus the ticked
		// friends.
		HashMap<String,String>  roomMap= new HashMap<String,String>();
		roomMap.put(StringUtil.getJidByName(getLoginConfig().getUsername()), currentNickName);
		for (int i = 0; i < groupList.size(); i++) {
			for (int j = 0; j < groupList.get(i)
					.getUsers().size(); j++) {
				if (groupList.get(i).getUsers().get(j)
						.isChoice() == 1) {
					String nickName = groupList.get(i).getUsers()
							.get(j).getNormalName();
					String friendJid = groupList.get(i).getUsers()
							.get(j).getJID();
					roomMap.put(friendJid, nickName);
				}
			}
		}
		for(FlockList flockList:GetRoomListHandle.mFlockRes.getFlocks()){
			String[] mems= flockList.getMembers();
			FlockList temp = flockList;
			// A room matches when its member count equals the map size and each member is a key.
			// Example: chosen {me, a, b} matches [b, me, a]; [a, b, c] fails at c and the scan
			// goes on. Returns the first match, or null.
			if(flockList.getMembers().length == roomMap.size()){
				for(String mem:mems){
					if(!roomMap.containsKey(mem)){
						temp = null;
						break;
					}
				}
				if(temp != null){
					return temp;
				}
			}
		}
		return null;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_imageview_right:
				addFriendInRoom();   // 添加好友至群聊
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * @描述 添加好友至群聊
	 */
	private void addFriendInRoom(){
		currentRoomId = to.split("@conference.")[0];
		roomData = new HashMap<String,String>();
		StringBuffer roomDescription = new StringBuffer();
		StringBuffer friendList = new StringBuffer();
		roomData.put(StringUtil.getJidByName(getLoginConfig().getUsername()), currentNickName);
		for(int i = 0; i < groupList.size(); i++)
		{
			for(int j = 0; j < groupList.get(i).getUsers().size(); j++)
			{
				if(groupList.get(i).getUsers().get(j).isChoice() == 1)
				{
					String nickName = groupList.get(i).getUsers().get(j).getNormalName();
					String friendJid = groupList.get(i).getUsers().get(j).getJID();
					
					roomData.put(friendJid, nickName);   // 此处添加jid
				}
			}
			
		}
		mapToStrs(roomData,roomDescription,friendList);
		friendJids = friendList.toString();
		creatRoomName = roomDescription.toString();
		// Invitations are sent on the calling thread first, because message 414 reads members and
		// creatRoomName, which are set by this call and the lines above.
		inviteFriendXmppSend();
		// Posting 414 instead of calling it directly opens the chat screen after this click
		// handler returns.
		mHandler.sendEmptyMessage(414);
	}
	
	
	/**
	 * @描述 选中添加好友
	 */
	private class CompareNameThread extends Thread{
		/**
		 * One Message and one Bundle are reused; each match rewrites the bundle entry and sets
		 * what to 435, so with no match the message goes out with what 0 and the handler ignores
		 * it.
		 */
		Message msg = new Message();
		Bundle b = new Bundle();
		/**
		 * list2 collects every {group, child} pair, and list gets the same list2 added once per
		 * match, so list.get(0) already holds all pairs; case 435 reads that element.
		 */
		ArrayList list = new ArrayList();
		ArrayList<Object> list2 = new ArrayList<Object>();
		private final List<ContacterManager.MRosterGroup> groups = groupList;

		@Override
		public void run(){
			try
			{
				// The scan uses the groups loaded in onCreate before this thread was created.
				// The delay lets onResume build the adapter before the handler applies the matches.
				Thread.sleep(1000);
			}catch(Exception e){}
			// With no groups nothing is compared and no message is sent.
			if (groups == null) {
				return;
			}
			for (int i = 0; i < groups.size(); i++) {   // 遍历分组
				String[] nameTmp = new String[groups.get(i).getUsers().size()];   // 组内好友名字
				for (int k = 0; k < groups.get(i)
						.getUsers().size(); k++) {
					nameTmp[k] = groups.get(i)
							.getUsers().get(k)
							.getNormalName();
					// Each roster name is checked against every passed name, so a name that
					// appears several times in tmp adds its pair several times.
					for (int j = 0; j < tmp.length; j++) {
						if (nameTmp[k].equals(tmp[j])) {
							int[] indexes = new int[2];
							indexes[0] = i;   //组索引
							indexes[1] = k;	  //子级元素索引		
							list2.add(indexes);
							list.add(list2);
							b.putParcelableArrayList("list", list);
							msg.setData(b);
							msg.what = 435;
						}
					}
				}

			}
			if(mHandler!=null){
				mHandler.sendMessage(msg);
			}
		}
	}
	
	
	private Handler mHandler = new Handler() {
		
		@SuppressLint("ShowToast")
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 435:   //从通讯录列表点击发起群聊，自动选择进入该activity提前勾选成员
					Bundle b = msg.getData();
					// Takes the first element stored under "list", which is the shared list of
					// index pairs; the positions come from the list the thread scanned but are
					// applied to the current groupList.
					List<int[]> list2 = (List<int[]>) (List) b
							.getCharSequenceArrayList("list").get(0);
					for (int p2 = 0; p2 < list2.size(); p2++) {
						int[] ints = list2.get(p2);
						for (int p3 = 0; p3 < ints.length; p3++) {
							int groupPos = ints[0];
							int childPos = ints[1];
							groupList.get(groupPos).getUsers()
									.get(childPos).setChoice(1);
						}
					}
					// Done counts are recomputed from the choice flags so the group headers agree
					// with the preselection.
					for (int g = 0; g < groupList.size(); g++) {
						int done = 0;
						for (int u = 0; u < groupList.get(g).getUsers().size(); u++) {
							if (groupList.get(g).getUsers().get(u).isChoice() == 1) {
								done += 1;
							}
						}
						groupList.get(g).setDoneNum(done);
					}
					addInRoomAdapter.notifyDataSetChanged();
					break;
					
				case 436:   //“确认”成员  重新进入聊天室
					// The chat intent carries no extras; the temporary room entry is put at index
					// 0 of the shared cached room list.
					Intent intent2 = new Intent(CopyOfAddFriendInRoomActivity.this,ChatActivity.class);
					tempFlockBean = new FlockList();  //加入临时bean，用于联系人页面更新群聊信息
					tempFlockBean.setFlockName(currentRoomId);
					tempFlockBean.setDescription(creatRoomName);
					tempFlockBean.setMembers(members);
					
					GetRoomListHandle.mFlockRes.getFlocks().add(0, tempFlockBean);
					startActivity(intent2);
					break;

				case 414:   //“确认”添加好友进入房间
					Intent intent = new Intent(CopyOfAddFriendInRoomActivity.this, ChatActivity.class);
					// The room JID is rebuilt from currentRoomId and the current service name;
					// roomName is passed on unchanged from the incoming intent.
					intent.putExtra("to", currentRoomId+"@conference."+XmppConnectionManager.getInstance().getConnection().getServiceName());
					intent.putExtra("roomName", getIntent().getStringExtra("roomName"));
					intent.putExtra("isGroupChat", "groupchat");
					System.out.println("邀请好友进入房间的jid"+currentRoomId+"@conference."+XmppConnectionManager.getInstance().getConnection().getServiceName());
					tempFlockBean = new FlockList();
					tempFlockBean.setFlockName(currentRoomId);
					Log.e("TAG",currentRoomId);
					tempFlockBean.setDescription(creatRoomName);
					Log.e("TAG",creatRoomName);
					tempFlockBean.setMembers(members);
					// members must be set here; inviteFriendXmppSend sets it only when friendJids
					// is non-empty.
					for(int i=0;i<members.length;i++)
					{
						System.out.println(members[i]);
					}
					// Only cached entries with the same room id change; tempFlockBean itself is
					// not added to the list in this case.
					for(FlockList flockList:GetRoomListHandle.mFlockRes.getFlocks()){  // 更新同名房间的描述和成员
						if(tempFlockBean.getFlockName().equals(flockList.getFlockName())){
							flockList.setFlockName(currentRoomId);
							flockList.setDescription(creatRoomName);
							flockList.setMembers(members);
							for(int i=0;i<flockList.getMembers().length;i++)
							{
								System.out.println(flockList.getMembers()[i]);
							}
						}
					}
					// Finishing removes this picker from the back stack, so leaving the chat does
					// not return to it.
					startActivity(intent);
					finish();
					break;
				
				case 413:
					showToast("创建群聊失败，请检查网络重试~");
					break;
				case 415:
					Log.e("AddFriendInRoom", "------------- REFRESH_EXPAND_LISTVIEW -------");
					Bundle data = msg.getData();
					if (data != null) {
						// The adapter's bundle chooses with isGroupOrNot between a whole-group
						// tick, using groupPosition and isChecked, and a single friend, which also
						// uses childPosition and userId.
						final boolean isGroupOrNot = data.getBoolean("isGroupOrNot");
						Log.e("AddFriendInRoom", "-------------  isGroupOrNot = " + isGroupOrNot);
						if (isGroupOrNot) {
							refreshExpandListView(data.getInt("groupPosition"),data.getBoolean("isChecked"));
						}else {
							refreshExpandListView(data.getInt("groupPosition"),data.getInt("childPosition"),data.getBoolean("isChecked"),data.getString("userId"));
						}
					}
					break;
				default:
					
					break;
			}
		}
	};

}
