/*
 * Adds no behaviour to ScrollView. Its three constructors only pass their arguments to
 * ScrollView's matching ones, so layouts can name it.
 */
package com.eldero.stzx.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 通讯录页面的ScrollView.
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
