/*
 * Shows the contact list screen and keeps it in step with XMPP roster events. onCreate binds the
 * views, loads the contacts from ContacterManager and wires click handlers. Each onResume
 * registers a broadcast receiver and checks the connection, and after a 200 ms delay it scrolls to
 * the top and installs a new adapter over the loaded list. The receiver is registered in onResume
 * and removed in onPause, so it dispatches roster, message and reconnect broadcasts to the
 * per-event methods only while the screen is in the foreground. Tapping a row opens the friend
 * detail screen for that contact's JID.
 */
package com.eldero.stzx.ui.mianactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.TranspondText;
import com.eldero.stzx.bean.xmppbean.Notice;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.ui.adapter.AddressListAdapter;
import com.eldero.stzx.ui.mianactivity.contacts.FriendInfoActivity;
import com.eldero.stzx.ui.mianactivity.contacts.MutiRoomListActivity;
import com.eldero.stzx.ui.widget.CustomListView;
import com.eldero.stzx.ui.widget.MyScrollView;
import com.eldero.stzx.utils.xmpp.manager.ContacterManager;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;
import com.eldero.stzx.utils.xmpp.service.ReConnectService;

import java.util.List;

public class AddressListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * The same receiver instance is registered on every resume and unregistered on every pause, so
     * those two calls must stay paired.
     */
    private ContacterReceiver receiver = new ContacterReceiver();
    private LinearLayout new_friends;
    private LinearLayout group_friends;
    private ImageView add_friends;
    private ImageView seach_friends;
    private TextView top_text;
    private CustomListView friendsList = null;
    /**
     * Filled once in findView; if getContacterList throws, this stays null and the adapter built
     * in onResume receives null.
     */
    private List<User> child;
    private AddressListAdapter listAdapter;
    private MyScrollView msv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        findView();
    }

    @Override
    protected void onResume() {
        // Nine actions are subscribed; ContacterReceiver.onReceive picks a handler by comparing
        // the received action against these strings.
        IntentFilter filter = new IntentFilter();
        filter.addAction("roster.added");
        filter.addAction("roster.deleted");
        filter.addAction("roster.presence.changed");
        filter.addAction("roster.updated");
        filter.addAction("roster.subscribe");
        filter.addAction("roster.newmessage");
        filter.addAction("action_sys_msg");
        filter.addAction("roster.newmultimessage");
        filter.addAction("action_reconnect_state");

        registerAppReceiver(receiver, filter);

        super.onResume();
        // A refresh happens only when a connection exists, is connected and is authenticated.
        // Otherwise the heartbeat thread is asked to retry and a long toast is shown instead.
        if (XmppConnectionManager.getInstance().getConnection() != null
                && XmppConnectionManager.getInstance().getConnection().isConnected()&& XmppConnectionManager.getInstance().getConnection().isAuthenticated()){
            refreshList();
        }else {
            ReConnectService.HeartThread.getInstance().NotifyRetry(2);
            Toast.makeText(getActivity(), "网络已断开，数据加载中，请稍候", Toast.LENGTH_LONG).show();
        }

        // The Handler is created on the UI thread, so the runnable runs there 200 ms later. Each
        // resume therefore replaces the previous adapter with one over the current child list,
        // after scrolling the enclosing scroll view to the top.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                msv.fullScroll(View.FOCUS_UP);// 让ScrollView滚动到顶部
                listAdapter = new AddressListAdapter(AddressListActivity.this, child);
                friendsList.setAdapter(listAdapter);
            }
        }, 200);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, so no broadcasts reach this screen while it is
        // paused.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the shared forwarding text whenever this screen stops being visible.
        TranspondText.setTranspondText(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void refreshList() {
    }

    /**
     * Must run after setContentView in onCreate, since every findViewById here depends on the
     * inflated layout.
     */
    private void findView() {
        msv = (MyScrollView) findViewById(R.id.msv);
        friendsList = (CustomListView) findViewById(R.id.lead_addressList);
        new_friends = (LinearLayout) findViewById(R.id.new_friends);
        group_friends = (LinearLayout) findViewById(R.id.group_friends);

        // Any exception from loading contacts is caught without action, so the screen still opens
        // with child unset.
        try {
            child = ContacterManager.getContacterList();
            System.out.println("初始化好友数据结束");
        } catch (Exception e) {
        }

        // 设置顶部的一些图片及文字
        add_friends = (ImageView) findViewById(R.id.top_imageview_left);
        seach_friends = (ImageView) findViewById(R.id.top_imageview_right);
        top_text = (TextView) findViewById(R.id.top_title);
        add_friends.setBackgroundResource(R.drawable.label_icon_add);
        add_friends.setOnClickListener(this);
        seach_friends.setBackgroundResource(R.drawable.label_icon_search);
        seach_friends.setOnClickListener(this);
        top_text.setText("通讯录");

        friendsList.setOnItemClickListener(this);// 设置item点击接口
        new_friends.setOnClickListener(this);
        group_friends.setOnClickListener(this);

    }

    /**
     * Requires getActivity() to return a MainActivity; the cast fails for any other host.
     */
    protected void createChat(User conter) {

        Intent intent = new Intent(((MainActivity) getActivity()).getContext(),
                FriendInfoActivity.class);// 查看好友详情
        intent.putExtra("to", conter.getJID());
        intent.putExtra("isOnline", conter.isAvailable());
        startActivity(intent);

    }

    /**
     * Only the new-friends and group rows have cases; the add and search icons also route here but
     * fall through to default.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_friends:
                Toast.makeText(this, "还需要等待提供新的接口", Toast.LENGTH_LONG).show();
                break;
            case R.id.group_friends:
                Intent intent = new Intent(this, MutiRoomListActivity.class);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * A roster addition reloads the list through refreshList.
     */
    public void addUserReceive(User user) {
        refreshList();
    }

    public void handReConnect(boolean reconnect_state) {
    }

    public void msgReceive(Notice message) {
    }

    public void subscripUserReceive(String user) {
    }

    public void updateUserReceive(User user) {
    }

    public void changePresenceReceive(User user) {
    }

    public void deleteUserReceive(User user) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The contact comes from the tag on the row's usernames view, not from position, so the
        // adapter must set that tag on every row it builds.
        User conter = (User) view.findViewById(R.id.usernames).getTag();
        Intent intent = new Intent(AddressListActivity.this, FriendInfoActivity.class);
        intent.putExtra("to", conter.getJID());
        intent.putExtra("isGroupChat", "singlechat");

        // Request code 1 identifies the result returned from the friend detail screen.
        startActivityForResult(intent, 1);
    }

    private class ContacterReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {

            String action = intent.getAction();
            // Both extras are read for every action and are null when a broadcast does not carry
            // them.
            User user = (User) intent.getSerializableExtra("lovesong_user");
            Notice notice = (Notice) intent.getSerializableExtra("notice");
            if ("roster.added".equals(action)) {
                addUserReceive(user);
            } else if ("roster.deleted".equals(action)) {
                deleteUserReceive(user);
            } else if ("roster.presence.changed".equals(action)) {
                changePresenceReceive(user);
            } else if ("roster.updated".equals(action)) {
                updateUserReceive(user);
            } else if ("roster.subscribe".equals(action)) {
                subscripUserReceive(intent.getStringExtra("roster.subscribe.from"));
            } else if ("roster.newmessage".equals(action)) {
                String noticeId = intent.getStringExtra("noticeId");//取到了消息的id
                msgReceive(notice);
            } else if (!"roster.newmultimessage".equals(action) && "action_reconnect_state".equals(action)) {
                boolean reconnect_state = intent.getBooleanExtra("reconnect_state", true);
                handReConnect(reconnect_state);
            }
        }
    }
}
