/*
 * Notices menu screen built on BaseActivity. onCreate inflates the layout, and initView then binds
 * the title, back button, two entry rows and the release button, with this activity as their
 * single click listener. The release button is made visible only when the logged-in userStatus is
 * "2". onClick sends each view id to either finishing, opening NotificationListInf with a
 * noticeType extra, or opening releaseNoticeActivity.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.inform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.push.NotificationListInf;
import com.eldero.stzx.R;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.ui.mianactivity.BaseActivity;

/**
 * This screen offers two choices that both open NotificationListInf and differ only in the
 * noticeType extra; a teacher also gets 发布 (releaseNoticeActivity).
 */
public class Notification extends BaseActivity implements View.OnClickListener {
	private TextView mTopTitle = null;
	private ImageView mTopBack = null;
	private LinearLayout mSchoolLayout = null;
	private LinearLayout mClassLayout = null;
	private TextView mRelease = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		initView();
	}

	/**
	 * Must run after setContentView, because every findViewById here looks up views in the
	 * inflated activity_notification layout.
	 */
	private void initView() {
		mTopTitle = (TextView) findViewById(R.id.top_title);
		mTopTitle.setText("通知公告");
		mTopBack = (ImageView) findViewById(R.id.top_back);
		mTopBack.setOnClickListener(this);
		mSchoolLayout = (LinearLayout) findViewById(R.id.notification_school_layout);
		mSchoolLayout.setOnClickListener(this);
		mClassLayout = (LinearLayout) findViewById(R.id.notification_class_layout);
		mClassLayout.setOnClickListener(this);
		mRelease = (TextView) findViewById(R.id.notification_release);
		mRelease.setOnClickListener(this);
		// 发布 is offered to teachers
		if ("2".equals(LoginSuccessInfo.getInstance().userStatus)) {
			mRelease.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// There is no default branch, so a click from any other view is ignored.
		switch(v.getId())
		{
		case R.id.top_back:
			finish();
			break;
		case R.id.notification_school_layout:
			Intent schoolIntent=new Intent(this,NotificationListInf.class);
			// "0" is the noticeType string sent from the notification_school_layout row.
			// NotificationListInf reads it back by the same key.
			schoolIntent.putExtra("noticeType", "0");
			startActivity(schoolIntent);
			break;
		case R.id.notification_class_layout:
			Intent classIntent=new Intent(this,NotificationListInf.class);
			// The class row sends "1" under the same key.
			classIntent.putExtra("noticeType", "1");
			startActivity(classIntent);
			break;
		case R.id.notification_release:
			startActivity(new Intent(this, releaseNoticeActivity.class));
			break;
		}
	}
}
