/*
 * Shows a web page inside the app. The title bar carries the "title" extra as its left text and
 * closes the screen from its left button, and the WebView loads the "linkUrl" extra. Links tapped
 * in the page open in the same WebView, and the back key steps back through its history before
 * leaving the screen.
 */
package com.eldero.stzx.ui.fragment.study.gongan;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.view.StudyTitleBarView;

/**
 * 类名： LinkActivity 功能：文档课程的相关链接，用WebView打开（extras：linkUrl 链接地址，title 标题）
 */
public class LinkActivity extends BaseActivity {

	private StudyTitleBarView link_layout_titlebar = null;
	private WebView link_layout_webview = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongan_link_layout);
		link_layout_titlebar = (StudyTitleBarView) findViewById(R.id.gongan_link_layout_titlebar);
		link_layout_webview = (WebView) findViewById(R.id.gongan_link_layout_webview);

		link_layout_titlebar.setCommonVisiable(View.GONE, View.GONE, View.GONE);
		link_layout_titlebar.setLeftText(getIntent().getStringExtra("title"));
		link_layout_titlebar.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Scripts are turned on so pages that need them can run.
		link_layout_webview.getSettings().setJavaScriptEnabled(true);
		// 页面内的跳转仍在本WebView中打开
		link_layout_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView the load was handled here, so links stay in the
				// app instead of going to an outside browser.
				view.loadUrl(url);
				return true;
			}
		});
		// Loaded last, after the client is set, so links and redirects of the first page are
		// caught as well.
		link_layout_webview.loadUrl(getIntent().getStringExtra("linkUrl"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先在网页中后退
		if (keyCode == KeyEvent.KEYCODE_BACK && link_layout_webview.canGoBack()) {
			link_layout_webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
