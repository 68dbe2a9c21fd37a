/*
 * Lets the user browse study records either by class (type "0") or by course (type "1"), switching
 * modes with two buttons. Each switch empties the expandable list, clears the search box and asks
 * a load handle for data. The handle reports back through handler, which ignores replies for the
 * mode no longer shown and builds or refreshes the matching adapter. Typing in the search box
 * swaps the expandable list for a flat list of students whose names contain the typed text.
 * Tapping a child row or a search row opens StudyRecordActivity with the student, or
 * CourseRecordDetailActivity with student and course ids.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.learningRecord;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.ClassInfo;
import com.eldero.stzx.bean.response.ClassListRes;
import com.eldero.stzx.bean.response.CourseInfo;
import com.eldero.stzx.bean.response.CourseStatusListRes;
import com.eldero.stzx.bean.response.StudentInfo;
import com.eldero.stzx.handle.ClassListHandle;
import com.eldero.stzx.handle.CourseStatusListHandle;
import com.eldero.stzx.ui.adapter.ArrayAdapter;
import com.eldero.stzx.ui.adapter.SearchListViewAdapter;
import com.eldero.stzx.ui.adapter.SearchStudyRecordCourseAdapter;
import com.eldero.stzx.ui.adapter.StudentManageAdapter;
import com.eldero.stzx.ui.adapter.StudyRecordManageAdapter;
import com.eldero.stzx.ui.mianactivity.BaseExpandableListActivity;
import com.eldero.stzx.ui.view.ExpandableListPageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习记录管理
 */  
public class StudyRecordManageActivity extends BaseExpandableListActivity implements View.OnClickListener{
	private Button backBtn;//返回按钮
	private TextView titleTxt;//顶部标题
	private Button studentBtn;//学生
	private Button courseBtn;//课程按钮
	private ExpandableListView listview;
	private EditText autoSearch;
	private ImageView clearImg;
	private ListView autoListView;
	/**
	 * Filled from the course-list reply and read by search, child clicks and showCourseList;
	 * cleared when the class adapter is first built.
	 */
	private List<CourseInfo> courseList = new ArrayList<CourseInfo>(); 
	/**
	 * Filled from the class-list reply and read by search and child clicks; cleared when the
	 * course adapter is first built.
	 */
	private List<ClassInfo> classList= new ArrayList<ClassInfo>();
	private ClassListHandle  classListHandle;//班级解析类
	private String type = "0";//用来表示当前的模块的类型  0是 学生  1 课程
	private StudyRecordManageAdapter adapter;
	private StudentManageAdapter classAdapter;
	private SearchListViewAdapter searchListviewAdapter;
	private SearchStudyRecordCourseAdapter searchCourseListAdapter; 
	/**
	 * Results of the latest search, in the same order as the rows of the search list, so a tapped
	 * row's position indexes straight into it.
	 */
	private List<StudentInfo> studentList = new ArrayList<StudentInfo>();
	/**
	 * Used in course mode only, kept parallel to studentList: entry i is the course id of the
	 * course where studentList entry i was found.
	 */
	private List<String> searchCourseList = new ArrayList<String>();
	private ArrayAdapter<String> autoAdapter;
	private CourseStatusListHandle courseStatusListHandle;
	private CourseStatusListRes courseStatusListRes;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_studyrecordmanage);
		initView();
		// type starts as "0", so the class list is the first thing loaded.
		initClassDate();
	}
	// 初始化界面
	private void initView() {
		listview = getExpandableListView();
		studentBtn = (Button) findViewById(R.id.studyRecordManage_student_btn);
		courseBtn = (Button) findViewById(R.id.studyRecordManage_course_btn);
		autoListView = (ListView) findViewById(R.id.studyRecordManage_autoSearch_listview);
		autoSearch = (EditText) findViewById(R.id.studyRecordManage_autoComplete_txt);
		clearImg = (ImageView) findViewById(R.id.studyRecordManage_searchdelete_img);
		titleTxt = (TextView) findViewById(R.id.top_title);
		titleTxt.setText("学习记录管理");
		studentBtn.setOnClickListener(this);
		courseBtn.setOnClickListener(this);
		clearImg.setOnClickListener(this);
		
		initAutoComplementClick();
		initExpandableListOnItemClick();
	}
	private void initAutoComplementClick() {
		
		autoSearch.addTextChangedListener(new TextWatcher(){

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
				
				// Clearing the box restores the expandable list; this also runs when onClick calls
				// setText("").
				if (autoSearch.getText().length() == 0) {
					
					listview.setVisibility(View.VISIBLE);
					autoListView.setVisibility(View.GONE);
				}else {
					listview.setVisibility(View.GONE);
					
					autoListView.setVisibility(View.VISIBLE);
					if (type.equals("0")) {
						// Both branches build their rows from searchClassList, which reads type
						// itself; a new adapter is made on every edit, so typing "L" then "Li"
						// filters the whole data set again.
						searchListviewAdapter = new SearchListViewAdapter(StudyRecordManageActivity.this, searchClassList());
						autoListView.setAdapter(searchListviewAdapter);
					}else {
						searchCourseListAdapter = new SearchStudyRecordCourseAdapter(StudyRecordManageActivity.this, searchClassList());
						autoListView.setAdapter(searchCourseListAdapter);
					}
				}
				
			}
			
		});
		
		autoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle bundle = new Bundle();
				// arg2 is valid for studentList because the list shown was built from that same
				// list by the last search.
				if (type.equals("0")) {
					Intent intent = new Intent(StudyRecordManageActivity.this,
							StudyRecordActivity.class);

					bundle.putSerializable("data",
							studentList.get(arg2));
					intent.putExtra("bundle", bundle);
					startActivity(intent);

				} else {
					Intent intent = new Intent(StudyRecordManageActivity.this,
							CourseRecordDetailActivity.class);
					bundle.putSerializable("studentId", studentList.get(arg2).getStuId());
					// The course id comes from the parallel list, so a student enrolled in two
					// courses maps to the correct one for each row.
					bundle.putString("courseId", searchCourseList.get(arg2));
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}
				
			}
			
		});
	}
	private void initBtnColor(){
		studentBtn.setBackgroundResource(R.drawable.studyrecordmanage_student_btn);
		courseBtn.setBackgroundResource(R.drawable.studyrecordmanage_course_btn);
	}
	//请求课程接口
	private void initCourseDate(){
		courseStatusListHandle = new CourseStatusListHandle(this, handler);
		courseStatusListHandle.loadData();
	}
	private void initClassDate(){
		classListHandle = new ClassListHandle(this, handler);
		classListHandle.loadData();
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -2:
				// A class reply that arrives after the user switched to course mode is dropped, so
				// it never overwrites the course view.
				if (!type.equals("0")) {
					break;
				}
				ClassListRes res = (ClassListRes)msg.obj;
				classList = res.getClassList();
				showClassList(classList);
				initClassSearchDate();
				
				break;
			case 1:
				// Same guard for the course reply arriving after a switch back to class mode.
				if (!type.equals("1")) {
					break;
				}
				courseStatusListRes = (CourseStatusListRes) msg.obj;
				courseList = courseStatusListRes.getCourseList();
				showCourseList(courseList);
				initCourseSearchDate();
				break;
				
				
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.studyRecordManage_student_btn:
			initBtnColor();
			studentBtn.setBackgroundResource(R.drawable.studyrecordmanage_student_select_btn);
			type = "0";
			if (listview.getVisibility() != View.VISIBLE) {
				listview.setVisibility(View.VISIBLE);
				autoListView.setVisibility(View.GONE);
			}
			// Nulling the adapter makes showClassList build a fresh one and hand it to the new
			// handle; otherwise it would only call setData on the old adapter.
			classAdapter = null;
			listview.setAdapter((ExpandableListAdapter) null);
			// Emptying the search text fires afterTextChanged, which shows the expandable list
			// again.
			autoSearch.setText("");
			initClassDate();
			break;
		case R.id.studyRecordManage_course_btn:
			initBtnColor();
			courseBtn.setBackgroundResource(R.drawable.studyrecordmanage_course_select_btn);
			if (listview.getVisibility() != View.VISIBLE) {
				listview.setVisibility(View.VISIBLE);
				autoListView.setVisibility(View.GONE);
				listview.setAdapter(adapter);
			}
			type = "1";
			// Forces showCourseList to build a new adapter for the new courseStatusListHandle
			// instead of reusing the old one.
			adapter = null;
			listview.setAdapter((ExpandableListAdapter) null);
			autoSearch.setText("");
			initCourseDate();
			break;
		case R.id.studyRecordManage_searchdelete_img:
			// Hides the search results explicitly as well, on top of what the text watcher does
			// for empty text.
			autoSearch.setText("");
			autoListView.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			break;
		}
		
	}
	//收集班级中所有学生的姓名
	private List<String> initClassSearchDate(){
		List<String> autoList = new ArrayList<String>();
		for (ClassInfo classInfo : this.classList) {
			for (StudentInfo studentInfo : classInfo.getStuInfoList()) {
				autoList.add(studentInfo.getStuName());
			}
		}
		return autoList;
	}
	//收集课程中所有学生的姓名
	private List<String> initCourseSearchDate(){
		List<String> list = new ArrayList<String>();
		for (CourseInfo courseInfo : this.courseList) {
			for (StudentInfo studentInfo : courseInfo.getStuList()) {
				list.add(studentInfo.getStuName());
			}
		}
		return list; 
	}
	//动态自动填充
	private  List<StudentInfo> searchClassList(){
		studentList.clear();
		searchCourseList.clear();
		if(type.equals("0")){
		for (int i = 0; i < classList.size(); i++) {
			for (int j = 0; j < classList.get(i).getStuInfoList().size(); j++) {
				if((classList.get(i).getStuInfoList().get(j).getStuName().contains(autoSearch.getText().toString()))){
					
					studentList.add(classList.get(i).getStuInfoList().get(j));
				}
			}
		}
		}else {
			for (int m = 0; m < courseList.size(); m++) {
				for (int n = 0; n < courseList.get(m).getStuList().size(); n++) {
					// In course mode the student and their course id are added together, so the
					// two lists always keep the same length.
					if(courseList.get(m).getStuList().get(n).getStuName().contains(autoSearch.getText().toString())){
						
						studentList.add(courseList.get(m).getStuList().get(n));
						searchCourseList.add(courseList.get(m).getCourseId());
						
					}
					
				}
			}
		}
		return studentList;
	}
	
	//列表点击
	private void initExpandableListOnItemClick() {
		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				Bundle bundle = new Bundle();
				// groupPosition indexes classList or courseList depending on the mode, which
				// matches the adapter currently attached.
				if (type.equals("0")) {
					Intent intent = new Intent(StudyRecordManageActivity.this,
							StudyRecordActivity.class);
					bundle.putSerializable(
							"data",
							classList.get(groupPosition)
									.getStuInfoList().get(childPosition));
					intent.putExtra("bundle", bundle);
					startActivity(intent);

				} else {
					Intent intent = new Intent(StudyRecordManageActivity.this,
							CourseRecordDetailActivity.class);
					bundle.putString(
							"studentId",
							(courseList.get(groupPosition).getStuList()
									.get(childPosition).getStuId()));
					bundle.putString("courseId",
							(courseList.get(groupPosition).getCourseId()));
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}
				// Returning false leaves the click unconsumed, so the list's default child-click
				// handling still runs.
				return false;
			
		}
		});
	}
	//显示班级列表
	private void showClassList(List<ClassInfo> classList){
		// Only the first reply after a mode switch builds the adapter, attaches it and links it to
		// the handle; later replies replace its data through setData.
		if (classAdapter == null) {
			courseList.clear();
			classAdapter = new StudentManageAdapter(this,classList);
			classAdapter.setShowDeail(false);
			listview.setAdapter(classAdapter);
			classListHandle.setElpv((ExpandableListPageView)listview, classAdapter);
			// Opens the first group so content is visible without a tap.
			listview.expandGroup(0);
		}else{
			classAdapter.setData(classList);
		}
		// Checks the adapter's own list, which after setData holds the data just passed in.
		if (classAdapter.getClassList().size() == 0) {
			Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
		}
		
	}
	//显示课程列表
	private void showCourseList(List<CourseInfo> list){
		// Same build-once pattern as showClassList, but for the course adapter and
		// courseStatusListHandle.
		if (adapter == null) {
			classList.clear();
			adapter = new StudyRecordManageAdapter(this, list);
			listview.setAdapter(adapter);
			this.courseStatusListHandle.setElpv((ExpandableListPageView)listview, adapter);
			listview.expandGroup(0);
		}else {
			adapter.setData(list);
		}
		if (adapter.getCourseList().size() == 0) {
			Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
		}
	}
	
}
