/*
 * Shows one homework's details to a teacher or a student and lets them open the full content,
 * write a mark or reply, and, for teachers, step to the next student. onCreate reads the role and
 * ids from the launching intent, builds the views in initView, then initHomeworkDetailsData asks
 * HomeworkDetailsHandle to load the data and report back through mHandler. A 412 message stores
 * the loaded details and fills the views through showStuHomeworkDetailsInfo, while 413 only shows
 * a failure toast. The mark or reply dialog returns its text to onActivityResult, which patches
 * the stored details and the matching text view without reloading.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.handle.HomeworkDetailsHandle;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.StuHomeworkDetailsInfo;
import com.eldero.stzx.utils.tools.SiTuTools;

/**
 * 作业详情
 */
public class HomeworkDetails extends BaseActivity implements OnClickListener{
	
	/**
	 * Title-bar views; mTopRight is looked up only in teacher mode, so it stays null for students.
	 */
	private TextView mTopTitle = null;
	private ImageView mTopBack = null;
	private ImageView mTopRight = null;
	
	/**
	 * Detail views filled by showStuHomeworkDetailsInfo; the "Jt" layouts are the indicators that
	 * appear only when a reply or comment is long enough to open in full.
	 */
	private TextView mCreateTime = null;
	private TextView mStuName = null;
	private TextView mHomeworkType = null;
	private RelativeLayout mCourseLayout = null;
	private TextView mCourseName = null;
	private RelativeLayout mContentLayout = null;
	private TextView mHomeworkContent = null;
	private TextView mAssignTime = null;
	private TextView mFinishTime = null;
	private TextView mHandTime = null;
	private LinearLayout mStuReplyLayout = null;
	private TextView mStuReply = null;
	private LinearLayout mReplyJtLayout = null;
	private ImageView mStuReplyJt = null;
	private LinearLayout mTeaMarkLayout = null;
	private TextView mTeaMark = null;
	private LinearLayout mMarkJtLayout = null;
	private ImageView mTeaMarkJt = null;
	private ImageView mImgview = null;
	
	
	/**
	 * Sent with every load and passed on to the mark or reply dialog.
	 */
	private String mHomeworkId = null;
	/**
	 * Student whose details are on screen; the mark or reply dialog receives this id.
	 */
	private String mStuId = null;
	/**
	 * Id of the most recent load request, copied into mStuId only when that load succeeds, so a
	 * failed "next student" load keeps the current student.
	 */
	private String mLoadingStuId = null;
	private boolean isTeacherOrNot = false;
	private boolean isNeedMarkOrNot = false;
	private String mStuStatus = null;
	
	/**
	 * Last successfully loaded details; null until the first 412 message, and several click paths
	 * check for that.
	 */
	private StuHomeworkDetailsInfo mStuHomeworkDetailsInfo = null;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_details);
		
		mHomeworkId = getIntent().getStringExtra("HomeworkId");
		isTeacherOrNot = getIntent().getBooleanExtra("isTeacherOrNot", false);
		// Teachers get the student from the intent, while a student always views their own work,
		// using the logged-in user id.
		if(isTeacherOrNot){
			if(getIntent().hasExtra("StudentId")){
				mStuId = getIntent().getStringExtra("StudentId");
			}
			if(getIntent().hasExtra("isNeedMarkOrNot")){
				isNeedMarkOrNot = getIntent().getBooleanExtra("isNeedMarkOrNot", false);
			}
		}else{
			if(getIntent().hasExtra("stuStatus")){
				mStuStatus = getIntent().getStringExtra("stuStatus");
			}
			mStuId = SiTuTools.getUserId();
		}
		
		
		// Views must exist before loading, because the handler writes into them as soon as data
		// arrives.
		initView();
		initHomeworkDetailsData(mStuId);

	}

	
	/**
	 * 
	 * 初始化界面控件 方法
	 */
	private void initView() {
		mTopTitle = (TextView)findViewById(R.id.top_title);
		mTopTitle.setText("作业详情");
		mTopBack = (ImageView)findViewById(R.id.top_back);
		mTopBack.setOnClickListener(this);
		
		if(isTeacherOrNot){
			mTopRight = (ImageView)findViewById(R.id.top_imageview_right);
			mTopRight.setBackgroundResource(R.drawable.top_next_person_img);
			mTopRight.setVisibility(View.VISIBLE);
			mTopRight.setOnClickListener(this);
		}
		
		
		mCreateTime = (TextView)findViewById(R.id.homework_detailsinfo_createtime);
		mStuName = (TextView)findViewById(R.id.homework_detailsinfo_stuname);
		mHomeworkType = (TextView)findViewById(R.id.homework_detailsinfo_homeworktype);
		mCourseLayout = (RelativeLayout)findViewById(R.id.homework_detailsinfo_course_layout);
		mCourseName = (TextView)findViewById(R.id.homework_detailsinfo_coursename);
		
		mContentLayout = (RelativeLayout)findViewById(R.id.homework_detailsinfo_content_layout);
		mContentLayout.setOnClickListener(this);
		
		mHomeworkContent = (TextView)findViewById(R.id.homework_detailsinfo_homeworkcontent);
		mAssignTime = (TextView)findViewById(R.id.homework_detailsinfo_assigntime);
		mFinishTime = (TextView)findViewById(R.id.homework_detailsinfo_ordertime);
		mHandTime = (TextView)findViewById(R.id.homework_detailsinfo_handtime);
		mStuReplyLayout = (LinearLayout)findViewById(R.id.homework_detailsinfo_stureply_layout);
		mStuReply = (TextView)findViewById(R.id.homework_detailsinfo_stureply);
		mReplyJtLayout = (LinearLayout)findViewById(R.id.homework_detailsinfo_stureply_jt_layout);
		mStuReplyJt = (ImageView)findViewById(R.id.homework_detailsinfo_stureply_jt);
		mTeaMarkLayout = (LinearLayout)findViewById(R.id.homework_detailsinfo_teachercomment_layout);
		mTeaMark = (TextView)findViewById(R.id.homework_detailsinfo_teachercomment);
		mMarkJtLayout = (LinearLayout)findViewById(R.id.homework_detailsinfo_teachercomment_jt_layout);
		mTeaMarkJt = (ImageView)findViewById(R.id.homework_detailsinfo_teachercomment_jt);
		mImgview = (ImageView)findViewById(R.id.homework_detailsinfo_imageview);
		mImgview.setOnClickListener(this);
		
	}
	
	/**
	 * 
	 * 初始化数据 方法
	 */
	private void initHomeworkDetailsData(String mStudentId){
		System.out.println("--------- initHomeworkDetailsData mStudentId = "+mStudentId);
		// Remembered so the success handler knows which student the returned details belong to.
		mLoadingStuId = mStudentId;
		String mToken = SiTuTools.getToken();
		String mUserStatus = LoginSuccessInfo.getInstance().userStatus;
		HomeworkDetailsHandle mHomeworkDetailsHandle = new HomeworkDetailsHandle(this,mHandler);
		// Runs asynchronously; the result comes back as a message to mHandler rather than as a
		// return value.
		mHomeworkDetailsHandle.loadData(409, mToken, mHomeworkId, mStudentId, mUserStatus);
	}
	
	/**
	 * Created with the activity instance, so it already exists when onCreate passes it to
	 * HomeworkDetailsHandle.
	 */
	private Handler mHandler = new Handler(){
		@Override
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 412:
					if(mStuHomeworkDetailsInfo != null){
						mStuHomeworkDetailsInfo = null;
					}
					mStuHomeworkDetailsInfo = (StuHomeworkDetailsInfo) msg.obj;
					// The mark goes to the student whose details are shown.
					mStuId = mLoadingStuId;
					showStuHomeworkDetailsInfo();//调用显示数据的方法
					break;
				case 413:
					// A failed load leaves the previous details and mStuId untouched.
					Toast.makeText(HomeworkDetails.this, "获取数据失败，请重试！！", 1000).show();
					break;
				default:
					break;
				}
		}
	};
	
	/**
	 * 
	 * 显示相关数据数据 方法
	 */
	private void showStuHomeworkDetailsInfo() {
		
		// Guard for a success message that carried no details; nothing on screen changes then.
		if(mStuHomeworkDetailsInfo != null){
			mCreateTime.setText(mStuHomeworkDetailsInfo.getCreateTime());
			mStuName.setText(mStuHomeworkDetailsInfo.getStuName());
			//根据作业类型显示
			String mType = mStuHomeworkDetailsInfo.getType();
			// Type "0" shows the course row with its name and "1" hides it; any other value leaves
			// the type text and course row as they were.
			if(mType!=null){
				if(mType.equals("0")){
					mHomeworkType.setText("课程作业");
					mCourseLayout.setVisibility(View.VISIBLE);
					mCourseName.setText(mStuHomeworkDetailsInfo.getCourse());
				}else if(mType.equals("1")){
					mHomeworkType.setText("独立作业");
					mCourseLayout.setVisibility(View.GONE);
				}
			}
			mAssignTime.setText(mStuHomeworkDetailsInfo.getAssignTime());
			mFinishTime.setText(mStuHomeworkDetailsInfo.getOrderTime());
			mHandTime.setText(mStuHomeworkDetailsInfo.getUpdateTime());
			
			// A reply longer than 18 width units (see getWordCount) shows the indicator and
			// becomes tappable to open the full text in MarkOrReplyDetailsDialog; a shorter or
			// null reply disables the row.
			String mReply = mStuHomeworkDetailsInfo.getReply();
			if(mReply != null){
				mStuReply.setText(mReply.trim());
				if(getWordCount(mReply.trim()) > 18){
					mReplyJtLayout.setVisibility(View.VISIBLE);
					mStuReplyLayout.setEnabled(true);
					mStuReplyLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(HomeworkDetails.this,MarkOrReplyDetailsDialog.class);
							intent.putExtra("content", mStuHomeworkDetailsInfo.getReply());
							intent.putExtra("isMarkOrNot", false);
							startActivity(intent);
						}
					});
				}else{
					mReplyJtLayout.setVisibility(View.GONE);
					mStuReplyLayout.setEnabled(false);
				}
			}else{
				mStuReply.setText("");
				mReplyJtLayout.setVisibility(View.GONE);
				mStuReplyLayout.setEnabled(false);
			}
			
			// Same rule as the reply, but the dialog is opened with isMarkOrNot true so it shows
			// the text as a teacher's comment.
			String mComment = mStuHomeworkDetailsInfo.getComment();
			if(mComment != null){
				mTeaMark.setText(mComment.trim());
				if(getWordCount(mComment.trim()) > 18){
					mMarkJtLayout.setVisibility(View.VISIBLE);
					mTeaMarkLayout.setEnabled(true);
					mTeaMarkLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(HomeworkDetails.this,MarkOrReplyDetailsDialog.class);
							intent.putExtra("content", mStuHomeworkDetailsInfo.getComment());
							intent.putExtra("isMarkOrNot", true);
							startActivity(intent);
						}
					});
				}else{
					mMarkJtLayout.setVisibility(View.GONE);
					mTeaMarkLayout.setEnabled(false);
				}
			}else{
				mTeaMark.setText("");
				mMarkJtLayout.setVisibility(View.GONE);
				mTeaMarkLayout.setEnabled(false);
			}
			
			// Decides whether the mark or reply button appears; the accepted statuses differ by
			// role.
			String workStatus = mStuHomeworkDetailsInfo.getWorkStatus();
			System.out.println("----------- workStatus = "+workStatus);
			// For a teacher, status "1" or "2" shows the mark button and "0" hides it; other
			// values leave it as it was.
			if(isTeacherOrNot){
				if(workStatus !=null){
					if(workStatus.equals("1")||workStatus.equals("2")){
						mImgview.setBackgroundResource(R.drawable.teacher_mark_img);
						mImgview.setVisibility(View.VISIBLE);
					}else if(workStatus.equals("0")){
						mImgview.setVisibility(View.GONE);
					}
				}
			}else{
				// For a student, status "0" or "1" shows the reply button and "2" hides it.
				if(workStatus !=null){
					
					if(workStatus.equals("0")||workStatus.equals("1")){
						mImgview.setBackgroundResource(R.drawable.student_reply_img);
						mImgview.setVisibility(View.VISIBLE);
					}else if(workStatus.equals("2")){
						mImgview.setVisibility(View.GONE);
					}
				}
			}
			
			
		}
	}
	
	 /**
	  * Measures display width rather than character count: each code point in 0..255 counts 1 and
	  * anything else counts 2. For example "hello" gives 5, while ten Chinese characters give 20,
	  * which exceeds the 18 threshold used above.
	  */
	 public int getWordCount(String s)
	 {
	      int length = 0;
	      for(int i = 0; i < s.length(); i++)
	     {
	           int ascii = Character.codePointAt(s, i);
	           if(ascii >= 0 && ascii <=255)
	               length++;
	          else
	               length += 2;
	
			}
		return length;
	
	 }
	 
	 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			Intent mIntent = new Intent();
			// Result code 20 is handed back to whichever activity opened this screen.
			setResult(20, mIntent);
			finish();
			break;
		// Teacher-only button; with no loaded details there is no next id to follow, so the click
		// does nothing.
		case R.id.top_imageview_right:
			//加载下一个学生的作业详情
			if(mStuHomeworkDetailsInfo == null){
				break;
			}
			System.out.println("mStuHomeworkDetailsInfo.getNextStuId() = "+mStuHomeworkDetailsInfo.getNextStuId());
			// A null or blank next id means the current student is the last one, shown as a toast
			// instead of a load.
			if(mStuHomeworkDetailsInfo.getNextStuId() != null){
				if(!mStuHomeworkDetailsInfo.getNextStuId().trim().equals("")){
					initHomeworkDetailsData(mStuHomeworkDetailsInfo.getNextStuId());
				}else{
					Toast.makeText(HomeworkDetails.this, "当前已为最后一个学生！！", 1000).show();
				}
			}else{
				Toast.makeText(HomeworkDetails.this, "当前已为最后一个学生！！", 1000).show();
			}
			
			break;
		// The content screen opens even before details load, just without extras.
		case R.id.homework_detailsinfo_content_layout:
			Intent contentIntent = new Intent(HomeworkDetails.this,HomeworkContent.class);
			if(mStuHomeworkDetailsInfo != null){
				contentIntent.putExtra("ContentText", mStuHomeworkDetailsInfo.getContentText());
				contentIntent.putExtra("ContentImg", mStuHomeworkDetailsInfo.getContentPic());
				contentIntent.putExtra("ContentVoice", mStuHomeworkDetailsInfo.getContentVoice());
				contentIntent.putExtra("AttachmentUrl", mStuHomeworkDetailsInfo.getAttachmentUrl());
				contentIntent.putExtra("AttachmentName", mStuHomeworkDetailsInfo.getAttachmentName());
				contentIntent.putExtra("AttachmentType", mStuHomeworkDetailsInfo.getAttachmentType());
			}
			startActivity(contentIntent);
			break;
		// Opens the mark (teacher) or reply (student) dialog for the current homework and student;
		// request code 0 routes its answer to onActivityResult.
		case R.id.homework_detailsinfo_imageview:
			Intent intent  = new Intent(HomeworkDetails.this,MarkOrReplyDialog.class);
			intent.putExtra("HomeworkId", mHomeworkId);
			intent.putExtra("StudentId", mStuId);
			intent.putExtra("isTeacherOrNot", isTeacherOrNot);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// Only result code 20 from request 0 counts as a submitted mark or reply; anything
			// else leaves the screen unchanged.
			if(resultCode == 20){
				if(isTeacherOrNot){
					// Updates the stored comment as well as the view so the long-text dialog later
					// shows the new mark; unlike the loaded text, it is shown untrimmed.
					String markContent = data.getExtras().getString("markContent");
					mStuHomeworkDetailsInfo.setComment(markContent);
					mTeaMark.setText(markContent);
					if(getWordCount(markContent) > 18){
						mMarkJtLayout.setVisibility(View.VISIBLE);
						mTeaMarkLayout.setEnabled(true);
						mTeaMarkLayout.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(HomeworkDetails.this,MarkOrReplyDetailsDialog.class);
								intent.putExtra("content", mStuHomeworkDetailsInfo.getComment());
								intent.putExtra("isMarkOrNot", true);
								startActivity(intent);
							}
						});
					}else{
						mMarkJtLayout.setVisibility(View.GONE);
						mTeaMarkLayout.setEnabled(false);
					}
				}else{
					// The stored reply is replaced even when null, but the view and indicator
					// change only for a non-null reply.
					String replyContent = data.getExtras().getString("replyContent");
					mStuHomeworkDetailsInfo.setReply(replyContent);
					if(replyContent!=null){
						mStuReply.setText(replyContent);
						if(getWordCount(replyContent) > 18){
							mReplyJtLayout.setVisibility(View.VISIBLE);
							mStuReplyLayout.setEnabled(true);
							mStuReplyLayout.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(HomeworkDetails.this,MarkOrReplyDetailsDialog.class);
									intent.putExtra("content", mStuHomeworkDetailsInfo.getReply());
									intent.putExtra("isMarkOrNot", false);
									startActivity(intent);
								}
							});
						}else{
							mReplyJtLayout.setVisibility(View.GONE);
							mStuReplyLayout.setEnabled(false);
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
	 
}
