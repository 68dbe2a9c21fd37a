/*
 * Lists the user's classes with their students in an expandable list and offers a name search over
 * the same data. ClassListHandle loads the classes and posts them to mHandler as message -2;
 * showClassList binds them the first time and later only swaps the data. Typing in the search box
 * hides the class list and shows a flat list of students whose names contain the text, and
 * clearing the box switches back. Tapping a student in either list opens StudentDetailActivity
 * with that StudentInfo under "data" in a "bundle" extra.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.students;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.ClassInfo;
import com.eldero.stzx.bean.response.ClassListRes;
import com.eldero.stzx.bean.response.StudentInfo;
import com.eldero.stzx.handle.ClassListHandle;
import com.eldero.stzx.ui.adapter.ArrayAdapter;
import com.eldero.stzx.ui.adapter.SearchListViewAdapter;
import com.eldero.stzx.ui.adapter.StudentManageAdapter;
import com.eldero.stzx.ui.mianactivity.BaseExpandableListActivity;
import com.eldero.stzx.ui.view.ExpandableListPageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生管理
 * 
 * 
 */
public class StudentManageActivity extends BaseExpandableListActivity{
	private TextView titleTxt;
	private ExpandableListView listview;
	private StudentManageAdapter adapter;
	
	/**
	 * Null until the first reply; the search and the child-click lookup both read from it.
	 */
	private List<ClassInfo> classList;
	
	private EditText autoSearch;
	private ArrayAdapter<String> autoAdapter;
	private ImageView clearImg;
	
	private ListView searchListview;
	private SearchListViewAdapter searchListviewAdapter;
	/**
	 * Reused for every search: cleared and refilled, and a tap in the search list picks from it by
	 * position, so it must match what is on screen.
	 */
	private List<StudentInfo> searchList = new ArrayList<StudentInfo>();
	
	private ClassListHandle classListHandle;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.fragment_studenmanage);
		initView();
		requestList();
	}
	
	//初始化控件
	private void initView() {
		listview = getExpandableListView();
		autoSearch = (EditText)findViewById(R.id.studenManage_autoComplete_txt);
		searchListview = (ListView)findViewById(R.id.studentManage_search_listview);
		clearImg = (ImageView)findViewById(R.id.studentmanage_searchdelete_img);
		titleTxt = (TextView)findViewById(R.id.top_title);
		titleTxt.setText("学生管理");
		
		initAutoSearchClick();
		expandableListViewClick();
	}
	
	private void requestList() {
		classListHandle = new ClassListHandle(this, mHandler);
		classListHandle.loadData();
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			// Message -2 carries the ClassListRes whose class list feeds both the expandable list
			// and the search.
			case -2:
				ClassListRes res = (ClassListRes) msg.obj;
				classList = res.getClassList();
				showClassList(classList);
				initAutoComplementsData();
				break;
			}
		}
	};
	
	//收集所有学生姓名
	private List<String> initAutoComplementsData() {
		List<String> autoList = new ArrayList<String>();
		for (ClassInfo classInfo : classList) {
			for (StudentInfo studentInfo : classInfo.getStuInfoList()) {
				autoList.add(studentInfo.getStuName());
			}
		}
		return autoList;
	}
	
	//初始化搜索功能的点击事件
	private void initAutoSearchClick() {
		autoSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text brings back the class list; any other text rebuilds the search
				// results on each edit.
				if (s.length() == 0) { //内容为空的时候显示班级列表listview
					searchListview.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
				} else { //输入内容时显示搜索结果的listview
					searchListview.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					
					// A new adapter is made on every edit over the refilled searchList.
					searchListviewAdapter = new SearchListViewAdapter(StudentManageActivity.this, searchClassList());
					searchListview.setAdapter(searchListviewAdapter);
					autoSearch.clearFocus();
				}
			}
		});
		
		//点击搜索列表跳转到对应的学生详情
		searchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(StudentManageActivity.this, StudentDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", searchList.get(arg2));
				intent.putExtra("bundle", bundle);
				StudentManageActivity.this.startActivity(intent);
			}
		});
		
		//清空搜索内容
		clearImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Emptying the text also runs afterTextChanged, which switches the views the same
				// way.
				autoSearch.setText("");
				searchListview.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
			}
		});
	}
	
	//搜索得到相关信息
	private List<StudentInfo> searchClassList() {
		searchList.clear();
		// A search before the classes have loaded returns an empty list.
		if (classList == null) {
			return searchList;
		}
		
		for (int i = 0; i < classList.size(); i++) {
			for (int j = 0; j < classList.get(i).getStuInfoList().size(); j++) {
				// Matching is a case-sensitive substring test on the name; for text "li", "Alice"
				// matches but "LILY" does not.
				if (classList.get(i).getStuInfoList().get(j).getStuName().contains(autoSearch.getText().toString())) {
					searchList.add(classList.get(i).getStuInfoList().get(j));
				}
			}
		}
		
		return searchList;
	}
	
	//学生点击事件
	private void expandableListViewClick() {
		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent intent = new Intent(StudentManageActivity.this, StudentDetailActivity.class);
				Bundle bundle = new Bundle();
				// Group and child positions index straight into classList and each class's student
				// list, the same order the adapter was given.
				bundle.putSerializable("data", classList.get(groupPosition).getStuInfoList().get(childPosition));
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				// Returning false leaves the click unconsumed.
				return false;
			}
		});
	}
	
	//显示列表信息
	private void showClassList(List<ClassInfo> classList) {
		if (adapter == null) {
			adapter = new StudentManageAdapter(this, classList);
			adapter.setShowDeail(true);
			listview.setAdapter(adapter);
			setListAdapter(adapter);
			// Links the handle to the list view for its paging; the cast needs the layout's
			// expandable list to be an ExpandableListPageView.
			classListHandle.setElpv((ExpandableListPageView) listview, adapter);
			// The first class starts expanded on first display.
			listview.expandGroup(0);
		} else {
			// Later replies reuse the adapter and only replace its data.
			adapter.setData(classList);
		}
		// The toast checks the adapter's own class list, so it follows whichever data was last
		// set.
		if (adapter.getClassList().size() == 0) {
			Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
		}
	}
	
}
