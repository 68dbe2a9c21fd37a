/*
 * Shows the details screen for one conversation, and the "isGroupChat" extra decides whether it is
 * a single chat or a group chat. For a group chat it sends an XMPP member-info request, and member
 * data comes back through a "senddata" broadcast. The inner receiver checks that data and passes
 * it to mHandle, which rebuilds the member list and swaps the grid adapter. For a single chat the
 * one contact is looked up through ContacterManager and shown with GroupDetailAdapter. Clicks
 * toggle on/off button pairs, open the history, rename and QR screens, clear history, or leave the
 * group; a leave's server result arrives in onFinsh or onError.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.IMAsyncTask;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.FlockList;
import com.eldero.stzx.bean.response.GetFlockRes;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.handle.GetRoomListHandle;
import com.eldero.stzx.ui.adapter.chat.GroupDetailAdapter;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.ui.view.MyGridView;
import com.eldero.stzx.ui.widget.dialog.AlertButtonDialog;
import com.eldero.stzx.utils.ImUtil;
import com.eldero.stzx.utils.MyLog;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.ToastUtil;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;
import com.eldero.stzx.utils.xmpp.manager.ContacterManager;
import com.eldero.stzx.utils.xmpp.manager.MessageManager;
import com.eldero.stzx.utils.xmpp.manager.MutiChatManager;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;
import com.dorvivo.iq.adapter.GroupInfoDetailAdapter;
import com.dorvivo.iq.bean.ObtainGroupInfoBean;
import com.dorvivo.sendiq.ObtainGroupInfoIQ;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * All click, grid-item and async-task callbacks come back to this class, which dispatches them by
 * view id or by Operation.
 */
public class ChatDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AsyncTaskListener {

	/**
	 * Peer or room JID from the "to" extra, checked for null before anything else. It is the key
	 * for history deletion, for leaving the room and for the history screens.
	 */
	private String to;
	private GroupDetailAdapter groupAdapter;
	private ImageView backBtn;// 返回键
	private LinearLayout clearBtn;// 清除记录键
	private LinearLayout chatDetailBtn;// 聊天记录键
	private LinearLayout chatDetailBtn1;// 聊天记录键
	private TextView mTittleText;
	private MyGridView groupMemberGrid;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this object, so
	 * destroying an older instance never clears a newer one.
	 */
	public static ChatDetailActivity instance = null;
	public static final String SEND_DATA = "senddata";
	/**
	 * Registered in onCreate before the null check on "to", so it is set even when onCreate
	 * finishes early.
	 */
	private MseeageReciver revicer;

	private LinearLayout friendsNumber;
	private LinearLayout newMsgLayout;
	private LinearLayout txlLayout;
	private LinearLayout topLayout;
	private LinearLayout nameLayout;
	private LinearLayout touSU;
	private LinearLayout qunErWeiMa;
	private ImageButton newMsgOn;
	private ImageButton newMsgOff;
	private ImageButton saveTxlOn;
	private ImageButton saveTxlOff;
	private ImageButton topLtOn;
	private ImageButton topLtOff;
	private ImageButton myNameOn;
	private ImageButton myNameOff;
	/**
	 * Compared against "groupchat" and "singlechat". Any other value keeps every row visible and
	 * takes the non-group branches.
	 */
	private String isgrouchat;
	private String roomDescription;
	private String fId;
	private TextView destroyMultiUserChat;
	private String currentRoomId;
	private List<FlockList> flockList;
	private GetFlockRes mFlockRes;
	/**
	 * Set to false by getMembersInfo when no flock data or no members are found.
	 */
	private boolean isHaveMember = true;
	private MessageManager msgManager;
	private List<User> userList; // 单聊中群成员
	/**
	 * Last member list accepted by the receiver; it stays null until such a broadcast arrives and
	 * is passed to the rename screen as "friends".
	 */
	private List<ObtainGroupInfoBean> list;// 群聊中群成员
	private boolean isAddReduce;
	private int headInOneRow = 4;
	/**
	 * Members rebuilt by the handler's 11110 case with JIDs cut to their local part; onItemClick
	 * indexes it in group mode.
	 */
	private ArrayList<ObtainGroupInfoBean> li;
	private MultiUserChat muc;
	/**
	 * Filled by getMembersInfo from the flock whose name equals the local part of "to".
	 */
	private String[] members;
	private String str;
	private ImageView qunName_line;
	private ImageView ewm_line;
	private ImageView friends_line;
	private ImageView txl_line;
	private ImageView name_line;
	private TextView qunName;
	private LinearLayout mChgName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatdetail_layout);
		instance = this;

		// Same action string as SEND_DATA, so the receiver gets every "senddata" broadcast,
		// including ones meant for other screens.
		IntentFilter i = new IntentFilter("senddata");
		revicer = new MseeageReciver();
		registerAppReceiver(revicer, i);

		// 获取传过来的参数
		to = getIntent().getStringExtra("to");

		isgrouchat = getIntent().getStringExtra("isGroupChat");// 是否为群聊的标志

		roomDescription = getIntent().getStringExtra("roomName"); // 群名称

		// 群id
		fId = getIntent().getStringExtra("fId");

		// Without a "to" value no chat can be identified, so the screen shows a toast and closes.
		// The return keeps the view setup below from running.
		if (to == null) {
			showToast("网络不稳定，无法打开");
			this.finish();
			return;
		}

		if ("groupchat".equals(isgrouchat)) {
			String[] str = to.split("@conference.");
			currentRoomId = str[0];
		}
		msgManager = MessageManager.getInstance();
		destroyMultiUserChat = (TextView) findViewById(R.id.destroyMultiUserChat);
		backBtn = (ImageView) findViewById(R.id.top_back);
		clearBtn = (LinearLayout) findViewById(R.id.clearchatdetail_btn);
		chatDetailBtn = (LinearLayout) findViewById(R.id.chatdetail_btn);
		// Hidden in both modes; only chatDetailBtn1 can still open a history screen, and only for
		// group chats.
		chatDetailBtn.setVisibility(View.GONE);
		chatDetailBtn1 = (LinearLayout) findViewById(R.id.chatdetail_btn1);
		mTittleText = (TextView) findViewById(R.id.top_title);
		groupMemberGrid = (MyGridView) findViewById(R.id.group_member);

		userList = new ArrayList<User>();
		if (isgrouchat.equals("groupchat")) {
			// Member request for room fId, type SET, addressed to "groupchat." plus the server
			// name. The reply is not read here; the grid is filled later from the broadcast.
			ObtainGroupInfoIQ o = new ObtainGroupInfoIQ();
			o.setPacketID("hmw1D-7");
			o.setTo("groupchat." + XmppConnectionManager.SERVER_NAME);
			o.setType(IQ.Type.SET);
			o.setFid(fId);
			XMPPConnection con = XmppConnectionManager.getInstance().getConnection();
			// When disconnected, a re-login is started instead and no request is sent, so the grid
			// keeps the empty userList.
			if (!con.isConnected()) {
				ImUtil.reLogin(this);
			} else {
				con.sendPacket(o);
			}

		} else {
			// Single chat resolves one user. A roster hit is used as is; otherwise the sender's
			// own username shows the local user, and any other JID goes through refreshStrangers.
			// Each branch adds exactly one entry.
			User user = ContacterManager.getByUserJid(to, XmppConnectionManager.getInstance().getConnection());
			if (user == null) {
				if (to.split("@")[0].equals(LoginSuccessInfo.getInstance().xmpp_username)) {// 显示自己名字
					user = ContacterManager.getMyUser();
					userList.add(user);
				} else {
					// 刷新陌生列表用户信息，单聊
					user = ContacterManager.refreshStrangers(to, null);
					userList.add(user);
				}
			} else {
				userList.add(user);
			}
		}

		System.out.println("进入详情页面" + userList);

		// 置照片
		groupAdapter = new GroupDetailAdapter(this, userList, groupMemberGrid, to, mHandle);
		groupMemberGrid.setAdapter(groupAdapter);

		groupMemberGrid.setOnItemClickListener(this);
		destroyMultiUserChat.setOnClickListener(this);
		mTittleText.setText("聊天信息");
		backBtn.setOnClickListener(this);
		clearBtn.setOnClickListener(this);
		chatDetailBtn.setOnClickListener(this);
		chatDetailBtn1.setOnClickListener(this);
		qunErWeiMa = (LinearLayout) findViewById(R.id.qun_ewm_layout);
		qunErWeiMa.setOnClickListener(this);// 群二维码
		friendsNumber = (LinearLayout) findViewById(R.id.friends_number);
		newMsgLayout = (LinearLayout) findViewById(R.id.new_msg_layout);
		txlLayout = (LinearLayout) findViewById(R.id.txl_layout);
		topLayout = (LinearLayout) findViewById(R.id.top_layout);
		nameLayout = (LinearLayout) findViewById(R.id.name_layout);
		touSU = (LinearLayout) findViewById(R.id.touSu);
		newMsgOn = (ImageButton) findViewById(R.id.new_msg_on);
		newMsgOff = (ImageButton) findViewById(R.id.new_msg_off);
		saveTxlOn = (ImageButton) findViewById(R.id.save_txl_on);
		saveTxlOff = (ImageButton) findViewById(R.id.save_txl_off);
		topLtOn = (ImageButton) findViewById(R.id.top_lt_on);
		topLtOff = (ImageButton) findViewById(R.id.top_lt_off);
		myNameOn = (ImageButton) findViewById(R.id.my_name_on);
		myNameOff = (ImageButton) findViewById(R.id.my_name_off);

		qunName_line = (ImageView) findViewById(R.id.qunName_line);
		ewm_line = (ImageView) findViewById(R.id.ewm_line);
		friends_line = (ImageView) findViewById(R.id.friends_line);
		txl_line = (ImageView) findViewById(R.id.txl_line);
		name_line = (ImageView) findViewById(R.id.name_line);

		friendsNumber.setOnClickListener(this);
		newMsgLayout.setOnClickListener(this);
		txlLayout.setOnClickListener(this);
		topLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		touSU.setOnClickListener(this);
		newMsgOn.setOnClickListener(this);
		newMsgOff.setOnClickListener(this);
		saveTxlOn.setOnClickListener(this);
		saveTxlOff.setOnClickListener(this);
		topLtOn.setOnClickListener(this);
		topLtOff.setOnClickListener(this);
		myNameOn.setOnClickListener(this);
		myNameOff.setOnClickListener(this);
		mChgName = (LinearLayout) findViewById(R.id.chatdetail_changename_btn);
		mChgName.setOnClickListener(this);

		// Group chats show the rename row. Single chats hide every group-only row and its divider
		// line.
		if (isgrouchat.equals("groupchat")) {
			mChgName.setVisibility(View.VISIBLE);
		} else if (isgrouchat.equals("singlechat")) {
			mChgName.setVisibility(View.GONE);
			// 设置显示或者隐藏
			qunErWeiMa.setVisibility(View.GONE);
			friendsNumber.setVisibility(View.GONE);
			txlLayout.setVisibility(View.GONE);
			nameLayout.setVisibility(View.GONE);
			touSU.setVisibility(View.GONE);
			destroyMultiUserChat.setVisibility(View.GONE);
			chatDetailBtn.setVisibility(View.GONE);
			chatDetailBtn1.setVisibility(View.GONE);
			qunName_line.setVisibility(View.GONE);
			ewm_line.setVisibility(View.GONE);
			friends_line.setVisibility(View.GONE);
			txl_line.setVisibility(View.GONE);
			name_line.setVisibility(View.GONE);

		}

		qunName = (TextView) findViewById(R.id.chatdetail_changename);

		// Names over 8 characters show the first 8 plus "...", e.g. a 10-character name shows 8
		// characters and "...". When StringUtil.empty reports the name empty, "未命名" is shown.
		if (!StringUtil.empty(roomDescription)) {
			if (roomDescription.length() > 8) {
				str = roomDescription.substring(0, 8);
				qunName.setText(str + "...");
			} else {
				qunName.setText(roomDescription);
			}
		} else {
			qunName.setText("未命名");
		}
	}

	@Override
	protected void onDestroy() {
		if (revicer != null) {
			unregisterReceiver(revicer);
		}
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Looks up the member JIDs of the flock that matches the room in the static
	 * GetRoomListHandle.mFlockRes. Each JID is mapped to a User the same way onCreate resolves a
	 * single-chat peer. It replaces userList but leaves the grid adapter unchanged.
	 */
	private void getMembersInfo() {

		mFlockRes = GetRoomListHandle.mFlockRes;// 静态变量中的群列表
		if (mFlockRes != null && to != null) {
			flockList = mFlockRes.getFlocks();
			String toName = to.split("@")[0];

			if (flockList != null && toName != null) {
				// Scans every flock without stopping, so if several names match, the last match's
				// members win.
				for (int i = 0; i < flockList.size(); i++) {
					if (toName.equals(flockList.get(i).getFlockName())) {
						members = flockList.get(i).getMembers();
					}
				}
			}
		} else {
			isHaveMember = false;
		}

		userList = new ArrayList<User>();
		// With no members, isHaveMember becomes false and userList stays empty.
		if (members != null && members.length > 0) {
			for (int i = 0; i < members.length; i++) {
				if (members[i] != null) {
					User user = ContacterManager.getByUserJid(members[i], XmppConnectionManager.getInstance().getConnection());
					if (user == null) {
						if (members[i].split("@")[0].equals(LoginSuccessInfo.getInstance().xmpp_username)) {// 显示自己名字
							user = ContacterManager.getMyUser();
							userList.add(user);
						} else {
							// 刷新陌生列表用户信息，群聊
							user = ContacterManager.refreshStrangers(members[i], null);
							userList.add(user);
						}
					} else {
						userList.add(user);
					}
				} else {
					// The first null entry ends the scan, and later members are skipped.
					break;
				}
			}
		} else {
			isHaveMember = false;
			return;
		}

	}

	@Override
	public void onClick(View v) {
		String s;
		AlertDialog.Builder dialog;
		switch (v.getId()) {
		case R.id.top_back:
			goBack();
			break;
		// Uses request code 0; onActivityResult reads the renamed title from the result.
		case R.id.chatdetail_changename_btn:
			Intent chgIntent = new Intent(this, ChangeChatGroupName.class);
			chgIntent.putExtra("groupName", roomDescription);
			chgIntent.putExtra("groupId", to);
			chgIntent.putExtra("fId", fId);
			chgIntent.putExtra("friends", (Serializable) list);
			startActivityForResult(chgIntent, 0);

			break;
		case R.id.qun_ewm_layout:
			Intent intentErWeiMa = new Intent(this, ErWeiMa.class);
			startActivity(intentErWeiMa);
			break;
		// Each on/off pair only swaps which of its two buttons is visible. The shown code saves no
		// setting.
		case R.id.new_msg_on:
			newMsgOn.setVisibility(View.GONE);
			newMsgOff.setVisibility(View.VISIBLE);
			break;
		case R.id.new_msg_off:
			newMsgOn.setVisibility(View.VISIBLE);
			newMsgOff.setVisibility(View.GONE);
			break;
		case R.id.save_txl_on:
			saveTxlOff.setVisibility(View.VISIBLE);
			saveTxlOn.setVisibility(View.GONE);
			break;
		case R.id.save_txl_off:
			saveTxlOff.setVisibility(View.GONE);
			saveTxlOn.setVisibility(View.VISIBLE);
			break;
		case R.id.top_lt_on:
			topLtOn.setVisibility(View.GONE);
			topLtOff.setVisibility(View.VISIBLE);
			break;
		case R.id.top_lt_off:
			topLtOn.setVisibility(View.VISIBLE);
			topLtOff.setVisibility(View.GONE);
			break;
		case R.id.my_name_on:
			myNameOn.setVisibility(View.GONE);
			myNameOff.setVisibility(View.VISIBLE);
			break;
		case R.id.my_name_off:
			myNameOn.setVisibility(View.VISIBLE);
			myNameOff.setVisibility(View.GONE);
			break;
		// Both history screens get the same three extras, so they open on the same conversation.
		case R.id.chatdetail_btn:
			Intent intent = new Intent(this, ChatHistoryActivity.class);
			intent.putExtra("roomName", roomDescription);
			intent.putExtra("to", to);
			intent.putExtra("isGroupChat", isgrouchat);
			startActivity(intent);
			break;
		case R.id.chatdetail_btn1:
			Intent intent1 = new Intent(this, ChatHistoryActivity1.class);
			intent1.putExtra("roomName", roomDescription);
			intent1.putExtra("to", to);
			intent1.putExtra("isGroupChat", isgrouchat);
			startActivity(intent1);
			break;

		case R.id.clearchatdetail_btn:

			// 清除聊天记录对话框
			dialog = new AlertDialog.Builder(this);
			// A single chat names the one user from userList in the prompt; a group chat uses the
			// fixed word "讨论组".
			s = isgrouchat.equals("groupchat") ? "讨论组" : "和" + userList.get(0).getNormalName();
			dialog.setTitle("清除聊天记录").setIcon(R.drawable.log).setMessage("确定删除" + s + "的聊天记录吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					// 清除聊天记录
					if ("singlechat".equals(isgrouchat)) {
						msgManager.delChatHisWithSb(to);
					} else {
						msgManager.delMutiChatHisWithSb(to);
					}

				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}).create().show();
			break;

		case R.id.destroyMultiUserChat:
			final AlertButtonDialog leaveGroupChatDialog = new AlertButtonDialog(this, "删除退出后，将不再接收此群聊信息");

			leaveGroupChatDialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

				@Override
				public void onClick() {
					// Gets or creates the MultiUserChat for the room and leaves it. It then asks
					// the server to remove the user's own JID from group fId, and the answer
					// arrives in onFinsh or onError.
					muc = MutiChatManager.getOrPutMultiUserChatByRoomId(to);
					muc.leave();
					new IMAsyncTask(ChatDetailActivity.this, ChatDetailActivity.this, Operation.delClientMember).execute(ParamsTools.delClientMember(fId,
							StringUtil.getJidByName(SiTuTools.getUserId())));
					leaveGroupChatDialog.dismiss();
				}
			});

			leaveGroupChatDialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {

				@Override
				public void onClick() {
					leaveGroupChatDialog.dismiss();
				}
			});

			leaveGroupChatDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * A group chat returns result code 21 with the current roomDescription, which a rename may
	 * have updated through onActivityResult. A single chat closes without setting a result.
	 */
	private void goBack() {
		if (isgrouchat.equals("groupchat")) {
			System.out.println("&&&&&&&******** roomDescription = " + roomDescription);
			Intent intent = new Intent();
			intent.putExtra("changedGroupName", roomDescription);
			setResult(21, intent);
		}
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Group mode indexes li and single mode indexes userList; in each mode the grid's adapter
		// was built from that same list, so positions line up.
		if (isgrouchat.equals("groupchat")) {

			ObtainGroupInfoBean choiceUser = li.get(position);
			Intent intent = new Intent(this, FriendInfoActivity.class);
			// li holds local parts only, so the id goes through StringUtil.getJidByUserId before
			// it is passed as "to".
			intent.putExtra("to", StringUtil.getJidByUserId(choiceUser.getJid()));
			startActivity(intent);
		} else {
			User choiceUser = userList.get(position);
			Intent intent = new Intent(this, FriendInfoActivity.class);
			intent.putExtra("to", StringUtil.getJidByUserId(choiceUser.getJID()));
			startActivity(intent);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// Result code 20 from the rename screen updates roomDescription only; goBack later
			// returns it to the caller.
			if (resultCode == 20) {

				roomDescription = data.getExtras().getString("changedGroupName");

			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through goBack, so a group rename is returned before the screen closes; other
		// keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case delClientMember:// 退出群聊
			// Only result code "10000" counts as success. The group's local history is then
			// deleted, and only a count of zero or more leads to the toast and MainActivity.
			if (TextUtils.equals("10000", baseDTO.getResCode())) {
				int delSuccess = MessageManager.getInstance().delMutiChatHisWithSb(to);
				if (delSuccess >= 0) {
					ToastUtil.showMyToast("退出成功!", getApplicationContext());
					startActivity(new Intent(context, MainActivity.class));
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case delClientMember:
			// The failure is only logged and shown; muc.leave had already run before the request
			// was sent.
			MyLog.normMsg_e("退出群失败!");
			ToastUtil.showMyToast("退出群失败!", getApplicationContext());
			break;
		default:
			break;
		}

	}

	private class MseeageReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// "senddata" 也带别的页面的列表（改群名回来的 UpdataGroupNameBean 等）：这里只收群成员
			List<?> got = (List<?>) intent.getSerializableExtra("list");
			// Accepts only a non-empty list whose first element is an ObtainGroupInfoBean.
			// Anything else is ignored, so the grid keeps what it shows.
			if (got == null || got.isEmpty() || !(got.get(0) instanceof ObtainGroupInfoBean)) {
				return;
			}
			list = (List<ObtainGroupInfoBean>) got;
			// Passed to mHandle with code 11110, so the adapter swap runs on the thread that
			// created the handler. For this activity field that is the main thread.
			Message msg = mHandle.obtainMessage();
			msg.what = 11110;
			msg.obj = list;
			msg.sendToTarget();

		}

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 头像变化
			case 1000:
				groupAdapter.notifyDataSetChanged();
				break;
			// Expects a map with "jid" and "bigBitmap" and finds the image view tagged with the
			// JID plus "ImageView", e.g. "u1@host" gives "u1@hostImageView". It does nothing if
			// either value is missing or that view is not in the grid.
			case 2000:
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				if (map != null) {
					String jid = (String) map.get("jid");
					Bitmap bigBitmap = (Bitmap) map.get("bigBitmap");
					if (jid != null && bigBitmap != null) {
						ImageView showImageView = (ImageView) groupMemberGrid.findViewWithTag(jid + "ImageView");
						if (showImageView != null) {// 根据tag取得加载显示BigBitmap的组件
							showImageView.setImageBitmap(bigBitmap);
						}
					}
				}
				break;
			// Copies only each member's local part into a new bean, e.g. "u1@host" gives "u1". It
			// then replaces the grid adapter with a GroupInfoDetailAdapter over li, which
			// onItemClick reads from then on.
			case 11110:// 群成员数据
				ArrayList<ObtainGroupInfoBean> obtainGroupInfo = (ArrayList<ObtainGroupInfoBean>) msg.obj;
				li = new ArrayList<ObtainGroupInfoBean>();
				if (obtainGroupInfo != null) {
					for (int i = 0; i < obtainGroupInfo.size(); i++) {
						ObtainGroupInfoBean o = new ObtainGroupInfoBean();
						String[] str = obtainGroupInfo.get(i).getJid().split("@");
						String userId = str[0];
						o.setJid(userId);
						li.add(o);
					}
					if (obtainGroupInfo != null && obtainGroupInfo.size() >= 0) {
						final GroupInfoDetailAdapter groupInfoAdapter = new GroupInfoDetailAdapter(ChatDetailActivity.this, li, groupMemberGrid, to, mHandle);
						groupMemberGrid.setAdapter(groupInfoAdapter);
					}
				}

				break;
			default:
				break;
			}
		}
	};

}
