/*
 * Lets the user rename a group chat. The screen reads the group name, id, fId and member list from
 * the launching intent. On submit it sends the new name as an UpdataGroupNameIQ SET packet. The
 * result comes back as a "senddata" broadcast, which MseeageReciver forwards to mHandle as message
 * 1111. That message updates the message table, XmppMessageManager's room entry and the
 * GroupChatDBUtils record, then opens MainActivity with the new name. mHandle is also passed to
 * GetRoomListHandle and handles codes 1 and -1, and a second receiver refills the field when
 * another user renames the room.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.FlockList;
import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.handle.GetRoomListHandle;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.ui.xdb.common.bean.GroupChatBean;
import com.eldero.stzx.ui.xdb.common.util.GroupChatDBUtils;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.xmpp.manager.AbstractChat;
import com.eldero.stzx.utils.xmpp.manager.MessageManager;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;
import com.eldero.stzx.utils.xmpp.manager.XmppMessageManager;
import com.dorvivo.iq.bean.ObtainGroupInfoBean;
import com.dorvivo.iq.bean.UpdataGroupNameBean;
import com.dorvivo.sendiq.UpdataGroupNameIQ;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;

/**
 * 修改分组名称界面
 *
 */
public class ChangeChatGroupName extends BaseActivity implements View.OnClickListener,AbstractChat.SendMsgchangeUiListener {

	private TextView mTopTitle = null;
	private ImageView mTopBack = null;
	private TextView mTopRight = null;
	private EditText mEnterTxt = null;
	private String mGroupName = null;//会话名称
	private String mGroupId = null;//会话Jid
	/**
	 * Group id that submitChange sends as the fid of the rename IQ.
	 */
	private String fId = null;

	private GetRoomListHandle mXmppHandle = null;
	
	/**
	 * Trimmed field text taken in submitChange; the handler writes this value into every store it
	 * updates.
	 */
	private String mChgName = null;
	/**
	 * Listens for roster.modifyroomname. It is created in receiveNotice, registered in onResume
	 * and unregistered in onPause.
	 */
	private BroadcastReceiver receiver;
	
	public static final String SEND_DATA = "senddata";
	private String mUserId = null;
	/**
	 * Member JIDs joined with commas and no spaces. They are used only when a new GroupChatBean
	 * has to be built.
	 */
	private String friend_jids;
	/**
	 * Receiver for SEND_DATA. onPause sets it to null, which tells onResume to register a new one.
	 */
	private MseeageReciver revicer;
	
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_groupname);
		// createProgress shows the dialog it builds, so the dialog is hidden at once; onClick
		// shows it again on submit.
		createProgress();
		progressDialog.dismiss();
		IntentFilter i = new IntentFilter(SEND_DATA);
		revicer = new MseeageReciver();
		registerAppReceiver(revicer, i);
		receiveNotice();
		
		if(getIntent() != null){
			mGroupName = getIntent().getStringExtra("groupName").trim();
			mGroupId = getIntent().getStringExtra("groupId").trim();	
			fId = getIntent().getStringExtra("fId").trim();	
			System.out.println("====>>>>>"+fId);
			// Takes the members from the friends extra and keeps only each JID.
			List<ObtainGroupInfoBean> list = (List<ObtainGroupInfoBean>) getIntent().getSerializableExtra("friends");
			List<String> friends_jid = new ArrayList<String>();
			for(int j = 0; j <list.size(); j++){
				friends_jid.add(list.get(j).getJid());
			}
			// List.toString gives "[a@x, b@x]"; cutting the brackets and removing spaces yields
			// "a@x,b@x". An empty list gives "".
			friend_jids = friends_jid.toString().substring(1, friends_jid.toString().length()-1).replaceAll(" ","");
			System.out.println("list_jids====>>>>>"+friend_jids);
		}

		if (mGroupId.contains("@")) {
			mGroupId = mGroupId.split("@")[0];
		}
		System.out.println(" ================= mGroupId = " + mGroupId);

		mXmppHandle = new GetRoomListHandle(ChangeChatGroupName.this, mHandle);
		mTopTitle = (TextView) findViewById(R.id.top_title);
		mTopTitle.setText("群聊名称");
		mTopBack = (ImageView) findViewById(R.id.top_back);
		mTopBack.setOnClickListener(this);
		mTopRight = (TextView) findViewById(R.id.top_imageview_right);
		mTopRight.setOnClickListener(this);
		mEnterTxt = (EditText) findViewById(R.id.change_groupname_edittext);

		if (!mGroupName.equals("")) {
			mEnterTxt.setText(mGroupName);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("roster.modifyroomname");
		
		// receiveNotice already ran in onCreate, so this receiver is registered again on each
		// resume.
		if(receiver != null){
			registerAppReceiver(receiver, filter);
		}
		// 暂停时已注销，恢复时重新注册
		if(revicer == null){
			revicer = new MseeageReciver();
			registerAppReceiver(revicer, new IntentFilter(SEND_DATA));
		}
	}
	@Override
	protected void onPause() {
		// Both receivers are unregistered here, so nothing is delivered while the screen is
		// paused.
		if (null != receiver) {
			this.unregisterReceiver(receiver);
		}
		if(revicer != null){
			unregisterReceiver(revicer);
			revicer = null;
		}
		super.onPause();
	}

	/**
	 * The Handler is created as a field of the activity and binds to the main looper, so every
	 * case may touch views and show toasts.
	 */
	private Handler mHandle = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String mRoomJid = null;
			switch (msg.what) {	
			// Code 1 scans the cached flock list for the flock whose name equals the bare group
			// id, and applies mChgName to it.
			case 1:
				try {
					for (int i = 0; i < GetRoomListHandle.mFlockRes.getFlocks().size(); i++) {
						if (!StringUtil.notEmpty(mGroupId)) {
							continue;
						}
						FlockList flock = GetRoomListHandle.mFlockRes.getFlocks().get(i);
						// Only the first matching flock is updated; the break leaves the loop
						// after it.
						if (mGroupId.equals(flock.getFlockName())) {
							mRoomJid = StringUtil.getRoomJidByName(mGroupId);
							
							flock.setAliasName(mChgName);
//							修改表中的群名称
							MessageManager.getInstance().updateMutiRoomNameByFrom(StringUtil.getRoomJidByName(flock.getFlockName()), mChgName);
//							修改XmppMessageManager维护的RoomList中的名字
							XmppMessageManager.getInstance().addChat(mRoomJid,
									LoginSuccessInfo.getInstance().xmpp_username,
									"groupchat", mChgName,
									ChangeChatGroupName.this);
							XmppMessageManager.getInstance().modifyRoomName(
									mRoomJid, mChgName,
									getLoginConfig().getUsername(), "groupchat",
									mChgName);
							GroupChatDBUtils groupChatDBUtils = GroupChatDBUtils.getInstance();
							GroupChatBean temp =  groupChatDBUtils.queryARecord(mRoomJid);
							// If there is no local record for this room JID, a new one is built
							// from the flock's id and members. An existing record keeps those
							// fields and only gets the new name.
							if(temp == null){
								temp = new GroupChatBean();
								temp.setfId(Integer.parseInt(flock.getId()));
								temp.setFoo(mRoomJid);
								temp.setFriendJids(StringUtil.
										_spliceGroupChatIcons(flock.getMembers()));
							}
							temp.setGroupName(mChgName);
							// insertRecord is called for both new and existing records.
							groupChatDBUtils.insertRecord(temp);
							break;
						}
					}					
					// The flock list is reloaded and MainActivity is opened after the loop,
					// whether or not a flock matched.
					mXmppHandle.loadData(416, "getFlockList", mGroupId);
					showToast("修改分组名称成功！！");
					Intent intent = new Intent();
					intent.setClass(getActivity(), MainActivity.class);
					intent.putExtra("changedGroupName", mChgName);
					// Result code 20 carries the new name in the changedGroupName extra.
					setResult(20, intent);
					startActivity(intent);					
				} catch (XMPPException e) {
					e.printStackTrace();
					showToast("群名称同步失败");
				} catch (Exception e) {
					e.printStackTrace();
					showToast("未知异常！！");
				}
				break;
			case -1:
				showToast("修改分组名称失败！！");
				break;	
				// Code 1111 carries the rename result from MseeageReciver. The rename counts only
				// if the returned description equals the current field text.
				case 1111:
					ArrayList<UpdataGroupNameBean> u = (ArrayList<UpdataGroupNameBean>) msg.obj;	
					if(u.get(0).getDescription().equals(mEnterTxt.getText().toString().trim())){
						try {
							//	修改表中的群名称
							MessageManager.getInstance().updateMutiRoomNameByFrom(StringUtil.getRoomJidByName(mGroupId), mChgName);
							// 修改XmppMessageManager维护的RoomList中的名字（以房间 JID 为键，不是群号）
							XmppMessageManager.getInstance().addChat(StringUtil.getRoomJidByName(mGroupId),
									LoginSuccessInfo.getInstance().xmpp_username,
									"groupchat", mChgName,
									ChangeChatGroupName.this);
							XmppMessageManager.getInstance().modifyRoomName(
									StringUtil.getRoomJidByName(mGroupId), mChgName,
									getLoginConfig().getUsername(), "groupchat",
									mChgName);
							GroupChatDBUtils groupChatDBUtils = 
									GroupChatDBUtils.getInstance();
							GroupChatBean temp = 
									groupChatDBUtils.queryARecord(StringUtil.getRoomJidByName(mGroupId));
							// A missing record is built from the returned fid, with its room JID
							// from getRoomJidByFid and its members from the intent.
							if(temp == null){
								temp =  new GroupChatBean();
								temp.setfId(Integer.parseInt(u.get(0).getFid()));
								temp.setFoo(StringUtil.getRoomJidByFid(u.get(0).getFid()));
								temp.setFriendJids(friend_jids);
							}
							temp.setGroupName(mChgName);
							groupChatDBUtils.insertRecord(temp);
							showToast("修改成功");
							// Every exit of this branch dismisses the progress dialog that onClick
							// showed.
							progressDialog.dismiss();
							Intent intent = new Intent();
							intent.setClass(getActivity(), MainActivity.class);
							intent.putExtra("changedGroupName", u.get(0).getDescription());
							setResult(20, intent);
							startActivity(intent);
						} catch (XMPPException e) {
							e.printStackTrace();
							progressDialog.dismiss();
							showToast("群名称同步失败");
						} catch (Exception e) {
							e.printStackTrace();
							progressDialog.dismiss();
							showToast("未知异常！！");
						}
					}else {
						showToast("修改失败，请重试");
						progressDialog.dismiss();
					}
					break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The activity is passed to addChat as this listener, but both callbacks do nothing here.
	 */
	@Override
	public void sendMsgRefreshUI(IMMessage newMessage) {
	}

	@Override
	public void notifyDataChanged() {
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_back:	
			finish();
			break;
		// The dialog is shown before sending. It is dismissed when the 1111 result is handled or
		// when the name is empty.
		case R.id.top_imageview_right:
			progressDialog.show();
			submitChange();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提交修改的群聊名称
	 */
	private void submitChange(){
		// mUserId is set here from the login username. The roster receiver uses it to ignore
		// renames made by this user.
		mUserId = StringUtil.getJidByName(getLoginConfig().getUsername());
		mChgName =mEnterTxt.getText().toString().trim();
		// An empty name sends nothing and only dismisses the dialog. For any other name, an open
		// ChatDetailActivity is finished before the packet goes out.
		if(!"".equals(mChgName)){
			if (ChatDetailActivity.instance != null) {
				ChatDetailActivity.instance.finish();
			}
			UpdataGroupNameIQ c = new UpdataGroupNameIQ();
			c.setPacketID("hmw1D-2");
			// The packet is a SET to the groupchat service carrying fId and the new name. The
			// method returns without waiting for a reply; the handler acts when MseeageReciver
			// posts code 1111.
			c.setTo("groupchat." + XmppConnectionManager.SERVER_NAME);
			c.setType(IQ.Type.SET);
			c.setFid(fId);
			c.setName(mChgName);
			XmppConnectionManager.getInstance().getConnection().sendPacket(c);
		}else {
			showToast("名称不能为空");
			progressDialog.dismiss();
		}
		
	}
	
	/**
	 * Builds a non-cancelable dialog with a custom layout, but only when no dialog exists or the
	 * current one is hidden. The dialog is shown first, and then its layout is inflated, given the
	 * label text and set as its content.
	 */
	public void createProgress() {
		String msg = null;
		int style = 0;
	if (progressDialog == null || !progressDialog.isShowing()) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		if (style == 0)
			msg = "正在处理...";
		try {
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		View convertView = progressDialog.getLayoutInflater().inflate(R.layout.view_progresslayout, null);
		TextView mTextView = (TextView) convertView.findViewById(R.id.textView1);
		mTextView.setText(msg);
		progressDialog.setContentView(convertView,new TableLayout.LayoutParams());
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		}
	 }
	/**
	 * Turns a SEND_DATA broadcast into handler message 1111, so the result is processed on the
	 * main thread.
	 */
	private class MseeageReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "senddata" 也带别的页面的列表（群成员、群列表）：这里只收改名结果
			List<?> got = (List<?>) intent.getSerializableExtra("list");
			// A missing or empty list is dropped, and so is a list whose first element is not an
			// UpdataGroupNameBean. This is how results meant for other screens are skipped.
			if (got == null || got.isEmpty() || !(got.get(0) instanceof UpdataGroupNameBean)) {
				return;
			}
			List<UpdataGroupNameBean> list = (List<UpdataGroupNameBean>) got;
			System.out.println("=========>>"+list.get(0).getDescription());
			Message msg = mHandle.obtainMessage();
			msg.what = 1111;
			msg.obj = list;
			msg.sendToTarget();
		}

	}
	
	
	/**
	 * Only builds the roster.modifyroomname receiver; onResume registers it.
	 */
	private void receiveNotice(){
		 receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();

				if ("roster.modifyroomname".equals(action)) {
					String fromUser = intent.getStringExtra("fromUser");
					if (StringUtil.notEmpty(fromUser)) {
						// Renames by this user are ignored. For renames by others, the field is
						// reset to the name from the intent and the flock list is reloaded with
						// mUserId.
						if (!fromUser.equals(StringUtil.getUserNameByJid(mUserId))) {
							if(!mGroupName.equals("")){
								mEnterTxt.setText(mGroupName);
							}

							if (mXmppHandle != null) {
								mXmppHandle.loadData(416, "getFlockList", mUserId);
							}
						}
					}
				}
			}
		};
	}
}
