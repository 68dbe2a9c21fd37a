/*
 * Shows one homework record for one student. onCreate reads the HomeworkInfo and the student id
 * from the intent's "bundle" extra and sets the title. It then asks HomeworkDetailsHandle for the
 * details, passing code 409, the login token and the user status. mHandler takes the reply under
 * message code 412, stores its StuHomeworkDetailsInfo in mStuHomeworkDetailsInfo and renders it
 * with showStuHomeworkDetailsInfo. Until that message arrives the field is null, so the detail row
 * opens HomeworkContent without any content extras.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.learningRecord;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.HomeworkInfo;
import com.eldero.stzx.handle.HomeworkDetailsHandle;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity.HomeworkContent;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity.MarkOrReplyDetailsDialog;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.StuHomeworkDetailsInfo;
import com.eldero.stzx.utils.tools.SiTuTools;

/**
 * 作业记录详情页
 */

public class HomeWorkRecordDetailActivity extends BaseActivity implements View.OnClickListener{

	private Bundle bundle;
	private HomeworkInfo homeWorkInfo;
	private RelativeLayout detailRl;
	private RelativeLayout answerRl;
	private TextView titleTxt;
	private TextView timeTxt;
	private TextView setTimeTxt;
	private TextView finishTimeTxt;
	
	
	//详情页面的相关控件
	private LinearLayout mStuReplyLayout = null;
	private TextView mStuReply = null;
	private LinearLayout mReplyJtLayout = null;
	private ImageView mStuReplyJt = null;
	private LinearLayout mTeaMarkLayout = null;
	private TextView mTeaMark = null;
	private LinearLayout mMarkJtLayout = null;
	private ImageView mTeaMarkJt = null;
	
	/**
	 * Null until message 412 arrives. onClick and showStuHomeworkDetailsInfo check for null first,
	 * so taps made before the reply and a null reply are both tolerated.
	 */
	private StuHomeworkDetailsInfo mStuHomeworkDetailsInfo = null;
	private String homeWorkId;//作业id
	private String studentId;//学生id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homeworkrecorddetail);
		// Requires the "bundle" extra with a Serializable HomeworkInfo under "data". If either is
		// absent, the calls below throw NullPointerException before the views are bound. A missing
		// "studentId" is passed on as null.
		bundle = getIntent().getBundleExtra("bundle");
		homeWorkInfo = (HomeworkInfo) bundle.getSerializable("data");
		studentId = bundle.getString("studentId");
		homeWorkId = homeWorkInfo.getHomeworkId();
		// initView reads homeWorkInfo for the title, so it has to run after the lines above.
		initView();
		initHomeworkDetailsData();
	}

	private void  initView(){
		detailRl = (RelativeLayout) findViewById(R.id.homeWorkRecordDetail_detail_rl);
		answerRl = (RelativeLayout) findViewById(R.id.homeWorkRecordDetail_studentAnswer_rl);
		timeTxt = (TextView) findViewById(R.id.homeWorkRecordDetail_time_txt);
		setTimeTxt = (TextView) findViewById(R.id.homeWorkRecordDetail_setTime_txt);
		finishTimeTxt = (TextView) findViewById(R.id.homeWorkRecordDetail_finishTime_txt);
		// The teacher comment text uses the teacherRead view of this layout, while its row and
		// arrow use the homework_detailsinfo views below.
		mTeaMark = (TextView)findViewById(R.id.homeWorkRecordDetail_teacherRead_txt);
		
		mStuReplyLayout = (LinearLayout)findViewById(R.id.homework_detailsinfo_stureply_layout);
		mStuReply = (TextView)findViewById(R.id.homework_detailsinfo_stureply);
		mReplyJtLayout = (LinearLayout)findViewById(R.id.homework_detailsinfo_stureply_jt_layout);
		mStuReplyJt = (ImageView)findViewById(R.id.homework_detailsinfo_stureply_jt);
		mTeaMarkLayout = (LinearLayout)findViewById(R.id.homework_detailsinfo_teachercomment_layout);
		mMarkJtLayout = (LinearLayout)findViewById(R.id.homework_detailsinfo_teachercomment_jt_layout);
		mTeaMarkJt = (ImageView)findViewById(R.id.homework_detailsinfo_teachercomment_jt);
		
		titleTxt = (TextView) findViewById(R.id.top_title);
		titleTxt.setText(homeWorkInfo.getHomeworkName());
		// Only the detail row is wired here. The reply and comment rows get their listeners later,
		// and only when their text is long enough.
		detailRl.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homeWorkRecordDetail_detail_rl:
			//作业记录中作业详情
			Intent contentIntent = new Intent(HomeWorkRecordDetailActivity.this,HomeworkContent.class);
			// Extras are added only once the details have arrived. Before that, HomeworkContent
			// starts with none of them.
			if(mStuHomeworkDetailsInfo!=null){
				contentIntent.putExtra("ContentText", mStuHomeworkDetailsInfo.getContentText());
				contentIntent.putExtra("ContentImg", mStuHomeworkDetailsInfo.getContentPic());
				contentIntent.putExtra("ContentVoice", mStuHomeworkDetailsInfo.getContentVoice());
				contentIntent.putExtra("AttachmentUrl", mStuHomeworkDetailsInfo.getAttachmentUrl());
				contentIntent.putExtra("AttachmentName", mStuHomeworkDetailsInfo.getAttachmentName());
				contentIntent.putExtra("AttachmentType", mStuHomeworkDetailsInfo.getAttachmentType());
			}
			startActivity(contentIntent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 初始化学生的作业详情信息
	 */
	private void initHomeworkDetailsData(){
		String mToken = SiTuTools.getToken();// 用户登录凭证
		final String mUserStatus = LoginSuccessInfo.getInstance().userStatus;// 用户身份
		HomeworkDetailsHandle mHomeworkDetailsHandle = new HomeworkDetailsHandle(this,mHandler);
		// The handle receives mHandler, and the reply is acted on there under message code 412.
		mHomeworkDetailsHandle.loadData(409, mToken, homeWorkId, studentId, mUserStatus);
	}
	
	/**
	 * 计算字符串长度，0-255范围内的字符计1，其余字符计2
	 * @param s 要计算的字符串
	 * @return 计算得到的长度
	 */
	public  int getWordCount(String s)
	{
	    // Walks the string by UTF-16 index. "ab中" gives 1 + 1 + 2 = 4, and an empty string gives
	    // 0. At a high surrogate, codePointAt returns the full code point, and the loop then also
	    // visits the low surrogate, so a character outside the Basic Multilingual Plane adds 4. A
	    // null string throws NullPointerException.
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
	
	/**
	 * 显示学生作业详情信息
	 */
	private void showStuHomeworkDetailsInfo(){
		if(mStuHomeworkDetailsInfo!=null){         
			timeTxt.setText(mStuHomeworkDetailsInfo.getAssignTime());
			setTimeTxt.setText(mStuHomeworkDetailsInfo.getOrderTime());
			finishTimeTxt.setText(mStuHomeworkDetailsInfo.getUpdateTime());
			String mReply = mStuHomeworkDetailsInfo.getReply();
			if(mReply != null){
				mStuReply.setText(mReply.trim());
				// Above 18 units the arrow is shown and the row opens the full text. Ten Chinese
				// characters count 20 and expand, while nine count 18 and stay inline. The trimmed
				// text is measured and shown, but the dialog receives the untrimmed reply.
				if(getWordCount(mReply.trim())>18){
					mReplyJtLayout.setVisibility(LinearLayout.VISIBLE);
					mStuReplyLayout.setEnabled(true);
					mStuReplyLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(HomeWorkRecordDetailActivity.this,MarkOrReplyDetailsDialog.class);
							intent.putExtra("content", mStuHomeworkDetailsInfo.getReply());
							intent.putExtra("isMarkOrNot", false);
							startActivity(intent);
						}
					});
				}else{
					mReplyJtLayout.setVisibility(LinearLayout.GONE);
					mStuReplyLayout.setEnabled(false);
				}
			}else{
				// A null reply clears text left by an earlier response and disables the row. A
				// listener attached earlier stays in place, but the disabled view does not fire
				// it.
				mStuReply.setText("");
				mReplyJtLayout.setVisibility(LinearLayout.GONE);
				mStuReplyLayout.setEnabled(false);
			}
			
			String mComment = mStuHomeworkDetailsInfo.getComment();
			if(mComment != null){
				mTeaMark.setText(mComment.trim());
				// Same 18-unit rule as the reply. The two rows differ only in the text they pass
				// and in isMarkOrNot, which is true here and false for the reply.
				if(getWordCount(mComment.trim())>18){
					mMarkJtLayout.setVisibility(LinearLayout.VISIBLE);
					mTeaMarkLayout.setEnabled(true);
					mTeaMarkLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(HomeWorkRecordDetailActivity.this,MarkOrReplyDetailsDialog.class);
							intent.putExtra("content", mStuHomeworkDetailsInfo.getComment());
							intent.putExtra("isMarkOrNot", true);
							startActivity(intent);
						}
					});
				}else{
					mMarkJtLayout.setVisibility(LinearLayout.GONE);
					mTeaMarkLayout.setEnabled(false);
				}
				
				
			}else{
				mTeaMark.setText("");
				mMarkJtLayout.setVisibility(LinearLayout.GONE);
				mTeaMarkLayout.setEnabled(false);
			}
		}
	}
	
	/**
	 * Built with the no-argument constructor while the activity is being constructed, so it is
	 * bound to that thread's Looper and handleMessage runs there. Only code 412 is acted on.
	 */
	private Handler mHandler = new Handler() {
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 412:
				if(mStuHomeworkDetailsInfo!=null){
					mStuHomeworkDetailsInfo = null;
				}
				// Replaces any earlier details. A null obj leaves the field null, and
				// showStuHomeworkDetailsInfo then changes nothing.
				mStuHomeworkDetailsInfo = (StuHomeworkDetailsInfo)msg.obj;
				showStuHomeworkDetailsInfo();
				break;
			default:
				break;
			}
		}
	};
}
