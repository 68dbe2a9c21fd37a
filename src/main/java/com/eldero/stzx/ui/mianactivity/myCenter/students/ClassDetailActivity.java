/*
 * Shows a class's detail menu of six rows and opens the matching screen when a row is tapped.
 * onCreate reads the ClassInfo stored under "data" in the "bundle" extra, and onClick picks the
 * target screen by the tapped view's id. Four targets (teachers, courses, homework and scores) get
 * that ClassInfo in the same way. The schedule gets only the class id, and the notice list gets
 * only a "noticeType" extra.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.students;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.push.NotificationListInf;
import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.ClassInfo;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.myCenter.learningRecord.StudyScoreActivity;

/**
 * 班级内的功能列表
 */
public class ClassDetailActivity extends BaseActivity implements
		View.OnClickListener {
	
	//--------------------------------------------------
	//  (1)声明控件或变量
	//--------------------------------------------------
	private RelativeLayout courseListRl;		//我的课程表
	private RelativeLayout teacherListRl;	//自己班级的教师
	private RelativeLayout classCourseRl;	//班级课程
	private RelativeLayout classTaskRl;		//班级作业
	private RelativeLayout scoreListRl;		//成绩查询
	private RelativeLayout classNoticeRl;	//班级通知
	private TextView titleTxt;	//标题

	private Bundle bundle;
	private ClassInfo classInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classdetail);
		bundle = this.getIntent().getBundleExtra("bundle");
		// Kept for onClick, which passes it on. The intent that starts this screen must carry it,
		// or this line throws.
		classInfo = (ClassInfo) bundle.getSerializable("data");
		initView();
	}
	
	/** 委托处理初始化界面 */
	private void initView() {
		//--------------------------------------------------
		//  (2)初始化控件；初始化成员变量
		//--------------------------------------------------
		courseListRl = (RelativeLayout) findViewById(R.id.classDetail_courseList_rl);
		teacherListRl = (RelativeLayout) findViewById(R.id.classDetail_teacherList_rl);
		classCourseRl = (RelativeLayout) findViewById(R.id.classDetail_classCourse_rl);
		classTaskRl = (RelativeLayout) findViewById(R.id.classDetail_classTask_rl);
		scoreListRl = ((RelativeLayout) findViewById(R.id.classDetail_scoreList_rl));
		classNoticeRl = (RelativeLayout) findViewById(R.id.classDetail_classNotice_rl);
		titleTxt = (TextView) findViewById(R.id.top_title);
		titleTxt.setText("班级详情");

		//--------------------------------------------------
		//  (3)设置监听器
		//--------------------------------------------------
		courseListRl.setOnClickListener(this);
		teacherListRl.setOnClickListener(this);
		classCourseRl.setOnClickListener(this);
		classTaskRl.setOnClickListener(this);
		scoreListRl.setOnClickListener(this);
		classNoticeRl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.classDetail_courseList_rl:
			Intent intent = new Intent(ClassDetailActivity.this,
					ScheduleActivity.class);
			// A new local Bundle; it hides the bundle field, which keeps what was received.
			Bundle bundle = new Bundle();
			// The schedule is opened with type "0" and the class id as a string, not the whole
			// ClassInfo.
			bundle.putString("type", "0");
			bundle.putString("classId", classInfo.getClassId());
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			break;
		case R.id.classDetail_teacherList_rl:	//自己班级的教师
			Intent intent2 = new Intent(ClassDetailActivity.this,
					ClassTeacherListActivity.class);
			Bundle bundle2 = new Bundle();
			// The list screens read this back with getBundleExtra("bundle") and
			// getSerializable("data"), so both keys must match on both sides.
			bundle2.putSerializable("data", classInfo);
			intent2.putExtra("bundle", bundle2);
			startActivity(intent2);
			break;
		case R.id.classDetail_classCourse_rl://班级课程
			Intent intent3 = new Intent(ClassDetailActivity.this,
					ClassCourseListActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putSerializable("data", classInfo);
			intent3.putExtra("bundle", bundle3);
			startActivity(intent3);
			break;
		case R.id.classDetail_classTask_rl:
			Intent intent4 = new Intent(ClassDetailActivity.this,
					ClassHomeworkListActivity.class);
			Bundle bundle4 = new Bundle();
			bundle4.putSerializable("data", classInfo);
			intent4.putExtra("bundle", bundle4);
			startActivity(intent4);
			break;
		case R.id.classDetail_scoreList_rl:	
			Intent intent5 = new Intent(ClassDetailActivity.this,
					StudyScoreActivity.class);
			Bundle bundle5 = new Bundle();
			bundle5.putSerializable("data", classInfo);
			// The score screen receives the ClassInfo plus a type of "0".
			bundle5.putString("type", "0");
			intent5.putExtra("bundle", bundle5);
			startActivity(intent5);
			
			break;
		case R.id.classDetail_classNotice_rl:

			Intent classIntent = new Intent(ClassDetailActivity.this,
					NotificationListInf.class);
			// Sent as a plain string extra rather than inside a bundle, unlike the other targets.
			classIntent.putExtra("noticeType", "1");
			startActivity(classIntent);

			break;
		}
	}

}
