/*
 * Shows question HTML in a WebView with both scroll bars hidden and its own over-scroll step
 * skipped, so the page around it handles scrolling.
 */
package com.eldero.stzx.ui.study.exam.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 显示题干的 WebView：不自己滚动、不显示滚动条，内容多高就占多高，题目页整体滚动
 */
public class MyWebView extends WebView {

	public MyWebView(Context context) {
		super(context);
		init();
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Every constructor calls this, so the bars are hidden however the view is inflated or
	 * created.
	 */
	private void init() {
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// The base over-scroll step is never run, and false reports that no clamping happened.
		return false;
	}
}
