/*
 * Shows one homework-help entry, identified by the "homeworkGuideId" intent extra, and lets the
 * user confirm it. onCreate looks up the views, then loads the user id and token, and only then
 * requests the entry, because the request uses both. Message 412 on mHandler stores the
 * HomeworkHelpDetailsInfo and fills the finish and assign times and the confirm button's
 * visibility. Tapping the student layout or the coach layout opens HomeworkContent with that
 * side's text, picture, voice and attachment, and the confirm button sends
 * HomeworkGuideSureHandle, whose success (414) closes the screen.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.workHelp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.handle.GetWorkHelpItemDetailsHandle;
import com.eldero.stzx.handle.HomeworkGuideSureHandle;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity.HomeworkContent;
import com.eldero.stzx.ui.mianactivity.myCenter.workHelp.entity.HomeworkHelpDetailsInfo;
import com.eldero.stzx.utils.tools.SiTuTools;

/**
 * 作业辅导详情页
 */
public class HomeworkHelpDetails extends BaseActivity implements View.OnClickListener{

	private TextView mTopTitle = null;//顶部title
	private ImageView mTopBack = null;//返回键
	//作业完成Layout
	private LinearLayout mContentLayout = null;
	private TextView mContentText = null;//作业完成情况
	private TextView mFinTimeText = null;//完成时间
	//教练布置Layout
	private LinearLayout mCoachContentLayout = null;
	private TextView mCoachContentText = null;//教练布置
	private TextView mAssignTimeText = null;//布置时间
	//确认按钮
	private ImageView mConfirmImg = null;
	
	private String mUserId = null;//用户Id
	private String mToken = null;//token
	/**
	 * Taken from the intent in onCreate and used for both the detail request and the confirm
	 * request.
	 */
	private String mHomeworkGuideId = null;
	
	/**
	 * Stays null until message 412 arrives, so click handlers and the display method check it
	 * first.
	 */
	private HomeworkHelpDetailsInfo mHomeworkHelpDetailsInfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_help_details);
		mHomeworkGuideId = this.getIntent().getStringExtra("homeworkGuideId");
		initView();
		initData();
		// Must run after initData, since the request passes mUserId and mToken.
		getHwkHelpItemDetails();
	}
	
	private void initData(){
		mUserId = SiTuTools.getUserId();
		mToken = SiTuTools.getToken();
	}
	
	private void initView(){
		
		mTopTitle = (TextView) this.findViewById(R.id.top_title);
		mTopTitle.setText("作业辅导详情");
		mTopBack = (ImageView) this.findViewById(R.id.top_back);
		mTopBack.setOnClickListener(this);
		
		mContentLayout = (LinearLayout) this.findViewById(R.id.homework_help_details_content_layout);
		mContentLayout.setOnClickListener(this);
		mContentText = (TextView) this.findViewById(R.id.homework_help_details_content);
		mFinTimeText = (TextView) this.findViewById(R.id.homework_help_details_finish_time);
		
		mCoachContentLayout = (LinearLayout) this.findViewById(R.id.homework_help_details_coach_content_layout);
		mCoachContentLayout.setOnClickListener(this);
		mCoachContentText = (TextView) this.findViewById(R.id.homework_help_details_coach_content);
		mAssignTimeText = (TextView) this.findViewById(R.id.homework_help_details_assign_time);
		
		mConfirmImg = (ImageView) this.findViewById(R.id.homework_help_details_confirm);
		mConfirmImg.setOnClickListener(this);
	}
	
	/**
	 * 获取作业辅导项详情
	 */
	private void getHwkHelpItemDetails() {
		// Results come back to mHandler as 412 on success or 413 with "NetOperation" set to
		// "GetItemDetails" on failure.
		GetWorkHelpItemDetailsHandle mGetWorkHelpItemDetailsHandle = new GetWorkHelpItemDetailsHandle(this, mHandler);
		mGetWorkHelpItemDetailsHandle.loadData(
				409, mUserId, mToken, mHomeworkGuideId);
	}
	
	@SuppressLint("ShowToast")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			// msg.obj may be null; showHwkHelpItemDetails then leaves the views unchanged.
			case 412:
				mHomeworkHelpDetailsInfo = (HomeworkHelpDetailsInfo)msg.obj;
				showHwkHelpItemDetails();
				break;
				
			// One failure code serves both the detail and the confirm request, told apart by the
			// "NetOperation" string.
			case 413:
				Bundle resultBundle = msg.getData();
				if(resultBundle.getString("NetOperation").equals("GetItemDetails")){
					Toast.makeText(HomeworkHelpDetails.this, "获取数据失败，请重试！！", 1000).show();
				}
				else if(resultBundle.getString("NetOperation").equals("SureWork")){
					Toast.makeText(HomeworkHelpDetails.this, "作业辅导确定失败，请重试！！", 1000).show();
				}
				break;
				
			// A confirmed entry needs no more action here, so the screen closes and returns to
			// whatever opened it.
			case 414:
				Toast.makeText(HomeworkHelpDetails.this, "作业辅导确定成功！！", 1000).show();
				HomeworkHelpDetails.this.finish();
				break;
				
			default:break;
			}
		}
	};
	
	/**
	 * Only the two times and the confirm button are filled here; an isSure other than "0" or "1"
	 * leaves the button at its layout default.
	 */
	private void showHwkHelpItemDetails(){
		if(mHomeworkHelpDetailsInfo!=null){
			mFinTimeText.setText(mHomeworkHelpDetailsInfo.getFinishTime());
			mAssignTimeText.setText(mHomeworkHelpDetailsInfo.getAssignTime());
			if(mHomeworkHelpDetailsInfo.getIsSure().equals("0")){//未确定
				mConfirmImg.setVisibility(View.VISIBLE);
			}
			else if(mHomeworkHelpDetailsInfo.getIsSure().equals("1")){//已确定
				mConfirmImg.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			this.finish();
			break;

		// Tapping before the details have loaded does nothing, because the intent is only started
		// when data exists.
		case R.id.homework_help_details_content_layout://作业完成Layout
			if(mHomeworkHelpDetailsInfo!=null){
				Intent intent = new Intent(HomeworkHelpDetails.this,HomeworkContent.class);
				if(mHomeworkHelpDetailsInfo!=null){
					intent.putExtra("ContentText", mHomeworkHelpDetailsInfo.getStuHomeworkText());
					intent.putExtra("ContentImg", mHomeworkHelpDetailsInfo.getStuHomeworkPic());
					intent.putExtra("ContentVoice", mHomeworkHelpDetailsInfo.getStuHomeworkVoice());
					intent.putExtra("AttachmentUrl", mHomeworkHelpDetailsInfo.getStuAttachmentUrl());
					intent.putExtra("AttachmentName", mHomeworkHelpDetailsInfo.getStuAttachmentName());
					intent.putExtra("AttachmentType", mHomeworkHelpDetailsInfo.getStuAttachmentType());
				}
				startActivity(intent);
			}
			break;
			
		// Unlike the student layout, this always starts HomeworkContent; before the details load
		// it carries no extras.
		case R.id.homework_help_details_coach_content_layout://教练布置作业Layout
			Intent intent2 = new Intent(HomeworkHelpDetails.this,HomeworkContent.class);
			if(mHomeworkHelpDetailsInfo!=null){
				intent2.putExtra("ContentText", mHomeworkHelpDetailsInfo.getGuiHomeworkText());
				intent2.putExtra("ContentImg", mHomeworkHelpDetailsInfo.getGuiHomeworkPic());
				intent2.putExtra("ContentVoice", mHomeworkHelpDetailsInfo.getGuiHomeworkVoice());
				intent2.putExtra("AttachmentUrl", mHomeworkHelpDetailsInfo.getGuiAttachmentUrl());
				intent2.putExtra("AttachmentName", mHomeworkHelpDetailsInfo.getGuiAttachmentName());
				intent2.putExtra("AttachmentType", mHomeworkHelpDetailsInfo.getGuiAttachmentType());
			}
			startActivity(intent2);
			break;
			
		// Each tap sends a new confirm request with the stored id; success closes the screen via
		// 414, failure shows a toast via 413.
		case R.id.homework_help_details_confirm://确认按钮
			HomeworkGuideSureHandle mHomeworkGuideSureHandle = new HomeworkGuideSureHandle(this, mHandler);
			mHomeworkGuideSureHandle.loadData(
					409, mUserId, mToken, mHomeworkGuideId);
			break;
			
		default:
			break;
		}
	}

}
