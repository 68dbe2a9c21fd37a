/*
 * Read-only detail page for a single notice, filled entirely from the intent extras "title",
 * "time" and "content". The content is shown as HTML in a CustomWebView. The button row is hidden
 * whenever the time text is non-empty. Pressing back opens NotificationListInf and then finishes
 * this page.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.inform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.push.NotificationListInf;
import com.eldero.stzx.R;
import com.eldero.stzx.ui.widget.CustomWebView;

/**
 * 发布公告内容详情页面
 * @ClassName: PublishNoticeContent
 */
public class PublishNoticeContent extends Activity implements View.OnClickListener{
	private ImageView topImageView;
	private TextView topTitli;
	private TextView noticeTitle;
	private TextView noticeTimeAndPeople;
	private CustomWebView noticeContent;
	private LinearLayout butLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_details);
		topImageView = (ImageView) findViewById(R.id.notice_top_back);
		topImageView.setOnClickListener(this);
		topTitli = (TextView) findViewById(R.id.notice_top_title);
		noticeTitle = (TextView) findViewById(R.id.notice_title);
		noticeTimeAndPeople = (TextView) findViewById(R.id.notice_time);
		noticeContent = (CustomWebView) findViewById(R.id.notice_content);
		butLayout = (LinearLayout) findViewById(R.id.notice_but_layout);
		topTitli.setText(R.string.school_notice);
		noticeTitle.setText(getIntent().getStringExtra("title"));
		noticeTimeAndPeople.setText(getIntent().getStringExtra("time"));
		// The content gets a prefix of five spaces and is loaded as text/html with an empty base
		// URL. If the "content" extra is missing, Java string concatenation renders it as the text
		// "null".
		noticeContent.loadDataWithBaseURL("", "     " + getIntent().getStringExtra("content"), "text/html", "UTF-8", null);
		// When releaseNoticeActivity opens this page it always passes a publish time, so the
		// button row is hidden in that flow. A missing or empty "time" extra leaves the buttons
		// visible.
		if(noticeTimeAndPeople != null && noticeTimeAndPeople.getText().length() > 0){
			butLayout.setVisibility(View.GONE);
		}else{
			butLayout.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.notice_top_back:
			// Starts NotificationListInf with no noticeType extra, then finishes, so this page is
			// not left on the back stack.
			Intent intent = new Intent(PublishNoticeContent.this, NotificationListInf.class);
			startActivity(intent);
			finish();
			break;
		}
	}
}
