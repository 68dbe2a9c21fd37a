/*
 * Shows a test result read entirely from intent extras: lesson name, correct and total counts,
 * completion percent and course name. A ProgressWheel draws the percent. Four buttons each call
 * showShare with one platform's name. ShareSDK is initialised in onCreate before any button can
 * open the share UI. Both the ok button and the title bar's back button finish the activity.
 */
package com.eldero.stzx.ui.study.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.view.ProgressWheel;
import com.eldero.stzx.ui.view.StudyTitleBarView;

public class ShareActivity extends BaseActivity {
	private StudyTitleBarView titlebar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		ShareSDK.initSDK(this);
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareActivity.this.finish();
			}
		});
		titlebar = (StudyTitleBarView) findViewById(R.id.inner_class_inf_layout_titlebar);
		titlebar.setCommonVisiable(View.GONE, View.GONE, View.GONE);
		titlebar.setLeftText("分享");
		titlebar.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ShareActivity.this.finish();
			}
		});// 设置返回按钮的点击侦听器
		TextView lessonName = (TextView) this.findViewById(R.id.lessonName);
		// String concatenation turns a missing extra into the text "null".
		lessonName.setText(getIntent().getStringExtra("lessonName")+"--测试结果");
		TextView correctCount = (TextView) this.findViewById(R.id.correctCount);
		correctCount.setText(getIntent().getStringExtra("correctCount"));
		TextView totalCount = (TextView) this.findViewById(R.id.totalCount);
		totalCount.setText("/"+getIntent().getStringExtra("totalCount"));
		TextView completionPercent = (TextView) this
				.findViewById(R.id.percent);
		// Fills the test_progress string resource with the percent extra followed by "%".
		completionPercent.setText(String.format(this.getResources().getString(
				R.string.test_progress),
				getIntent().getStringExtra("completionPercent")+"%"));
		String progress = getIntent().getStringExtra("completionPercent");
		ProgressWheel pw = (ProgressWheel) this.findViewById(R.id.pw);
		pw.setPadding(30, 0, 30, 0);
		// Scales a 0–100 percent to 0–360 wheel units; for example "75" gives 270. The extra must
		// be present and numeric, or Float.parseFloat throws.
		pw.setProgress((int) (3.6 * Float.parseFloat(progress)));
		TextView courseName = (TextView) this.findViewById(R.id.courseName);
		courseName.setText(getIntent().getStringExtra("courseName"));
		Button qq = (Button) this.findViewById(R.id.qq);
		Button weixin = (Button) this.findViewById(R.id.weixin);
		Button qqkongjian = (Button) this.findViewById(R.id.qqkongjian);
		Button weibo = (Button) this.findViewById(R.id.weibo);
		qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare(QQ.NAME);
			}
		});
		weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare(WechatMoments.NAME);
			}
		});
		qqkongjian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare(QZone.NAME);
			}
		});
		weibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare(SinaWeibo.NAME);
			}
		});
	}

	private void showShare(String name) {
		// Builds a new share dialog on each click, with the lesson name in the share text.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// title标题
		oks.setTitle(getString(R.string.share));
		// titleUrl跳转链接
		oks.setTitleUrl("http://sharesdk.cn");
		// text是分享文本
		oks.setText("我完成了课后测试:" + getIntent().getStringExtra("lessonName"));
		// Sends the share to the platform whose name the tapped button passed in.
		oks.setPlatform(name);
		// 启动分享GUI
		oks.show(this);
	}
}
