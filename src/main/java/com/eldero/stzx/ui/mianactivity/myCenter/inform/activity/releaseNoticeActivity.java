/*
 * Form for composing and sending a notice. onCreate reads the token and user id from SiTuTools and
 * stamps today's date once. Each tap on the release button reads the title and content fields and
 * sends them through a new PublishNoticeHandle with request code 409. It then opens
 * PublishNoticeContent straight away with the same title, date and content. The server reply
 * arrives later on mHandler.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.inform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.handle.PublishNoticeHandle;
import com.eldero.stzx.ui.mianactivity.myCenter.inform.entity.PublishNoticeInfo;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class releaseNoticeActivity extends Activity implements View.OnClickListener {
	private String title;
	private String token;
	/**
	 * digest, image and video are never edited on this screen. They are always sent as empty
	 * strings.
	 */
	private String digest = "";
	private String content;
	private String publishTime;
	private String publisherId;
	private String image = "";
	private String video = "";

	private TextView releaseNotice;
	private EditText edTitle;
	private EditText edContent;
	private ImageView topBack;
	private PublishNoticeInfo mPublishNoticeInfo = new PublishNoticeInfo();

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_release);
		releaseNotice = (TextView) findViewById(R.id.notice_release);
		releaseNotice.setVisibility(View.VISIBLE);
		releaseNotice.setOnClickListener(this);
		topBack = (ImageView) findViewById(R.id.top_back);
		topBack.setOnClickListener(this);
		edTitle = (EditText) findViewById(R.id.notice_title);
		edContent = (EditText) findViewById(R.id.notice_content);
		token = SiTuTools.getToken();
		// 获取系统时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		publishTime = formatter.format(curDate);
		publisherId = SiTuTools.getUserId();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.notice_release: // 发布公告
			title = edTitle.getText().toString();
			content = edContent.getText().toString();
			PublishNoticeHandle publishNoticeHandle = new PublishNoticeHandle(
					releaseNoticeActivity.this, mHandler);
			// The request is sent and the detail page opens in the same tap, without waiting for
			// the reply. Tapping release repeatedly sends repeated publish requests.
			publishNoticeHandle.loadData(409, token, title,
					digest, content, publishTime, publisherId, image, video);
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(),
					PublishNoticeContent.class);
			intent.putExtra("title", title);
			intent.putExtra("time", publishTime);
			intent.putExtra("content", content);
			startActivity(intent);
			break;
		}
	}
	/**
	 * Only what == 412 is acted on, and it stores msg.obj into mPublishNoticeInfo. The cast
	 * assumes the handle always sends a PublishNoticeInfo with that code.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 412:
				mPublishNoticeInfo = (PublishNoticeInfo) msg.obj;
				break;
			}
		}
	};
}
