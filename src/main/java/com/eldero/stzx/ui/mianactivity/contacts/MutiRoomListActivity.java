/*
 * Shows the user's group chats and opens a chat when one is tapped. Each time the screen resumes
 * it sends an IQ of type SET to the groupchat service on the XMPP server, and reconnects through
 * ImUtil first when there is no live connection. Group lists reach the screen as "senddata"
 * broadcasts. MseeageReciver filters these and posts them to mHandle, which binds them to
 * roomList. mHandle is also handed to GetRoomListHandle, so flock results from that handle arrive
 * through the same handler; whichever result arrives last decides which adapter the list shows. A
 * long press removes an entry from the local list after the user confirms.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.TranspondText;
import com.eldero.stzx.bean.response.FlockList;
import com.eldero.stzx.bean.response.GetFlockRes;
import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.handle.GetRoomListHandle;
import com.eldero.stzx.ui.adapter.RoomAdapter;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.utils.ImUtil;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.xmpp.manager.AbstractChat;
import com.eldero.stzx.utils.xmpp.manager.ContacterManager;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;
import com.dorvivo.iq.adapter.GroupListdapter;
import com.dorvivo.iq.bean.ObtainGroupBean;
import com.dorvivo.sendiq.ObtainGroupListIQ;

import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;

public class MutiRoomListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, AbstractChat.SendMsgchangeUiListener {
    protected static final String PREFS_NAME = null;
    private Button mutiChatBtn;
    private ListView roomList;
    private BroadcastReceiver receiver;
    private GroupListdapter groupListAdapter;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so every
     * case below runs on the UI thread and may touch roomList. A null or empty list leaves the
     * current adapter in place.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1111:
                    // Kept as a field because onItemClick and deleteGroup both index into it by
                    // list position.
                    obtainGroupList = (List<ObtainGroupBean>) msg.obj;
                    if (obtainGroupList != null && obtainGroupList.size() > 0) {
                        groupListAdapter = new GroupListdapter(MutiRoomListActivity.this, obtainGroupList);
                        roomList.setAdapter(groupListAdapter);
                        groupListAdapter.notifyDataSetChanged();
                    }
                    break;
                case 413:
                    showToast("加载群聊列表失败");

                    break;
                case 414:
                    // Here msg.obj must be a GetFlockRes; its flocks are bound through RoomAdapter
                    // instead of GroupListdapter.
                    GetFlockRes mFlockRes = (GetFlockRes) msg.obj;
                    groupRoomList = mFlockRes.getFlocks();
                    if (groupRoomList != null && groupRoomList.size() > 0) {
                        roomAdapter = new RoomAdapter(MutiRoomListActivity.this, groupRoomList);
                        roomList.setAdapter(roomAdapter);
                        roomAdapter.notifyDataSetChanged();
                    }

                    break;
                // This code only shows a rename-failure toast and changes no data.
                case -1:
                    showToast("修改群名称失败！！");
                    break;
            }
        }

    };
    /**
     * Registered in onCreate with the SEND_DATA filter and released in onDestroy.
     */
    private MseeageReciver revicer;
    public static final String SEND_DATA = "senddata";
    private List<ObtainGroupBean> obtainGroupList;
    private List<FlockList> groupRoomList;
    private RoomAdapter roomAdapter;
    private GetRoomListHandle mXmppHandle;
    private String userJid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mutichat);
        IntentFilter filter = new IntentFilter(SEND_DATA);
        revicer = new MseeageReciver();
        registerAppReceiver(revicer, filter);
        mutiChatBtn = (Button) this.findViewById(R.id.mutichat_btn);
        roomList = (ListView) this.findViewById(R.id.roomlist);
        mutiChatBtn.setOnClickListener(this);
        // The JID is built from the logged-in username and later passed to loadData when a roster
        // broadcast asks for a reload.
        userJid = StringUtil.getJidByName(getLoginConfig().getUsername());
        // The handle gets mHandle, so its results come back through handleMessage rather than by
        // direct calls.
        mXmppHandle = new GetRoomListHandle(this, mHandle);
        // Builds the roster broadcast receiver and stores it in the receiver field.
        receiveNotice();
        roomList.setOnItemClickListener(this);
        roomList.setOnItemLongClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is sent on every resume, so the list is asked for again after returning from
        // a chat or from group creation.
        ObtainGroupListIQ groupListIq = new ObtainGroupListIQ();
        groupListIq.setPacketID("hmw1D-6");
        groupListIq.setTo("groupchat." + XmppConnectionManager.SERVER_NAME);
        groupListIq.setType(IQ.Type.SET);
        // 发送IQ消息 请求返回群列表
        try {
            XMPPConnection con = XmppConnectionManager.getInstance().getConnection();
            // When the connection is missing or dropped, reLogin is called before sending. Any
            // exception from the send is caught and printed, so a failed request leaves the
            // previous list on screen.
            if (con == null  || !con.isConnected()) {
                ImUtil.reLogin(this);
            }
            con.sendPacket(groupListIq);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver that was registered in onCreate.
        if (null != revicer) {
            this.unregisterReceiver(revicer);
        }
    }

    /**
     * 关闭Activity
     *
     * @param view
     */
    public void closeActivity(View view) {
        this.finish();
    }

    /**
     * Asks for confirmation. On OK it removes the entry at position from obtainGroupList and
     * rebinds a fresh GroupListdapter. Only the in-memory list changes here; no packet is sent.
     */
    private void deleteGroup(final int position) {
        new AlertDialog.Builder(context).setTitle("删除群组").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                obtainGroupList.remove(position);
                groupListAdapter.notifyDataSetChanged();
                groupListAdapter = new GroupListdapter(MutiRoomListActivity.this, obtainGroupList);
                roomList.setAdapter(groupListAdapter);

                System.out.println("=====>>>====>>>=====>>>" + position);
            }
        }).setNegativeButton("取消", null).show();
    }

    private void receiveNotice() {
        // 注册监听广播
        receiver = new BroadcastReceiver() {
            // Handles two actions: "roster.modifyroomname" (a group was renamed) and
            // "roster.newmultimessage" (a new group message).
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("roster.modifyroomname".equals(action)) {
                    // 收到群名称修改的广播
                    String fromUser = intent.getStringExtra("fromUser");
                    // A rename broadcast with an empty fromUser, or one sent by the logged-in XMPP
                    // user, is ignored, so the user's own renames do not trigger a reload.
                    if (StringUtil.notEmpty(fromUser) && !fromUser.equals(LoginSuccessInfo.getInstance().xmpp_username)) {
                        // 不是自己发出的广播，则重新获取一遍群列表
                        if (mXmppHandle != null)
                            mXmppHandle.loadData(416, "getFlockList", userJid);
                    }
                } else if ("roster.newmultimessage".equals(action)) {
                    // 收到新消息的广播
                    IMMessage message = intent.getParcelableExtra("immessage.key");

                    // Builds a probe FlockList that carries only the group name taken from the
                    // message's target JID. contains compares it through FlockList.equals, and a
                    // reload is requested only when groupRoomList is non-empty and lacks that
                    // name.
                    FlockList tempFlockBean = new FlockList();
                    tempFlockBean.setFlockName(StringUtil._getUserNameByJid(message.getToSubJid()));
                    if (groupRoomList != null && groupRoomList.size() > 0) {
                        if (!groupRoomList.contains(tempFlockBean) && tempFlockBean != null) {
                            mXmppHandle.loadData(416, "getFlockList", userJid);
                        }
                    }
                }
            }
        };
    }

    /**
     * Does nothing on this screen.
     */
    @Override
    public void sendMsgRefreshUI(IMMessage newMessage) {

    }

    /**
     * Does nothing on this screen.
     */
    @Override
    public void notifyDataChanged() {

    }

    @Override
    public void onClick(View v) {
        // Only the create-group button is handled; it opens AddFriendInRoomActivity.
        switch (v.getId()) {
            //创建群聊
            case R.id.mutichat_btn:
                Intent intent = new Intent(this, AddFriendInRoomActivity.class);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // When a forwarded text is pending, the tapped row's username view must carry a User tag.
        // The dialog shows that contact's name, and OK opens a single chat with that JID.
        if (TranspondText.getTranspondText() != null) {
            final AlertDialog.Builder build = new AlertDialog.Builder(this.getActivity());
            System.out.println(view.findViewById(R.id.username).getTag().toString());
            build.setTitle("转发消息给：");
            String to = ((User) view.findViewById(R.id.username).getTag()).getJID();
            User user = ContacterManager.getByUserJid(to, XmppConnectionManager.getInstance().getConnection());
            build.setMessage(user.getNormalName());
            build.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), ChatActivity.class);
                    intent.putExtra("to", ((User) view.findViewById(R.id.username).getTag()).getJID());
                    intent.putExtra("isGroupChat", "singlechat");
                    startActivity(intent);
                }
            });
            build.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog dialog = build.create();
            dialog.show();
        } else {

            // Otherwise the row opens a group chat for obtainGroupList at the same position. The
            // room JID is built from the group's fid, and finish() removes this list from the back
            // stack.
            Intent roomChatIntent = new Intent(this, ChatActivity.class);

            ObtainGroupBean flocks = obtainGroupList.get(position);

            roomChatIntent.putExtra("roomName", flocks.getDescription());
            roomChatIntent.putExtra("to", StringUtil.getRoomJidByFid(flocks.getFid()));
            roomChatIntent.putExtra("isGroupChat", "groupchat");
            roomChatIntent.putExtra("mFid", flocks.getFid());

            startActivity(roomChatIntent);
            finish();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        System.out.println("=====>>>====>>>=====>>>" + position);
        deleteGroup(position);
        return true;
    }

    /**
     * Forwards group lists from the "senddata" broadcast to mHandle as code 1111, so adapter
     * changes happen in handleMessage.
     */
    private class MseeageReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // "senddata" 也带别的页面的列表（群成员 ObtainGroupInfoBean 等）：这里只收群列表
            List<?> got = (List<?>) intent.getSerializableExtra("list");
            // Only the first element's type is checked. For example, a missing or empty extra
            // returns here, and so does a list whose first item is not an ObtainGroupBean.
            if (got == null || got.isEmpty() || !(got.get(0) instanceof ObtainGroupBean)) {
                return;
            }
            List<ObtainGroupBean> list = (List<ObtainGroupBean>) got;
            Message msg = mHandle.obtainMessage();
            msg.what = 1111;
            msg.obj = list;
            msg.sendToTarget();

        }
    }
}
