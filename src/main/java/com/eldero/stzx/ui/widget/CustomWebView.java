/*
 * Adds no behaviour to WebView. Its three constructors only pass their arguments to WebView's
 * matching ones, so layouts can name it.
 */
package com.eldero.stzx.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 通知正文等页面使用的WebView.
 */
public class CustomWebView extends WebView {

	public CustomWebView(Context context) {
		super(context);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
