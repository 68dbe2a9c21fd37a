/*
 * Runs a course search that fires a SearchCourseLists request each time the search box text
 * changes and shows the results in two stacked lists. Each request carries a sequence number
 * captured when it starts, and its callbacks only reach onFinsh or onError while that number still
 * equals searchSeq, so only the newest request can change the screen. onFinsh clears list1 and
 * list2 in place, refills them and notifies both adapters. The "type" extra decides which group of
 * courses goes in the top list. Clearing the box empties both lists and hides their titles.
 */
package com.eldero.stzx.ui.study.innerclass;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.param.BaseParam;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.adapter.InnerClassSearchAdapter;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.study.test.SearchCourseListsResult;
import com.eldero.stzx.ui.view.ClearEditText;
import com.eldero.stzx.ui.view.StudyTitleBarView;
import com.eldero.stzx.ui.widget.CustomListView;
import com.eldero.stzx.utils.ImageManagerUtils;
import com.eldero.stzx.utils.tools.ParamsTools;

import java.util.ArrayList;

/**
 * 内部课程搜索界面
 * 
 */
public class InnerClassSearch extends BaseActivity implements AsyncTaskListener{
	
	private StudyTitleBarView titlebar = null;
	private ClearEditText cet;
	private TextView title1, title2;
	private CustomListView listview1, listview2;
	private ArrayList<SearchCourseListsResult.CourseBean> list1, list2;
	private InnerClassSearchAdapter adapter1, adapter2;
	/**
	 * onCreate overwrites this default with the "type" intent extra. onFinsh only fills the lists
	 * for "1" or "2", so any other value leaves them unchanged.
	 */
	private String type = "1";		// 内部课程搜索类型
	/**
	 * Example: typing "a" then "ab" starts requests 1 and 2. If reply 1 arrives after request 2
	 * has started, 1 != searchSeq and the reply is dropped.
	 */
	private int searchSeq = 0;		// 最近一次搜索请求的序号
	
	/** (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inner_class_search_layout);
		list1 = new ArrayList<SearchCourseListsResult.CourseBean>();
		list2 = new ArrayList<SearchCourseListsResult.CourseBean>();
		type = getIntent().getStringExtra("type");	// 1我的课程，2内部课程
		initView();
	}
	
	private void initView(){
		title1 = (TextView) findViewById(R.id.title1);
		title2 = (TextView) findViewById(R.id.title2);
		titlebar = (StudyTitleBarView) findViewById(R.id.inner_class_search_layout_titlebar);
		titlebar.setCommonVisiable(View.GONE, View.GONE, View.GONE);
		titlebar.setLeftText("搜索课程");
		titlebar.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InnerClassSearch.this.finish();
			}
		});// 设置返回按钮的点击侦听器
		cet = (ClearEditText) findViewById(R.id.inner_class_search_layout_cet);
		cet.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the field's current text rather than the Editable argument; both hold the
				// same text at this point.
				String keywords = cet.getText().toString();
				// The counter also goes up when the box is empty, so clearing the text makes any
				// reply still in flight stale and it cannot refill the cleared lists.
				final int seq = ++searchSeq;
				// Whitespace-only text counts as empty, but non-empty text is sent without
				// trimming.
				if(keywords!=null && !"".equals(keywords.trim())){
					// Each request gets its own anonymous listener that checks its captured seq
					// before delegating to the activity's own callbacks.
					new StudyAsyncTask(getActivity(),new AsyncTaskListener(){
						@Override
						public void onFinsh(BaseDTO baseDTO, Operation operation) {
							if(seq == searchSeq) InnerClassSearch.this.onFinsh(baseDTO, operation);
						}
						@Override
						public void onError(BaseDTO baseDTO, Operation operation) {
							if(seq == searchSeq) InnerClassSearch.this.onError(baseDTO, operation);
						}
					},Operation.SearchCourseLists).execute(new BaseParam[]{ParamsTools.getSearchCourseLists(keywords, type,
							"1", ""+Integer.MAX_VALUE)});
				}else{
					// Hides both section titles and notifies the adapters so the lists show as
					// empty.
					title1.setVisibility(View.GONE);
					title2.setVisibility(View.GONE);
					list1.clear();
					list2.clear();
					adapter1.notifyDataSetChanged();
					adapter2.notifyDataSetChanged();
				}
			}
		});
		listview1 = (CustomListView)findViewById(R.id.listview1);
		listview2 = (CustomListView)findViewById(R.id.listview2);
		
		// The adapters keep references to list1 and list2, which is why updates clear and refill
		// these same objects instead of assigning new lists.
		adapter1 = new InnerClassSearchAdapter(this, list1);
		adapter2 = new InnerClassSearchAdapter(this, list2);
		
		// Only the top list gets the pause-on-scroll listener.
		listview1.setOnScrollListener(ImageManagerUtils.pauseScrollListener);
		listview1.setAdapter(adapter1);
		listview2.setAdapter(adapter2);
		
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the tapped row's name, coid and mcid from list1 at the same position.
				Intent intent = new Intent(InnerClassSearch.this, InnerClassInf.class);
				intent.putExtra("fileName", list1.get(position).getName());
				intent.putExtra("coid", list1.get(position).getCoid());
				intent.putExtra("mcid", list1.get(position).getMcid());
				startActivity(intent);
			}
			
		});
		
		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same as the top list, but reads the row from list2.
				Intent intent = new Intent(InnerClassSearch.this, InnerClassInf.class);
				intent.putExtra("fileName", list2.get(position).getName());
				intent.putExtra("coid", list2.get(position).getCoid());
				intent.putExtra("mcid", list2.get(position).getMcid());
				startActivity(intent);
			}
			
		});
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// A reply of any other DTO type would throw ClassCastException here. A null reply is
		// ignored and the lists keep their previous contents.
		SearchCourseListsResult result = (SearchCourseListsResult) baseDTO;
		if(result!=null){
			ArrayList<SearchCourseListsResult.CourseBean> mycourseList = result.getMyCourseLists();
			ArrayList<SearchCourseListsResult.CourseBean> innerclasslist = result.getInternalCourseLists();
			
			// With "1", my courses go in the top list and internal courses below; "2" swaps the
			// order. A title is hidden only when its list is null, so an empty but non-null list
			// still shows its title.
			if(type.equals("1")){
				title1.setText("我的课程");
				title2.setText("内部课程");
				list1.clear();
				list2.clear();
				if(mycourseList != null) {
					title1.setVisibility(View.VISIBLE);
					list1.addAll(mycourseList);
				} else {
					title1.setVisibility(View.GONE);
				}
				if(innerclasslist != null) {
					title2.setVisibility(View.VISIBLE);
					list2.addAll(innerclasslist);
				} else {
					title2.setVisibility(View.GONE);
				}
				adapter1.notifyDataSetChanged();
				adapter2.notifyDataSetChanged();
			}else if(type.equals("2")){
				title1.setText("内部课程");
				title2.setText("我的课程");
				list1.clear();
				list2.clear();
				if(innerclasslist != null) {
					title1.setVisibility(View.VISIBLE);
					list1.addAll(innerclasslist);
				} else {
					title1.setVisibility(View.GONE);
				}
				if(mycourseList != null) {
					title2.setVisibility(View.VISIBLE);
					list2.addAll(mycourseList);
				} else {
					title2.setVisibility(View.GONE);
				}
				adapter1.notifyDataSetChanged();
				adapter2.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		// Only shows a toast. Results from the previous successful search stay on screen.
		Toast.makeText(this, "搜索失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
