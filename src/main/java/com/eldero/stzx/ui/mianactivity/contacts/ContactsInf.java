/*
 * Shows the user's contacts in a letter-indexed list and routes taps to friend and group screens.
 * An AsyncTask fetches the roster from ContacterManager on a background thread, tags each User
 * with an uppercase initial taken from the pinyin of its name (or "#"), sorts the users with
 * PinyinComparator and hands them to a SortAdapter on the main thread. The list sits inside a
 * ScrollView below two header text views, so touching a SideBar letter scrolls the outer
 * ScrollView by the header height plus the list height up to that letter's first row. findView
 * must run before init, because init uses sideBar, pd and sortListView.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.GradeBean;
import com.eldero.stzx.bean.TranspondText;
import com.eldero.stzx.bean.xmppbean.Notice;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.ui.view.StudyTitleBarViewCenter;
import com.eldero.stzx.ui.widget.CustomListView;
import com.eldero.stzx.utils.FileUtil;
import com.eldero.stzx.utils.MyViewUtils;
import com.eldero.stzx.utils.PinyinComparator;
import com.eldero.stzx.utils.ViewHolder;
import com.eldero.stzx.utils.xmpp.manager.ContacterManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 联系人列表页面，按拼音首字母排序显示联系人
 */
public class ContactsInf extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    
    /**
     * Title bar whose left button closes this activity and whose left label shows the contacts
     * string.
     */
    private StudyTitleBarViewCenter fragment_phone_constact_layout_titlebar = null;
    
    private ArrayList<GradeBean> beyondsGrade = null;
    
    private ScrollView sv = null;
    
    // 计算sv滑动的偏移
    private int scrollTatal = 0;
    
    /**
     * Loading dialog, shown in init just before the task starts and dismissed in onPostExecute.
     */
    private ProgressDialog pd = null;
    
    private TextView my_group_tv = null;
    
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    
    /**
     * Raw roster as returned by ContacterManager, reassigned on the background thread.
     */
    private List<User> child;
    
    /**
     * Display list: the adapter is built from this list, so an adapter position is also an index
     * into it.
     */
    private List<User> sortedChild;
    
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    
    private SideBar sideBar;
    
    private TextView dialog;
    
    private SortAdapter adapter;
    
    private CustomListView sortListView;
    
    private TextView group_contact;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_phone_constact);
        findView();
        init();
    }
    
    private void findView()
    {
        my_group_tv = (TextView)findViewById(R.id.my_group_tv);
        my_group_tv.setOnClickListener(this);
        
        pd = new ProgressDialog(this);
        pd.setCancelable(true);
        pd.setMessage("数据加载中...");
        
        // The page starts at the top of the outer ScrollView.
        sv = (ScrollView)findViewById(R.id.sv);
        sv.smoothScrollTo(0, 0);
        
        sideBar = (SideBar)findViewById(R.id.sidrbar);
        dialog = (TextView)findViewById(R.id.dialog);
        sortListView = (CustomListView)findViewById(R.id.country_lvcountry);
        group_contact = (TextView)findViewById(R.id.group_contact);
        group_contact.setOnClickListener(this);
        
        fragment_phone_constact_layout_titlebar =
            (StudyTitleBarViewCenter)findViewById(R.id.fragment_phone_constact_layout_titlebar);
        // Hides three title-bar elements, leaving the left button and label in use.
        fragment_phone_constact_layout_titlebar.setCommonVisiable(View.GONE, View.GONE, View.GONE);
        fragment_phone_constact_layout_titlebar.setBtnLeftOnclickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                ContactsInf.this.finish();
            }
        });
        fragment_phone_constact_layout_titlebar.setLeftText(getString(R.string.contracts));
        
    }
    
    /**
     * 这个重写父类的方法，由此方法能得到帮助引出该view开始加载view的高度和宽度
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // getHeight returns 0 until layout has happened, so the offset is taken here rather than
        // in onCreate; for example, headers of 48px and 50px plus 2dp at density 2 (4px) give 102.
        scrollTatal = my_group_tv.getHeight() + group_contact.getHeight() + FileUtil.dip2px(this, 2);
    }
    
    private void init()
    {
        
        characterParser = CharacterParser.getInstance();
        
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
        {
            
            @SuppressLint("NewApi")
            @Override
            public void onTouchingLetterChanged(String s)
            {
                // 联系人尚未加载完成
                if (adapter == null)
                {
                    return;
                }
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                Log.e("zxx", "position:" + position);
                // -1 means no contact starts with the touched letter, so nothing scrolls.
                if (position == -1)
                {
                    return;
                }
                else
                {
                    /**
                     * 结合两个高度，进行滑动计算，在listview的高度当中判断滚动高度，在于scrollview中进行滑动
                     */
                    sv.scrollTo(0,
                        scrollTatal + MyViewUtils.getListViewHeightBasedOnChildren(sortListView, position));
                }
                
            }
        });
        sortListView.setOnItemClickListener(this);
        
        // Created before the task starts because doInBackground calls clear on it.
        sortedChild = new ArrayList<>();
        pd.show();
        // The Integer argument is ignored by doInBackground.
        new AsyncTaskConstact().execute(0);
    }
    
    private void refreshList()
    {
        
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        // Clears the shared TranspondText value each time this screen stops.
        TranspondText.setTranspondText(null);
    }
    
    /**
     * Appends every user to the sortedChild field, not to a new list, and returns that field, so
     * the caller must clear it first or users are duplicated. It also sets each User's sort letter
     * in place: pinyin "zhang" gives "Z", an empty pinyin gives "#", and pinyin beginning with "1"
     * gives "1", which fails the [A-Z] test and becomes "#".
     */
    private List<User> filledData(List<User> child)
    {
        String sortString;
        for (int i = 0; i < child.size(); i++)
        {
            User user = child.get(i);
            String pinyin = characterParser.getSelling(user.getNormalName());
            if (TextUtils.isEmpty(pinyin))
            {
                sortString = "#";
            }
            else
            {
                // Safe to take the first character because the empty case was handled above.
                sortString = pinyin.substring(0, 1).toUpperCase();
            }
            
            if (sortString.matches("[A-Z]"))
            {
                user.setSortLetters(sortString.toUpperCase());
            }
            else
            {
                user.setSortLetters("#");
            }
            sortedChild.add(user);
        }
        return sortedChild;
    }
    
    /**
     * 进入聊天页面
     * 
     * @param user
     */
    protected void createChat(User user)
    {
        Intent intent = new Intent(((MainActivity)getActivity()).getContext(), FriendInfoActivity.class);
        // The friend screen receives the user's JID as "to" and the online flag as "isOnline".
        intent.putExtra("to", user.getJID());
        intent.putExtra("isOnline", user.isAvailable());
        startActivity(intent);
    }
    
    /**
     * Simple adapter that shows each GradeBean's name in a choose_level_layout_item row.
     */
    private class MyAdapter extends BaseAdapter
    {
        
        private List<GradeBean> lists;
        
        /**
         * @param lists
         */
        public MyAdapter(ArrayList<GradeBean> lists)
        {
            this.lists = lists;
        }
        
        @Override
        public int getCount()
        {
            return lists.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return lists.get(position);
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Inflates only when the list offers no recycled row; otherwise the old row is
            // refilled.
            if (convertView == null)
            {
                convertView =
                    LayoutInflater.from(ContactsInf.this).inflate(R.layout.choose_level_layout_item, parent, false);
            }
            TextView choose_position_layout_common_item_city =
                ViewHolder.get(convertView, R.id.choose_level_layout_item_tv);
            choose_position_layout_common_item_city.setText(lists.get(position).getName());
            return convertView;
        }
        
    }
    
    /**
     * 接收消息
     */
    private class ContacterReceiver extends BroadcastReceiver
    {
        
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // 从intent得到不同的extra信息
            String action = intent.getAction();
            
            // getSerializableExtra returns null when an extra is absent, so user and notice can be
            // null for actions that do not carry them.
            User user = (User)intent.getSerializableExtra("lovesong_user");
            Notice notice = (Notice)intent.getSerializableExtra("notice");
            
            // Dispatches on the broadcast action string to one handler method per roster event.
            if ("roster.added".equals(action))// 增加了联系人
            {
                addUserReceive(user);
            }
            else if ("roster.deleted".equals(action))// 删除了一个联系人
            {
                deleteUserReceive(user);
            }
            else if ("roster.presence.changed".equals(action))// roster改变了presence
            {
                changePresenceReceive(user);
            }
            else if ("roster.updated".equals(action))// roster更新了
            {
                updateUserReceive(user);
            }
            else if ("roster.subscribe".equals(action))// roster订阅了一个用户
            {
                subscripUserReceive(intent.getStringExtra("roster.subscribe.from"));
            }
            else if ("roster.newmessage".equals(action)) // 有一条新消息
            {
                String from = intent.getStringExtra("noticeId");
                msgReceive(notice);
            }
            else if ("roster.newmultimessage".equals(action)) // 有一条新消息
            {
                
            }
            // 联网状态
            else if ("action_reconnect_state".equals(action))// 重新连接的状态
            {
                // When the extra is absent, the reconnect is treated as successful.
                boolean isSuccess = intent.getBooleanExtra("reconnect_state", true);
                handReConnect(isSuccess);
            }
            
        }
    }
    
    /**
     * 我们添加一个用户
     * 
     * @param user
     */
    public void addUserReceive(User user)
    {
        refreshList();
    }
    
    /**
     * 删除一个用户
     * 
     * @param user
     */
    public void deleteUserReceive(User user)
    {
        
    }
    
    /**
     * 改变用户的一个信息
     * 
     * @param user
     */
    public void changePresenceReceive(User user)
    {
    }
    
    /**
     * 更新一个用户
     * 
     * @param user
     */
    public void updateUserReceive(User user)
    {
        
    }
    
    /**
     * 一个订阅信息的用户
     * 
     * @param string
     */
    public void subscripUserReceive(String string)
    {
        
    }
    
    public void msgReceive(Notice notice)
    {
        
    }
    
    /**
     * @param isSuccess void 重新连接
     */
    public void handReConnect(boolean isSuccess)
    {
        
    }
    
    /**
     * 异步加载联系人并按拼音排序
     */
    private class AsyncTaskConstact extends AsyncTask<Integer, Integer, Integer>
    {
        
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            
        }
        
        @Override
        protected Integer doInBackground(Integer... params)
        {
            // Runs on a worker thread; the fields it writes are read later by onPostExecute on the
            // main thread.
            child = ContacterManager.getContacterList();
            
            // No other value is assigned, so the check in onPostExecute passes whenever this
            // method returns normally.
            int result = 1;
            // Must come before filledData, which appends to this same list.
            sortedChild.clear();
            sortedChild = filledData(child);
            
            // 根据a-z进行排序源数据
            Collections.sort(sortedChild, pinyinComparator);
            return result;
        }
        
        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);
            if (result == 1)
            {
                // The adapter is created here, on the main thread, so SideBar touches before this
                // point return early on the null check.
                adapter = new SortAdapter(ContactsInf.this, sortedChild);
                sortListView.setAdapter(adapter);
            }
            
            // Dismissed whatever the result, so the dialog does not stay up.
            pd.dismiss();
            
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Branches on the clicked AdapterView's id, so one listener can serve several lists; init
        // registers it only on sortListView.
        switch (parent.getId())
        {
        // 选择我现在的群组
            case R.id.my_group:
                Intent intentToGroup = new Intent(this, OrganizationListInf.class);
                intentToGroup.putExtra("fromWhichActivity", ContactsInf.class.getSimpleName());
                intentToGroup.putExtra("name", beyondsGrade.get(position).getName());
                intentToGroup.putExtra("id", beyondsGrade.get(position).getId()); // 群组标识
                startActivity(intentToGroup);
                break;
            // 按住这些列表项目之前进入到用户的清单
            case R.id.country_lvcountry:
                
                // The adapter was built from sortedChild, so the clicked position indexes the same
                // user.
                User user = sortedChild.get(position);
                Log.e("zxx", "jid:" + user.getJID());
                Intent intent = new Intent(this, FriendInfoActivity.class);
                intent.putExtra("to", user.getJID());
                // Marks the friend screen as opened for a one-to-one chat.
                intent.putExtra("isGroupChat", "singlechat");
                startActivity(intent);
                break;
            default:
                break;
        
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // Each header text view opens its own group screen.
        switch (v.getId())
        {
            case R.id.group_contact:
                Intent intent = new Intent(this, MutiRoomListActivity.class);
                startActivity(intent);
                break;
            case R.id.my_group_tv:
                startActivity(new Intent(this, ConstactOrganizationMinInf.class));
                break;
            default:
                break;
        }
        
    }
    
}
