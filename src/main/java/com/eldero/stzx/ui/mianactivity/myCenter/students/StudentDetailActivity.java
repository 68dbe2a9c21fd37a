/*
 * Shows one student's name and sex and opens related screens: courses, scores, comments and a
 * one-to-one chat. The StudentInfo is read from the "bundle" extra under "data", and the same key
 * layout is used to pass it on to the course, score and comment screens; the chat screen gets
 * plain string extras instead.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.students;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.StudentInfo;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.contacts.ChatActivity;
import com.eldero.stzx.ui.mianactivity.myCenter.learningRecord.StudyScoreActivity;
import com.eldero.stzx.utils.StringUtil;

/**
 * 学生详情
 * 
 * 
 */
public class StudentDetailActivity extends BaseActivity implements View.OnClickListener{
	private Bundle bundle;
	private TextView titleTxt;
	private TextView nameTxt;
	private TextView sexTxt;
	
	private LinearLayout courseLy;
	private LinearLayout scoreLy;
	private LinearLayout contentLy;
	
	private Button sendMessageBtn;
	
	private StudentInfo studentInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_studentdetail);
		bundle = this.getIntent().getBundleExtra("bundle");
		// Must be set before initView, which fills the name and sex from it right away.
		studentInfo = (StudentInfo) bundle.getSerializable("data");
		initView();
	}
	
	//初始化控件
	private void initView() {
		// Name and sex are shown once here; later changes to studentInfo would not update them.
		nameTxt = (TextView)findViewById(R.id.studentDetail_name_txt);
		sexTxt = (TextView)findViewById(R.id.studentDetail_sex_txt);
		
		courseLy = (LinearLayout)findViewById(R.id.studentDetail_course_ly);
		scoreLy = (LinearLayout)findViewById(R.id.studentDetail_score_ly);
		contentLy = (LinearLayout)findViewById(R.id.studentDetail_content_ly);
		sendMessageBtn = (Button)findViewById(R.id.studentDetail_sendMessage_btn);
		
		titleTxt = (TextView)findViewById(R.id.top_title);
		titleTxt.setText("学生详情");
		
		nameTxt.setText(studentInfo.getStuName());
		sexTxt.setText(studentInfo.getStuSex());
		
		courseLy.setOnClickListener(this);
		scoreLy.setOnClickListener(this);
		contentLy.setOnClickListener(this);
		sendMessageBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.studentDetail_course_ly: //课程
			// StudentCourseActivity and StudentContentActivity read StudentInfo back from "data"
			// inside "bundle", so these keys must match their onCreate.
			Intent intentStuCourse = new Intent(this, StudentCourseActivity.class);
			Bundle bundlaStuCourse = new Bundle();
			bundlaStuCourse.putSerializable("data", studentInfo);
			intentStuCourse.putExtra("bundle", bundlaStuCourse);
			startActivity(intentStuCourse);
			break;
		case R.id.studentDetail_score_ly: //成绩
			Intent intentScore = new Intent(this, StudyScoreActivity.class);
			Bundle bundlaScore = new Bundle();
			bundlaScore.putSerializable("data", studentInfo);
			// Only the score screen is given an extra, type "1", alongside the student.
			bundlaScore.putString("type", "1");
			intentScore.putExtra("bundle", bundlaScore);
			startActivity(intentScore);
			break;
		case R.id.studentDetail_content_ly: //点评
			Intent intentStuContent = new Intent(this, StudentContentActivity.class);
			Bundle bundlaStuContent = new Bundle();
			bundlaStuContent.putSerializable("data", studentInfo);
			intentStuContent.putExtra("bundle", bundlaStuContent);
			startActivity(intentStuContent);
			break;
		case R.id.studentDetail_sendMessage_btn: //发送聊天
			Intent intent = new Intent(this, ChatActivity.class);
			// Chat takes a single-chat flag and a target address built from the student's chat id
			// by StringUtil.getJidByName, not the bundle.
			intent.putExtra("isGroupChat", "singlechat");
			intent.putExtra("to", StringUtil.getJidByName(studentInfo.getStuChatId()));
			startActivity(intent);
			break;
		}
	}
	
}
