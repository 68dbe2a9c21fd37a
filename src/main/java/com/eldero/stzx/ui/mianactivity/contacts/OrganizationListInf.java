/*
 * Shows the members of one organization unit, identified by the "id" and "name" extras. initData
 * shows a progress dialog and starts a StudyAsyncTask for GetStructureMember. onFinsh then adds a
 * header of sub-department rows when there are any; each row opens another instance of this
 * activity for that sub-unit. It turns the members into PeopleA entries with sort letters, sorts
 * them by pinyin and binds the adapter. Finally a background thread stores each member in the
 * local single-chat table. The side bar jumps the list to a letter, and tapping a member opens
 * FriendInfoActivity.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.bean.response.GetStructureMemberBean;
import com.eldero.stzx.bean.xmppbean.PeopleA;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.param.BaseParam;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.view.StudyTitleBarViewCenter;
import com.eldero.stzx.ui.xdb.common.bean.SingleChatBean;
import com.eldero.stzx.ui.xdb.common.util.SingleChatDBUtils;
import com.eldero.stzx.utils.PinyinComparator;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.ToastUtil;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.xmpp.manager.ContacterManager;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 非群组列表
 *
 */
public class OrganizationListInf extends BaseActivity implements View.OnClickListener, AsyncTaskListener {
	private StudyTitleBarViewCenter organization_list_inf_layout_titlebar = null;
	private ListView organization_list_inf_lv = null;
	private OrganizationSortAdapter adapter = null;
	private List<PeopleA> sortedChild =null;
	/**
	 * Read from the "id" extra and passed to ParamsTools to build the member request.
	 */
	private String classId = "";
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * Set to 1 when launched by ContactsInf, or by a sub-department row, which passes that name;
	 * the value is handed to OrganizationSortAdapter.
	 */
	private int fromActivity = 0;
	
	private ProgressDialog pd = null;
	/**
	 * Null until the request returns; besides building the header, it decides the header offset in
	 * member clicks.
	 */
	private List<GetStructureMemberBean.SubStruct> subStructs = null;

	private SideBar sideBar;
	private TextView dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.organization_list_inf_layout);
		initView();
		initData();
	}

	private void initView() {
		pd = new ProgressDialog(this);
		pd.setCancelable(true);
		pd.setMessage("数据加载中...");
		Intent intent = getIntent();
		if(TextUtils.equals(ContactsInf.class.getSimpleName(), intent.getStringExtra("fromWhichActivity"))){
			fromActivity = 1;
		}
		classId = intent.getStringExtra("id");
		//--得到SideBar控件
		sideBar = (SideBar)findViewById(R.id.sidrbar);
		dialog = (TextView)findViewById(R.id.dialog);
		organization_list_inf_layout_titlebar = (StudyTitleBarViewCenter) findViewById(R.id.organization_list_inf_layout_titlebar);
		organization_list_inf_lv = (ListView) findViewById(R.id.organization_list_inf_lv);
		// Hides the title bar's optional controls and keeps only the left text, which shows the
		// unit name.
		organization_list_inf_layout_titlebar.setCommonVisiable(View.GONE, View.GONE, View.GONE);
		organization_list_inf_layout_titlebar.setLeftText(intent.getStringExtra("name"));
		organization_list_inf_layout_titlebar.setBtnLeftOnclickListener(this);
		organization_list_inf_layout_titlebar.setBtnRight1OnclickListener(this);
		organization_list_inf_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// When sub-departments exist, the header sits at position 0, so one is subtracted.
				// For example, with two sub-units, tapping position 3 reads sortedChild.get(2).
				// Before data loads, or with no sub-units, the position is used unchanged.
				int index = subStructs == null ? position : (subStructs.size() == 0 ? position : (position - 1));
				String temp = StringUtil.getJidByUserId(sortedChild.get(index).getId());
				
				Intent intent = new Intent(OrganizationListInf.this, FriendInfoActivity.class);
				intent.putExtra("to", temp);
				intent.putExtra("isGroupChat", "singlechat");
				startActivity(intent);
			}
		});
		
	}
	
	private void initData() {
		//实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@SuppressLint("NewApi")
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					organization_list_inf_lv.setSelection(position);
				}
			}
		});
		// filledData appends to and returns this same list object, and the adapter is built on it
		// before any data arrives.
		sortedChild = new ArrayList<PeopleA>();
		adapter = new OrganizationSortAdapter(this, sortedChild,fromActivity);
		// Stays visible until onFinsh or onError dismisses it.
		pd.show();
		new StudyAsyncTask(getActivity(), this, Operation.GetStructureMember).execute(new BaseParam[] {ParamsTools.getStructureMemberParam(classId)});
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any pending toast from this screen, such as the load-failure message.
		ToastUtil.cancelMyToast();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.study_title_bar_back:
			this.finish();
			break;
		// The right title button opens AddFriendInRoomActivity.
		case R.id.study_title_bar_btn_right1:
			Intent intent = new Intent(this, AddFriendInRoomActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation op) {
		switch (op) {
		case GetStructureMember:
			pd.dismiss();
			final GetStructureMemberBean result = (GetStructureMemberBean)baseDTO;
			subStructs = result.getSubStructList();
			// The header is built only when there are sub-departments, and it is added before
			// setAdapter is called below.
			if(subStructs != null && subStructs.size() > 0){
				LinearLayout ll = new LinearLayout(this);
				ll.setOrientation(LinearLayout.VERTICAL);

				TextView tv = new TextView(this);
				tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				tv.setBackgroundColor(Color.parseColor("#e1ebfa"));
				tv.setTextColor(Color.parseColor("#454545"));
				tv.setPadding(5, 5, 5, 5);
				tv.setText("子部门");
				// The label gets an empty listener, so tapping it does nothing.
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				ll.addView(tv);
				for (int i = 0; i < subStructs.size() ; i++) {
					final GetStructureMemberBean.SubStruct sub = subStructs.get(i);
					View view = LayoutInflater.from(this).inflate(R.layout.choose_level_layout_item, null);
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Opens a new instance of this activity for the sub-unit, passing the
							// ContactsInf name so that fromActivity becomes 1 there.
							Intent intent = new Intent(OrganizationListInf.this, OrganizationListInf.class);
							intent.putExtra("fromWhichActivity", ContactsInf.class.getSimpleName());
							intent.putExtra("id", sub.getId());
							intent.putExtra("name", sub.getName());
							startActivity(intent);
						}
					});
					TextView v = (TextView)view.findViewById(R.id.choose_level_layout_item_tv);
					v.setText(sub.getName());
					ll.addView(view);
				}
				organization_list_inf_lv.addHeaderView(ll);
			}
			
			sortedChild = filledData(result);
			// Sorting orders members by their pinyin sort letters, and the side bar's section
			// lookups are based on that order.
			Collections.sort(sortedChild,pinyinComparator);
			organization_list_inf_lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
			// Runs off the UI thread. For each sorted member it inserts a SingleChatBean holding
			// the JID, alias, real name and avatar.
			new Thread(){

				@Override
				public void run() {
					for (int i = 0; i < sortedChild.size(); i++) {
						PeopleA userTemp = sortedChild.get(i);
						SingleChatBean bean = new SingleChatBean();
						bean.setjId(StringUtil.getJidByUserId(userTemp.getId()));
						bean.setNickName(userTemp.getAliasname());
						bean.setRealName(userTemp.getName());
						bean.setHeadIcon(userTemp.getAvatar());
						SingleChatDBUtils.getInstance(OrganizationListInf.this).insertRecord(bean);
					}
				}
				
			}.start();
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Each member's sort letter is the upper-cased first letter of its pinyin. Empty pinyin, or a
	 * first character outside A–Z, gives "#". For example, pinyin "li" gives "L", and pinyin
	 * starting with "3" gives "#".
	 */
	private List<PeopleA> filledData(GetStructureMemberBean result) {
		List<GetStructureMemberBean.Member> members = result.getMemberList();
		for (GetStructureMemberBean.Member bean : members) {
			PeopleA peopleA = new PeopleA();
			String pinyin = characterParser.getSelling(bean.getName());
			String sortString;
			if(StringUtil.empty(pinyin)){
				sortString = "#";
			}else{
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
			
			sortedChild.add(peopleA);
		}
		
		return sortedChild;
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation op) {
		pd.dismiss();
		ToastUtil.showMyToast("获取数据失败,请稍后再试!", getApplicationContext());
		Log.e("zxx", "获取数据失败");
	}
	
	/**
	 * Returns true when ContacterManager finds a roster user for the JID built from this id.
	 */
	private boolean isFriend(String id){
		return ContacterManager.getByUserJid(StringUtil.getJidByUserId(id), XmppConnectionManager.getInstance().getConnection())==null?false:true;
	}
	
	


}
