/*
 * Shows one class homework's creation time, type and course, loaded from the server using the
 * HomeworkId extra. onCreate binds the views and then starts the request. A 412 reply reaches
 * mHandler, which stores the ClassHomeworkDetailsInfo and fills the views; a 413 reply only shows
 * a toast. Tapping the content row opens HomeworkContent with the text, picture, voice and
 * attachment fields of the loaded details.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity.teacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.handle.GetClassHomeworkDetailsHandle;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity.HomeworkContent;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.ClassHomeworkDetailsInfo;
import com.eldero.stzx.utils.tools.SiTuTools;

public class ClassHomeworkDetails extends BaseActivity implements
		View.OnClickListener {

	// 主题标题栏
	private TextView mTopTitle = null;// 标题头
	private ImageView mTopBack = null;// 返回按钮

	// 新建时间
	private TextView mCreateTime = null;
	// 作业类型
	private TextView mHomeworkType = null;
	// 教学课程
	private RelativeLayout mCourseLayout = null;
	private TextView mCourseName = null;
	// 作业内容
	private RelativeLayout mContentLayout = null;

	// //////////////////////////////////////////////////
	// 主页传递过来的HomeworkId
	private String mHomeworkId = null;
	// 获取的作业信息实体类
	private ClassHomeworkDetailsInfo mClassHomeworkDetailsInfo = null;

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 处理作业详情加载结果
	private Handler mHandler = new Handler() {

		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 412:

				// 数据获取成功
				mClassHomeworkDetailsInfo = (ClassHomeworkDetailsInfo) msg.obj;
				// The field must be stored before showClsHwkDetailsData runs, because that method
				// reads it rather than the message.
				showClsHwkDetailsData();
				break;

			case 413:

				// 数据获取失败
				Toast.makeText(ClassHomeworkDetails.this, "获取数据失败，请重试！！",
						1000).show();
				// A failed load leaves every field at its layout default, and no retry starts
				// automatically.
				break;

			default:
				break;
			}
		}
	};

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 重构父类方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById there depends on it.
		setContentView(R.layout.activity_class_homework_details);

		// 取得作业ID--通过intent传进来
		mHomeworkId = getIntent().getStringExtra("HomeworkId");

		// 初始化视图
		initView();
		// 初始化加载数据
		initClsHwkDetailsData();
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 初始化视图元素
	/**
	 * 初始化
	 */
	private void initView() {
		// 标题头
		mTopTitle = (TextView) findViewById(R.id.top_title);
		mTopTitle.setText("班级作业详情");
		mTopBack = (ImageView) findViewById(R.id.top_back);
		mTopBack.setOnClickListener(this);

		// 新建时间
		mCreateTime = (TextView) findViewById(R.id.class_homework_detailsinfo_createtime);
		// 作业类型
		mHomeworkType = (TextView) findViewById(R.id.class_homework_detailsinfo_homeworktype);
		// 教学课程
		mCourseLayout = (RelativeLayout) findViewById(R.id.class_homework_detailsinfo_course_layout);
		mCourseName = (TextView) findViewById(R.id.class_homework_detailsinfo_coursename);

		// 作业内容详情
		mContentLayout = (RelativeLayout) findViewById(R.id.class_homework_detailsinfo_content_layout);
		// Only the content row and the back button respond to clicks; the other views just display
		// text.
		mContentLayout.setOnClickListener(this);
	}

	/**
	 * 初始化加载数据
	 */
	private void initClsHwkDetailsData() {

		// 获取用户id和验证信息
		String mUserId = SiTuTools.getUserId();
		// The user id and token are read on each load rather than kept in fields, since nothing
		// else here needs them.
		String mToken = SiTuTools.getToken();

		// 取得班级作业详情数据
		GetClassHomeworkDetailsHandle mHomeworkContentHandle = new GetClassHomeworkDetailsHandle(
				this, mHandler);
		// The argument order here is token, homework id, user id; it must match this handle's
		// loadData signature.
		mHomeworkContentHandle.loadData(
				409, mToken, mHomeworkId,
				mUserId);
	}

	/*
	 * 展示班级作业详情
	 */
	private void showClsHwkDetailsData() {

		// A null reply leaves the views as they are.
		if (mClassHomeworkDetailsInfo != null) {
			// 创建时间
			mCreateTime.setText(mClassHomeworkDetailsInfo.getCreateTime());

			// 作业类型
			String type = mClassHomeworkDetailsInfo.getType();
			// Type "0" shows the course row with its name, and "1" hides the row; any other value
			// changes neither the type text nor the course row.
			if (type.equals("0")) {
				// 如果是课程作业
				mHomeworkType.setText("课程作业");

				// The row is made visible here, mirroring the GONE in the independent-homework
				// branch.
				mCourseLayout.setVisibility(View.VISIBLE);
				mCourseName.setText(mClassHomeworkDetailsInfo.getCourse());
			} else if (type.equals("1")) {
				// 如果是独立作业
				mHomeworkType.setText("独立作业");
				mCourseLayout.setVisibility(View.GONE);
			}
		}

	}

	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 按钮事件响应
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 返回
		case R.id.top_back:
			// Back finishes without setting a result.
			finish();
			break;

		// 作业内容
		case R.id.class_homework_detailsinfo_content_layout:
			
			Intent contentIntent = new Intent(this, HomeworkContent.class);
			
			// If the content row is tapped before the reply arrives, HomeworkContent still opens,
			// but with no extras.
			if (mClassHomeworkDetailsInfo != null) {
				contentIntent.putExtra("ContentText",
						mClassHomeworkDetailsInfo.getContentText());
				contentIntent.putExtra("ContentImg",
						mClassHomeworkDetailsInfo.getContentPicture());
				contentIntent.putExtra("ContentVoice",
						mClassHomeworkDetailsInfo.getContentVoice());
				contentIntent.putExtra("AttachmentUrl",
						mClassHomeworkDetailsInfo.getAttachmentUrl());
				contentIntent.putExtra("AttachmentName",
						mClassHomeworkDetailsInfo.getAttachmentName());
				contentIntent.putExtra("AttachmentType",
						mClassHomeworkDetailsInfo.getAttachmentType());
			}
			// The activity starts whether or not extras were added.
			startActivity(contentIntent);
			break;

		default:
			break;
		}
	}
}
