/*
 * Shows one course's study statistics. onCreate inflates the layout, binds the views and reads
 * courseId and studentId from the intent's "bundle" extra. Only when both are present does
 * requestDetail send a GetStudyRecordDetailHandle request. The reply arrives as message 2 on
 * handler, which fills the text views and sets the progress bar from the course status or the
 * percentage string.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.learningRecord;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.CourseInfo;
import com.eldero.stzx.handle.GetStudyRecordDetailHandle;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.view.AlwaysMarqueeTextView;

/**
 * 学习记录详情页
 * @ClassName: CourseRecordDetailActivity 
 */
public class CourseRecordDetailActivity extends BaseActivity 
{ 
	private TextView titleTxt;
	private TextView courseNameTxt;
	private TextView courseTimeTxt;
	private TextView studyTimeTxt;
	private TextView studyNumTxt;
	private TextView studyPercentTxt;
	private ProgressBar progressBar;
	
	private AlwaysMarqueeTextView lastStudyTimeTxt;//最近更新时间
	private AlwaysMarqueeTextView firstStudyTimeTxt;//首次学习时间
	
	private String courseId;
	private String studentId;
	private CourseInfo courseInfo;
	private Bundle bundle;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{ 
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.activity_courserecorddetail);
	   
	   initView();
	   
	   // The ids come from a nested Bundle stored under "bundle", not from top-level intent
	   // extras.
	   bundle = getIntent().getBundleExtra("bundle");
   	   courseId = bundle.getString("courseId");
   	   studentId = bundle.getString("studentId");
   	 
   	   // When either id is missing, no request is sent and the views keep their layout defaults.
   	   if(courseId != null && studentId != null){
   		  requestDetail();
   	   }
	}
	private void initView() 
	{
		titleTxt = (TextView) findViewById(R.id.top_title);
		courseNameTxt = (TextView) findViewById(R.id.courseRecordDetail_courseName_txt);
		courseTimeTxt = (TextView) findViewById(R.id.courseRecordDetail_courseTime_txt);
		studyTimeTxt = (TextView) findViewById(R.id.courseRecordDetail_studyTime_txt);
		studyNumTxt = (TextView) findViewById(R.id.courseRecordDetail_studyNum_txt);
		studyPercentTxt = (TextView) findViewById(R.id.courseRecordDetail_studyPercent_txt);
		lastStudyTimeTxt = (AlwaysMarqueeTextView) findViewById(R.id.courseRecordDetail_lastStudyTime_txt);
		firstStudyTimeTxt = (AlwaysMarqueeTextView) findViewById(R.id.courseRecordDetail_firstStudyTime_txt);
		progressBar = (ProgressBar) findViewById(R.id.progress);
	}

	/**
	 * A no-argument Handler attaches to the looper of the thread that builds the activity, the
	 * main thread, so its view updates run on the UI thread.
	 */
	private Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) 
			{
			 // Code 2 carries the CourseInfo reply. The course name fills both the body field and
			 // the top title.
			 case 2:
				 courseInfo = (CourseInfo) msg.obj;
				 courseNameTxt.setText(courseInfo.getCourseName());
				 courseTimeTxt.setText(courseInfo.getTotalTime());
				 studyTimeTxt.setText(courseInfo.getStuTime());
				 studyNumTxt.setText(courseInfo.getStuNum());
				 studyPercentTxt.setText(courseInfo.getStuPerCent());
				 lastStudyTimeTxt.setText(courseInfo.getLastTime());
				 firstStudyTimeTxt.setText(courseInfo.getFirstTime());
				 titleTxt.setText(courseInfo.getCourseName());
				 
				//courseStatus 为 0 表示已完成
				if(courseInfo.getCourseStatus() != null && courseInfo.getCourseStatus().equals("0")){
					studyPercentTxt.setText("已完成");
					progressBar.setProgress(100);
				}else{
					// Only the integer part of a value ending in "%" is used. For example, "45.6%"
					// becomes "45.6", which splits to "45" and sets 45, and "80%" sets 80. A bare
					// "%" or text with no "%" sets 0.
					if(courseInfo.getStuPerCent() != null && courseInfo.getStuPerCent().contains("%")){
						String newPercent = courseInfo.getStuPerCent().replace("%", "");
						if(newPercent.length() > 0){
							if(newPercent.contains(".")){
								progressBar.setProgress(Integer.parseInt(newPercent.split("\\.")[0]));
							}else{
								progressBar.setProgress(Integer.parseInt(newPercent));
							}
						}else{
							progressBar.setProgress(0);
						}
					}else{
						progressBar.setProgress(0);
					}
				}
				break;
			}
		};
	};
	/**
	 * 发送请求
	 */
	private void requestDetail()
	{
		GetStudyRecordDetailHandle requestHandle = new GetStudyRecordDetailHandle(this, handler);
		// userStatus "2", the same value that shows 发布 in Notification, sends "2" as the third
		// argument. Every other status sends an empty string.
		if(LoginSuccessInfo.getInstance().userStatus.equals("2")){
			requestHandle.loadData(studentId, courseId, "2");
		}else{
			requestHandle.loadData(studentId, courseId, "");
		}
	}
}
