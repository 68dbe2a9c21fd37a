/*
 * Screen where the user types a keyword, sends it as an XMPP search through the shared async
 * request runner, and lists the matching users. The search button and the keyboard's search action
 * both lead to searchFriend. searchFriend starts the request and shows a non-cancelable progress
 * dialog. The request's callback turns each returned JID into a User and passes the list to
 * showUsers, which builds a fresh adapter. Tapping a row opens FriendInfoActivity with that user's
 * details and closes this screen.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.ui.adapter.ContactSearchAdapter;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.widget.ShowProgressDialog;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.xmpp.action.SeachFriendListXmppAction;
import com.eldero.stzx.utils.xmpp.manager.ContacterManager;
import com.eldero.stzx.utils.xmpp.method.XmppActionFinish;
import com.eldero.stzx.utils.xmpp.method.XmppCallBack;
import com.eldero.stzx.utils.xmpp.method.XmppManageAys;

import java.util.ArrayList;
import java.util.List;

/** 搜索好友Activity **/
public class SearchFriendListActivity extends BaseActivity {
    private ListView list;
    private TextView tittleText;
    private EditText search_text;
    /**
     * Holds the JIDs of the latest search. It is cleared before each request and then replaced by
     * the list the callback receives.
     */
    private List<String> userJids = new ArrayList<>();
    private ContactSearchAdapter contactSearchAdapter;
    private ImageView goback_button;
    private Button search_button;
    private ShowProgressDialog spdialog;
    /**
     * Sent as the "groupName" extra when a search result is opened.
     */
    private ArrayList<String> groupNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_searchfrind_list);
        list = (ListView) findViewById(R.id.testlistshow);
        tittleText = (TextView) findViewById(R.id.top_title);
        tittleText.setText("添加好友");
        search_button = (Button) findViewById(R.id.search_cancel_button);
        search_text = (EditText) findViewById(R.id.search_text);
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFriend();
            }
        });

        goback_button = (ImageView) findViewById(R.id.top_back);
        goback_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // IME_ACTION_UNSPECIFIED is accepted as well, so editors that report no specific
                // action still start a search. Returning true consumes the event; any other action
                // is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    searchFriend();
                    flag = true;
                }
                return flag;
            }
        });

    }

    /** 清空输入的关键字 **/
    public void clearSearch(View view) {
        // The View parameter gives this method the signature Android requires for a layout onClick
        // handler. The adapter exists only after a successful search, hence the null check below.
        search_text.setText("");
        if (contactSearchAdapter != null)
            contactSearchAdapter.clearData();
    }

    /** 查询输入的user信息 **/
    public void searchFriend() {
        String _search_text = search_text.getText().toString();
        // Only the exact empty string is rejected here. Whitespace-only input such as "  " passes
        // and is sent as the query.
        if (_search_text.equals("")) {
            Toast.makeText(this, "输入信息不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            userJids.clear();
            SeachFriendListXmppAction seachAction = new SeachFriendListXmppAction(_search_text);
            seachAction.setCallback(new XmppActionFinish() {
                @Override
                public void callback(XmppCallBack _xcb) {
                    if (_xcb.isSuccess()) {
                        // The callback's payload is cast unchecked to a list of JID strings and
                        // replaces the field's previous list.
                        userJids = (List<String>) _xcb.getObj();
                        if (userJids.size() > 0) {
                            List<User> userList = new ArrayList<User>();
                            if(userList != null)
                                userList.clear();
                            for (String s : userJids) {
                                // Each JID is turned into a User by
                                // ContacterManager.refreshStrangers with a null second argument.
                                // Users are collected in the order the JIDs arrived.
                                User user = ContacterManager.refreshStrangers(s, null);
                                userList.add(user);
                            }
                            showUsers(userList);
                        } else {
                            // A successful reply with zero JIDs means no match. This is reported
                            // differently from the request failure handled below.
                            Toast.makeText(SearchFriendListActivity.this, "此用户不存在，请确保输入的信息正确！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showToast("网络异常，查询失败，请重试~");
                    }
                    // The dialog is dismissed after every outcome: users found, no match, or
                    // failure.
                    if (spdialog != null && spdialog.isShowing()) spdialog.dismiss();

                }
            });
            // The request is started before the dialog is shown. The dialog is created on the
            // first search and reused afterwards, with only its message reset. It is
            // non-cancelable, so the back key cannot dismiss it while the search is waiting.
            XmppManageAys.getInstance().startXmppReq(seachAction);
            if (spdialog == null) {
                spdialog = new ShowProgressDialog(SearchFriendListActivity.this, "正在查询中...");
                spdialog.setCancelable(false);
            } else {
                spdialog.setMessage("正在查询中...");
            }
            spdialog.show();
        }
    }

    /**
     * 显示查询的userList
     */
    private void showUsers(List<User> userList) {
        // Each search result gets a new adapter, so earlier results do not pile up. The click
        // listener reads from whatever adapter the field holds when the row is tapped.
        contactSearchAdapter = new ContactSearchAdapter(SearchFriendListActivity.this, userList);
        list.setAdapter(contactSearchAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = (User) contactSearchAdapter.getItem(position);
                Intent intent = new Intent(SearchFriendListActivity.this, FriendInfoActivity.class);
                intent.putExtra("searchName", StringUtil.getUserNameByJid(user.getJID()));
                intent.putExtra("to", user.getJID());
                intent.putExtra("vCard", user.getvCard());
                intent.putExtra("groupName", groupNames);
                startActivity(intent);
                // Closing here means that leaving the profile screen skips the search screen.
                finish();
            }
        });
    }
}
