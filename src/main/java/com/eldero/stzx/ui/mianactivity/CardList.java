/*
 * Shows the contact list from ContacterManager through AddressListAdapter with the title "选择联系人".
 * Tapping the search icon hides the icon and the title and shows the search bar in their place.
 */
package com.eldero.stzx.ui.mianactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.ui.adapter.AddressListAdapter;
import com.eldero.stzx.ui.common.SideBars;
import com.eldero.stzx.utils.xmpp.manager.ContacterManager;

import java.util.List;

public class CardList extends BaseActivity implements
		View.OnClickListener {
	
	//搜索条
	private RelativeLayout searchRelaLayout;
	//搜索按钮
	private ImageView search;
	//联系人列表
	private List<User> child;
	private AddressListAdapter listAdapter;
	
	//需要加上索引快速寻找
	private ListView friendsList = null;
	private SideBars indexBar;
	//标题
	private TextView topTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_list);
		//搜索
		search = (ImageView) findViewById(R.id.label_icon_search);
		//名单加索引
		friendsList = (ListView) findViewById(R.id.card_List);
		indexBar = (SideBars) findViewById(R.id.sideBar1);
		//标题
		topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText("选择联系人");
		//搜索条
		searchRelaLayout = (RelativeLayout) findViewById(R.id.search);
		//加载联系人到内存
		child = ContacterManager.getContacterList();
		listAdapter = new AddressListAdapter(this,child);
		//设置adapter
		friendsList.setAdapter(listAdapter);
		//设置监听
		/****************************************************************
		 * 搜索及索引快速查找待处理
		 ****************************************************************/
		search.setOnClickListener(this);
	}
	
	/**
	 * 监听
	 */
	@Override
	public void onClick(View v) {
		// Only the search icon is handled. Nothing in this class reverses the swap, so the bar
		// stays visible until the screen is left.
		switch(v.getId()){
		case R.id.label_icon_search:
			//调出搜索条
			searchRelaLayout.setVisibility(View.VISIBLE);
			search.setVisibility(View.GONE);
			topTitle.setVisibility(View.GONE);
			break;
		}
	}
}
