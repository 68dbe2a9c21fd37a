/*
 * Shows the logged-in user's collected messages from CollectingSQLiteHelper in a list, filtered by
 * a numeric type chosen from a pop-up menu and by the last search text. onCreate turns the user's
 * name into a JID and loads type 0 with an empty key into the list. It then wraps that same list
 * in SearchHistoryListAdapter, so every later reload clears and refills it in place and calls
 * notifyDataSetChanged. A long press opens a forward/delete dialog: forwarding stores the message
 * through TranspondText and opens MainActivity, while deleting removes the database row by id and
 * then the list entry.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.TranspondText;
import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.ui.adapter.SearchHistoryListAdapter;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.sqlite.CollectingSQLiteHelper;
import com.eldero.stzx.utils.xmpp.manager.ContacterManager;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import java.util.ArrayList;

public class CollectingActivity extends BaseActivity implements View.OnClickListener,
        SearchView.OnQueryTextListener, AdapterView.OnItemLongClickListener {
    /**
     * 返回
     */
    private ImageView back;

    /**
     * 全部、文字、图片、语音、视频、文件
     */
    private TextView all;

    private LinearLayout wenzi, tupian, yuyin, shiping, wenjian;

    /**
     * listView
     */
    private ListView listView;

    /**
     * listData
     */
    private ArrayList<IMMessage> list;
    /**
     * adapter
     */
    private SearchHistoryListAdapter mAdapter;

    /**
     * 获取当前用户
     */
    private String currentUser;

    /**
     * Contact record for the current user's own JID, fetched over the XMPP connection and handed
     * to the adapter.
     */
    private User mUser;

    /**
     * JID of the logged-in user, used as the owner key for every CollectingSQLiteHelper query.
     */
    private String mJId;

    /**
     * List index saved by showDeleteDialog and read again when the delete button is pressed,
     * instead of the captured parameter.
     */
    private int mPosition;

    /**
     * 判断是否显示menu
     */
    private int count = 0;
    /**
     * Filter menu panel: hidden at start, after any filter choice and on pause.
     */
    private LinearLayout menuItem2;
    private ImageButton menuBtn2;
    /**
     * Last text from the query callbacks. It starts empty, matching initData's load, and only
     * takes effect when a filter button is next pressed.
     */
    private String searchKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collectinglistactivity);
        //获取当前用登录用户
        currentUser = getSharedPreferences("eim_login_set", MODE_PRIVATE).getString("username", "");
        // The stored username (empty if none was saved) is converted to a JID, so currentUser and
        // mJId end up holding the same value.
        currentUser = mJId = StringUtil.getJidByName(currentUser);
        mUser = ContacterManager.getByUserJid(mJId,
                XmppConnectionManager.getInstance().getConnection());
        listView = (ListView) findViewById(R.id.colllist);
        listView.setOnItemLongClickListener(this);

        back = (ImageView) findViewById(R.id.top_back);
        menuBtn2 = (ImageButton) findViewById(R.id.menubtn2);
        menuItem2 = (LinearLayout) findViewById(R.id.menuitem2);
        all = (TextView) findViewById(R.id.all);
        wenzi = (LinearLayout) findViewById(R.id.wenzi);
        tupian = (LinearLayout) findViewById(R.id.tupian);
        yuyin = (LinearLayout) findViewById(R.id.yuyin);
        shiping = (LinearLayout) findViewById(R.id.shiping);
        wenjian = (LinearLayout) findViewById(R.id.wenjian);

        list = new ArrayList<>();

        all.setOnClickListener(this);
        wenzi.setOnClickListener(this);
        tupian.setOnClickListener(this);
        yuyin.setOnClickListener(this);
        shiping.setOnClickListener(this);
        wenjian.setOnClickListener(this);
        back.setOnClickListener(this);
        menuBtn2.setOnClickListener(this);
        menuItem2.setVisibility(View.GONE);

        LinearLayout layout = (LinearLayout) findViewById(R.id.rl_layout2);
        initData();

        // The adapter keeps this list reference, so every refresh must change the list's contents
        // rather than assign a new list.
        mAdapter = new SearchHistoryListAdapter(this, mUser, list);
        listView.setAdapter(mAdapter);
    }

    /**
     * Loads every collected item (type 0) with no search key. It appends, and the list is empty
     * only on the call from onCreate.
     */
    public void initData() {
        list.addAll(CollectingSQLiteHelper.shareAdapter(this).getCollecting(mJId, 0, ""));
    }

    /**
     * 按钮监听
     */
    public void onClick(View v) {
        // Each filter button follows one pattern: hide the menu, reset count so the next menu tap
        // shows it, then reload the list with a type code and the current searchKey. The codes are
        // all 0, wenzi 1, tupian 2, yuyin 3, shiping 4, wenjian 5.
        switch (v.getId()) {
            case R.id.all:
                menuItem2.setVisibility(View.GONE);
                count = 0;
                list.clear();
                list.addAll(CollectingSQLiteHelper.shareAdapter(this).getCollecting(mJId, 0, searchKey));
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.top_back:
                finish();
                break;
            case R.id.menubtn2:
                count += 1;
                // count toggles the menu: taps 1, 3 and 5 give odd counts and show it, while taps
                // 2 and 4 give even counts and hide it.
                switch (count % 2) {
                    case 0:
                        menuItem2.setVisibility(View.GONE);
                        break;
                    case 1:
                        menuItem2.setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }
                break;
            case R.id.wenzi:
                menuItem2.setVisibility(View.GONE);
                count = 0;
                //文字
                list.clear();
                list.addAll(CollectingSQLiteHelper.shareAdapter(this).getCollecting(mJId, 1, searchKey));
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.yuyin:
                menuItem2.setVisibility(View.GONE);
                count = 0;
                //语音
                list.clear();
                list.addAll(CollectingSQLiteHelper.shareAdapter(this).getCollecting(mJId, 3, searchKey));
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.tupian:
                menuItem2.setVisibility(View.GONE);
                count = 0;
                //图片
                list.clear();
                list.addAll(CollectingSQLiteHelper.shareAdapter(this).getCollecting(mJId, 2, searchKey));
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.shiping:
                menuItem2.setVisibility(View.GONE);
                count = 0;
                //视频
                list.clear();
                list.addAll(CollectingSQLiteHelper.shareAdapter(this).getCollecting(mJId, 4, searchKey));
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.wenjian:
                menuItem2.setVisibility(View.GONE);
                count = 0;
                //文件
                list.clear();
                list.addAll(CollectingSQLiteHelper.shareAdapter(this).getCollecting(mJId, 5, searchKey));
                mAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Only records the text; the list is not refreshed until a filter button is clicked.
        // Returning false leaves SearchView's default handling in place.
        searchKey = query;
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        searchKey = newText;
        return false;
    }

    /**
     * Resetting count together with hiding the menu keeps them in step, so the first tap after
     * returning shows the menu.
     */
    protected void onPause() {
        super.onPause();
        menuItem2.setVisibility(View.GONE);
        count = 0;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        String[] itemsMsg = {"转发", "删除"};
        // position indexes the same list the adapter displays, so list.get(position) is the
        // pressed row's message.
        showContentDialog(position, list.get(position), itemsMsg);
        return false;
    }

    private void showContentDialog(final int position, final IMMessage msg, String[] itemsMsg) {
        AlertDialog dialogShow = new AlertDialog.Builder(this)
                .setItems(itemsMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0://转发
                                dialog.dismiss();
                                // A message whose file type equals the string of Msg.Type.normal
                                // is forwarded as its text content with type 1 and tag true. Any
                                // other type forwards its file name with type 2 and tag false.
                                if (Msg.Type.normal.toString().equals(msg.getFileType())) {
                                    TranspondText.setTranspondText(msg.getContent());
                                    TranspondText.setType(1);
                                    TranspondText.setTag(true);
                                } else {
                                    TranspondText.setTranspondText(msg.getFileName());
                                    TranspondText.setType(2);
                                    TranspondText.setTag(false);
                                }
                                Intent transpondIntent = new Intent(CollectingActivity.this, MainActivity.class);
                                startActivity(transpondIntent);
                                // Finishing after starting MainActivity removes this screen from
                                // the back stack.
                                finish();
                                break;
                            case 1://删除
                                dialog.dismiss();
                                showDeleteDialog(msg, position);
                                break;
                        }
                    }
                }).setTitle("操作").create();
        dialogShow.show();
    }
    private void showDeleteDialog(final IMMessage imessage, int postion) {
        mPosition = postion;
        final AlertDialog.Builder builder = new AlertDialog.Builder(CollectingActivity.this);
        // The positive button, labelled with R.string.no, only cancels, and the negative button,
        // labelled with R.string.yes, performs the delete. setCancelable(false) blocks back-key
        // and outside-touch dismissal, so the user must pick one of the two.
        builder.setMessage("删除该收藏").setCancelable(false).setPositiveButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        }).setNegativeButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                if (imessage != null) {
                    // Deletes by the id of list.get(mPosition). The entry is removed and the
                    // adapter refreshed only when the helper reports success, which keeps list and
                    // database in step; on failure the list is untouched and a failure toast
                    // shows.
                    if(CollectingSQLiteHelper.shareAdapter(CollectingActivity.this).deleteCollecting(list.get(mPosition).getId())){
                        list.remove(mPosition);
                        mAdapter.notifyDataSetChanged();
                        dialog.cancel();
                        Toast.makeText(CollectingActivity.this, "已删除", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(CollectingActivity.this, "删除失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }
}
