/*
 * Lists the members of one organisational structure, chosen by the "id" extra, so the user can
 * tick people and start a group chat with them. onCreate registers a receiver, builds the views,
 * then starts the member download. onFinsh turns the result into a header of sub-departments and a
 * pinyin-sorted member list that the adapter shares. The confirm button gathers the ticked members
 * into chooseChilds, asks for confirmation and sends a group-creation IQ; a SEND_DATA broadcast is
 * then routed through mHandler, which stores the group and opens ChatActivity. A second route
 * builds an XMPP multi-user room directly and records it when the createGroupChat operation
 * finishes.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.bean.AddFlockBean;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.FlockList;
import com.eldero.stzx.bean.response.GetStructureMemberBean;
import com.eldero.stzx.bean.response.GetStructureMemberBean.Member;
import com.eldero.stzx.bean.response.GetStructureMemberBean.SubStruct;
import com.eldero.stzx.bean.xmppbean.PeopleA;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.handle.GetRoomListHandle;
import com.eldero.stzx.ui.adapter.ChooseGroupChatPeopleAdapter;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.widget.dialog.AlertButtonDialog;
import com.eldero.stzx.ui.widget.dialog.AlertButtonDialog.OnEnterClickListener;
import com.eldero.stzx.ui.xdb.common.bean.GroupChatBean;
import com.eldero.stzx.ui.xdb.common.bean.SingleChatBean;
import com.eldero.stzx.ui.xdb.common.util.GroupChatDBUtils;
import com.eldero.stzx.ui.xdb.common.util.SingleChatDBUtils;
import com.eldero.stzx.utils.DateUtlis;
import com.eldero.stzx.utils.PinyinComparator;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.ToastUtil;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;
import com.eldero.stzx.utils.xmpp.manager.ContacterManager;
import com.eldero.stzx.utils.xmpp.manager.MutiChatManager;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;
import com.dorvivo.iq.bean.C_Bean;
import com.dorvivo.iq.bean.GroupBean;
import com.dorvivo.sendiq.CreatGroupChatIQ;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ.Type;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class CreateGroupChatPreInf extends BaseActivity implements AsyncTaskListener, OnClickListener, OnItemClickListener {

	private ImageView study_title_bar_back = null;
	private TextView sure_bt = null;
	private ListView create_group_chat_pre_inf_lv = null;
	private ProgressDialog pd = null;
	private String classId = "";
	private ChooseGroupChatPeopleAdapter adapter = null;
	private List<PeopleA> sortedChild = null;
	/**
	 * Members that were ticked when the confirm button was pressed; stays null until then, and
	 * mHandler ignores group broadcasts while it is null.
	 */
	private ArrayList<PeopleA> chooseChilds = null;
	/**
	 * Maps the own JID and each chosen member's JID to a display name while a room is built;
	 * cleared after invitations are sent.
	 */
	private HashMap<String, String> roomData = null;
	private String currentRoomId = "";
	private String creatRoomName = "";
	private String friendJids = "";
	/**
	 * Room created by createRoom; setRoomConfig and invitFriend act on this field, so createRoom
	 * must run first.
	 */
	private MultiUserChat muc = null;
	/**
	 * Room member JIDs split from friendJids, attached to the new list entry in onFinsh.
	 */
	private String[] members = null;
	private int fId = 0;
	private String members_names = "";
	/**
	 * Avatar URLs of the chosen members in selection order, with an empty string where a member
	 * has none; the logged-in user is not included.
	 */
	private List<String> members_head_urls = null;

	/**
	 * Action of the broadcast whose "list" extra carries the created group as GroupBean entries.
	 */
	public static final String SEND_DATA = "senddata";
	private MseeageReciver revicer;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private TextView dialog;
	private SideBar sideBar;
	/**
	 * Sub-departments from the last download; when non-empty, one list header sits above the
	 * members and shifts item positions by one.
	 */
	private List<SubStruct> subStructs = null;

	/**
	 * Moves the broadcast's "list" extra onto mHandler as message 1111, so the handling runs on
	 * the main thread.
	 */
	private class MseeageReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			List<GroupBean> list = (List<GroupBean>) arg1.getSerializableExtra("list");
			Message msg = mHandler.obtainMessage();
			msg.what = 1111;
			msg.obj = list;
			msg.sendToTarget();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1111:
				if (chooseChilds == null) {
					break;
				}
				List<GroupBean> g = (List<GroupBean>) msg.obj;
				// Only the first GroupBean is read; its fid gives both the room JID and the stored
				// group id.
				String to = g.get(0).getFid();
				List<C_Bean> list = new ArrayList<C_Bean>();
				for (int i = 0; i < chooseChilds.size(); i++) {
					C_Bean c = new C_Bean();
					String c_jid = chooseChilds.get(i).getId();
					String c_name = chooseChilds.get(i).getName();
					c.setC_jid(c_jid);
					c.setC_name(c_name);
					list.add(c);
				}

				List<String> list_jid = new ArrayList<String>();
				List<String> list_name = new ArrayList<String>();

				for (int j = 0; j < list.size(); j++) {
					list_jid.add(StringUtil.getJidByName(list.get(j).getC_jid()));
					list_name.add(list.get(j).getC_name());
				}

				// List.toString gives "[a, b]"; stripping the brackets and all spaces yields
				// "a,b".
				String jids = list_jid.toString().substring(1, list_jid.toString().length() - 1).replaceAll(" ", "");
				// The same stripping also removes spaces inside a name, e.g. ["Li Lei", "Han"]
				// becomes "LiLei,Han".
				String names = list_name.toString().substring(1, list_name.toString().length() - 1).replaceAll(" ", "");
				if (g != null) {
					GroupChatBean bean = new GroupChatBean();
					// Integer.valueOf throws NumberFormatException if the fid is not numeric.
					bean.setfId(Integer.valueOf(g.get(0).getFid()));
					bean.setFoo(StringUtil.getRoomJidByFid(to));
					bean.setFriendJids(jids);
					bean.setMemberNames(names);
					bean.setGroupName(g.get(0).getDescription());
					GroupChatDBUtils.getInstance().insertRecord(bean);
					Intent intent = new Intent(CreateGroupChatPreInf.this, ChatActivity.class);
					intent.putExtra("to", StringUtil.getRoomJidByFid(to));
					intent.putExtra("roomName", g.get(0).getDescription());
					intent.putExtra("isGroupChat", "groupchat");
					// Here currentRoomId carries the user's own JID, while the room route in
					// onFinsh passes the room name.
					intent.putExtra("currentRoomId", StringUtil.getJidByUserId(SiTuTools.getUserId()));
					intent.putExtra("fId", g.get(0).getFid());

					startActivity(intent);
					finish();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_group_chat_pre_inf_layout);
		IntentFilter i = new IntentFilter(SEND_DATA);
		revicer = new MseeageReciver();
		registerAppReceiver(revicer, i);
		// initView must run first: initData uses sideBar, dialog, pd and adapter, which are
		// created there.
		initView();
		initData();
	}

	private void initData() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// 设置右侧触摸监听
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@SuppressLint("NewApi")
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					// ListView positions count header views, so the header count is added to the
					// adapter index.
					create_group_chat_pre_inf_lv.setSelection(position + create_group_chat_pre_inf_lv.getHeaderViewsCount());
				}
			}
		});

		pd.show();

		// The result arrives in onFinsh or onError as Operation.GetStructureMember.
		new StudyAsyncTask(this, this, Operation.GetStructureMember).execute(ParamsTools.getStructureMemberParam(classId));
	}

	private void initView() {
		classId = getIntent().getStringExtra("id");
		pd = new ProgressDialog(this);
		pd.setCancelable(true);
		pd.setMessage("数据加载中...");
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		study_title_bar_back = (ImageView) findViewById(R.id.study_title_bar_back);
		study_title_bar_back.setOnClickListener(this);
		sure_bt = (TextView) findViewById(R.id.sure_bt);
		sure_bt.setOnClickListener(this);
		// This same list instance is handed to the adapter; filledData later appends into it and
		// Collections.sort reorders it in place.
		sortedChild = new ArrayList<PeopleA>();
		adapter = new ChooseGroupChatPeopleAdapter(this, sortedChild);
		create_group_chat_pre_inf_lv = (ListView) findViewById(R.id.create_group_chat_pre_inf_lv);
		create_group_chat_pre_inf_lv.setOnItemClickListener(this);
	}

	private void startCreateGroupChatMethod() {
		// Rebuilt on every press, so unticking and pressing again gives a fresh selection.
		chooseChilds = new ArrayList<PeopleA>();
		for (int i = 0; i < sortedChild.size(); i++) {
			if (sortedChild.get(i).isStatus()) {
				chooseChilds.add(sortedChild.get(i));
			}
		}

		// With nothing ticked only a toast is shown and nothing is sent.
		if (chooseChilds.size() < 1) {
			ToastUtil.showMyToast("请选择至少一个成员~", getApplicationContext());
		} else {
			final AlertButtonDialog alertDialog = new AlertButtonDialog(this, getResources().getString(R.string.is_create_group_chat));
			alertDialog.setEnterClickListener(new OnEnterClickListener() {
				@Override
				public void onClick() {
					alertDialog.cancel();
					createGroupChat();
				}
			});
			alertDialog.show();
		}
	}

	/**
	 * Sends one IQ of type SET to the groupchat service, with the logged-in user as owner; no
	 * reply is read in this method.
	 */
	protected void createGroupChat() {
		CreatGroupChatIQ c = new CreatGroupChatIQ();
		// The packet id is a fixed literal, so every request from this screen carries the same id.
		c.setPacketID("hmw1D-1");
		c.setTo("groupchat." + XmppConnectionManager.SERVER_NAME);
		c.setType(Type.SET);
		c.setName("新建群聊");
		c.setOwnername(StringUtil.getJidByUserId(SiTuTools.getUserId()));
		// setJids is called once for each chosen member, with that member's id.
		for (int i = 0; i < chooseChilds.size(); i++) {
			c.setJids(chooseChilds.get(i).getId());
		}
		XmppConnectionManager.getInstance().getConnection().sendPacket(c);
	}

	/**
	 * 创建群聊房间
	 * 
	 * @return
	 */
	protected boolean createGroupChatRoom() {
		boolean result = false;
		// 1.首先获取房间号及哪些人--建一个表
		String roomName = "room-" + DateUtlis.getMyCurrentTime();
		// 2.创建房间
		roomData = new HashMap<String, String>();
		// Kept for onFinsh, which rebuilds the room JID from it.
		currentRoomId = roomName;
		StringBuffer roomDescription = new StringBuffer();
		StringBuffer friendList = new StringBuffer();
		// 添加自己进去
		roomData.put(StringUtil.getJidByName(getLoginConfig().getUsername()), ContacterManager.getMyUser().getNormalName());

		members_head_urls = new ArrayList<String>();
		// Duplicate JIDs collapse to one map entry, yet members_head_urls gains an entry for each
		// pick.
		for (int i = 0; i < chooseChilds.size(); i++) {
			roomData.put(StringUtil.getJidByUserId(chooseChilds.get(i).getId()), chooseChilds.get(i).getName());
			if (chooseChilds.get(i).getAvatar() != null) {
				members_head_urls.add(chooseChilds.get(i).getAvatar());
			} else {
				members_head_urls.add("");
			}

		}
		// The names include the logged-in user's own name, because it was put into the map first.
		members_names = StringUtil.collToStr(roomData.values());
		mapToStrs(roomData, roomDescription, friendList);
		creatRoomName = "新建群聊";
		friendJids = friendList.toString();
		/** 创建房间 **/
		MultiUserChat muc = createRoom(roomName, "", creatRoomName, "" + friendList);
		// This local variable shadows the field muc; createRoom returns the field's room on
		// success and null on any failure.
		if (muc != null) {
			// 发送邀请
			inviteFriendXmppSend();
			result = true;
		} else {
			result = false;
			ToastUtil.showMyToast("创建房间失败,请稍后再试!", getApplicationContext());
		}
		return result;
	}

	private void inviteFriendXmppSend() {
		if (roomData != null && roomData.size() > 0) {
			// keySet is a live view of the map, so removing the own JID also drops it from the
			// loop, and invitations go only to the chosen members.
			Set<String> jids = roomData.keySet();
			/** 讲自己去掉 **/
			roomData.remove(StringUtil.getJidByName(getLoginConfig().getUsername()));
			/** 发送群邀请 **/
			for (String jid : jids) {
				invitFriend(creatRoomName, jid);
			}
			// friendJids was built before the removal, so members still includes the logged-in
			// user.
			if (StringUtil.notEmpty(friendJids)) {
				members = friendJids.split(",");
			}
			roomData.clear();
		}
	}

	/**
	 * 创建房间（群聊），失败时返回null
	 * 
	 * @param roomId
	 * @param userName
	 * @param roomName
	 * @param friendList
	 */
	private MultiUserChat createRoom(String roomId, String userName, String roomName, String friendList) {
		MultiUserChat chat = null;
		// With no connection, null is returned at once; otherwise the room JID is
		// roomId@conference. plus the connection's service name, and the room object comes from
		// MutiChatManager.
		if (XmppConnectionManager.getInstance().getConnection() != null) {
			// 创建一个MultiUserChat
			muc = MutiChatManager.getOrPutMultiUserChatByRoomId(roomId + "@conference." + XmppConnectionManager.getInstance().getConnection().getServiceName());
			try {
				if (XmppConnectionManager.getInstance().getConnection() == null) {
					return chat;
				}

				// Creates the room with the logged-in XMPP username as nickname; any exception
				// here returns null, and there is no room to destroy yet.
				muc.create(LoginSuccessInfo.getInstance().xmpp_username);
			} catch (XMPPException e) {
				e.printStackTrace();
				return chat;
			} catch (Exception e) {
				e.printStackTrace();
				return chat;
			}
			// A configuration failure destroys the just-created room before returning null; errors
			// while destroying are only printed.
			try {
				setRoomConfig("", roomName + "/" + friendList);
			} catch (XMPPException e) {
				e.printStackTrace();
				try {
					muc.destroy("", roomId + "@conference." + XmppConnectionManager.getInstance().getConnection().getServiceName());
				} catch (XMPPException e1) {
					e1.printStackTrace();
				}
				return chat;
			} catch (Exception e) {
				e.printStackTrace();
				try {
					muc.destroy("", roomId + "@conference." + XmppConnectionManager.getInstance().getConnection().getServiceName());
				} catch (XMPPException e1) {
					e1.printStackTrace();
				}
				return chat;
			}
			// Reached only when both creation and configuration succeeded.
			chat = muc;
		}
		return chat;
	}

	/**
	 * 设置房间配置
	 * 
	 * @param roomId
	 * @param description
	 * @throws XMPPException
	 * @throws Exception
	 */
	private void setRoomConfig(String roomId, String description) throws XMPPException, Exception {
		// Answers the server's configuration form; only two fields are set: the room is
		// persistent, and the description is the given text.
		Form form = muc.getConfigurationForm();
		Form submitForm = form.createAnswerForm();
		submitForm.setAnswer("muc#roomconfig_persistentroom", true);
		submitForm.setAnswer("muc#roomconfig_roomdesc", description);
		muc.sendConfigurationForm(submitForm);
	}

	/**
	 * map转字符串
	 * 
	 * @param keyValues
	 * @param roomDescription
	 * @param friendList
	 */
	private void mapToStrs(HashMap<String, String> keyValues, StringBuffer roomDescription, StringBuffer friendList) {
		// Both buffers follow the same key order, so the nth JID matches the nth name; e.g. {a: A,
		// b: B} gives friendList "a,b" and roomDescription "A,B". The trailing comma is removed
		// only for a non-empty map, and a null or empty map leaves both buffers untouched.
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
	 * 邀请好友
	 * 
	 * @param rootName
	 * @param userJid
	 */
	private void invitFriend(String rootName, String userJid) {
		try {
			// Exceptions are printed and swallowed, so one failed invitation does not stop the
			// loop in inviteFriendXmppSend.
			muc.invite(userJid, "邀请您加入" + rootName + "群");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that onCreate registered.
		if (revicer != null) {
			unregisterReceiver(revicer);
		}
		super.onDestroy();
		ToastUtil.cancelMyToast();

	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case GetStructureMember:
			pd.dismiss();
			GetStructureMemberBean result = (GetStructureMemberBean) baseDTO;
			subStructs = result.getSubStructList();
			// A header is added only when sub-departments exist; onItemClick relies on this to
			// offset positions by one.
			if (subStructs != null && subStructs.size() > 0) {
				LinearLayout ll = new LinearLayout(this);
				ll.setOrientation(LinearLayout.VERTICAL);
				TextView tv = new TextView(this);
				tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				tv.setBackgroundColor(Color.parseColor("#e1ebfa"));
				tv.setTextColor(Color.parseColor("#454545"));
				tv.setPadding(5, 5, 5, 5);
				tv.setText("子部门");
				tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				ll.addView(tv);
				for (int i = 0; i < subStructs.size(); i++) {
					final SubStruct sub = subStructs.get(i);
					View view = LayoutInflater.from(this).inflate(R.layout.choose_level_layout_item, null);
					// Each sub-department opens a new instance of this same screen with that
					// sub-department's id, one level further down.
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(CreateGroupChatPreInf.this, CreateGroupChatPreInf.class);
							intent.putExtra("fromWhichActivity", ContactsInf.class.getSimpleName());
							intent.putExtra("id", sub.getId());
							intent.putExtra("name", sub.getName());
							startActivity(intent);
						}
					});
					TextView tv_1 = (TextView) view.findViewById(R.id.choose_level_layout_item_tv);
					tv_1.setText(sub.getName());
					ll.addView(view);
				}
				create_group_chat_pre_inf_lv.addHeaderView(ll);
			}
			// filledData appends into the list held since initView and returns it, so this
			// assignment keeps the same instance.
			sortedChild = filledData(result);
			// 根据a-z进行排序
			Collections.sort(sortedChild, pinyinComparator);
			create_group_chat_pre_inf_lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// Copies every member into the single-chat table on a separate thread, so the inserts
			// do not run on the main thread.
			new Thread() {
				public void run() {
					for (int i = 0; i < sortedChild.size(); i++) {
						PeopleA userTemp = sortedChild.get(i);
						SingleChatBean bean = new SingleChatBean();
						bean.setjId(StringUtil.getJidByUserId(userTemp.getId()));
						bean.setNickName(userTemp.getAliasname());
						bean.setRealName(userTemp.getName());
						bean.setHeadIcon(userTemp.getAvatar());
						SingleChatDBUtils.getInstance(CreateGroupChatPreInf.this).insertRecord(bean);
					}
				};
			}.start();
			break;
		case createGroupChat:
			// This case reads currentRoomId, friendJids, members_names, members_head_urls and
			// members, all of which are set by createGroupChatRoom, so that method must have run
			// first.
			fId = ((AddFlockBean) baseDTO).getfId();
			String to = currentRoomId + "@conference." + XmppConnectionManager.getInstance().getConnection().getServiceName();
			// 保存数据库
			GroupChatBean bean = new GroupChatBean();
			bean.setfId(fId);
			bean.setFoo(to);
			bean.setFriendJids(friendJids);
			bean.setMemberNames(members_names);
			bean.setGroupName("新建群聊");
			bean.setGroupMembersHeadIcons(StringUtil.collToStr(members_head_urls));
			GroupChatDBUtils.getInstance().insertRecord(bean);
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("to", to);
			intent.putExtra("roomName", creatRoomName);
			intent.putExtra("isGroupChat", "groupchat");
			intent.putExtra("currentRoomId", currentRoomId);
			intent.putExtra("fId", fId + "");
			// 添加群聊列表
			FlockList tempFlockBean = new FlockList();
			tempFlockBean.setFlockName(currentRoomId);
			tempFlockBean.setDescription(creatRoomName);
			// members is set in inviteFriendXmppSend; it stays null if friendJids was empty.
			tempFlockBean.setMembers(members);
			// The new entry goes to the front of the shared room list only when that list exists
			// and contains does not already report the entry.
			if (GetRoomListHandle.mFlockRes != null && GetRoomListHandle.mFlockRes.getFlocks() != null && !GetRoomListHandle.mFlockRes.getFlocks().contains(tempFlockBean)) {
				if (tempFlockBean != null) {
					GetRoomListHandle.mFlockRes.getFlocks().add(0, tempFlockBean);
				}
			}
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		// Dismissed for every operation, before the toast for that operation.
		pd.dismiss();
		switch (operation) {
		case GetStructureMember:
			ToastUtil.showMyToast("获取数据失败,请稍后再试~", getApplicationContext());
			break;
		case createGroupChat:
			pd.dismiss();
			ToastUtil.showMyToast("创建群聊失败，请检查网络重试~", getApplicationContext());
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.study_title_bar_back:
			finish();
			break;
		case R.id.sure_bt:
			startCreateGroupChatMethod();
			break;
		default:
			break;
		}
	}

	private List<PeopleA> filledData(GetStructureMemberBean result) {
		List<Member> members = result.getMemberList();
		// Each member gets a sort letter: the upper-cased first letter of the name's pinyin if it
		// is A to Z, otherwise "#"; e.g. pinyin "zhang" gives "Z", while an empty pinyin or a
		// leading digit gives "#".
		for (Member bean : members) {
			// 汉字转换成拼音
			PeopleA peopleA = new PeopleA();
			String pinyin = characterParser.getSelling(bean.getName());
			String sortString;
			if (StringUtil.empty(pinyin)) {
				sortString = "#";
			} else {
				sortString = pinyin.substring(0, 1).toUpperCase();
			}

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				peopleA.setSortLetters(sortString.toUpperCase());
			} else {
				peopleA.setSortLetters("#");
			}

			peopleA.setId(bean.getId());
			peopleA.setName(bean.getName());
			peopleA.setAliasname(bean.getAliasname());
			peopleA.setAvatar(bean.getAvatar());

			// Appends into sortedChild itself, so a second call would add the members again.
			sortedChild.add(peopleA);

		}
		return sortedChild;
	}

	// 点击进入个人信息界面
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int i;
		// 只有存在子部门时才添加了列表头
		if (subStructs == null || subStructs.size() == 0) {
			// Without a header, positions map straight to indexes; with one, position 3 maps to
			// sortedChild index 2.
			i = position;
		} else {
			i = position - 1;
		}
		Intent intent = new Intent(this, FriendInfoActivity.class);
		intent.putExtra("to", StringUtil.getJidByUserId(sortedChild.get(i).getId()));
		intent.putExtra("isGroupChat", "singlechat");
		startActivity(intent);
	}

}
