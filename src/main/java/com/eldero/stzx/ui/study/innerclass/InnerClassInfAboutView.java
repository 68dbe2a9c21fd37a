/*
 * Bare View subclass with the three standard constructors, so layouts can inflate it from XML with
 * or without a style; it adds no drawing or behaviour.
 */
package com.eldero.stzx.ui.study.innerclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class InnerClassInfAboutView extends View{

	public InnerClassInfAboutView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public InnerClassInfAboutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InnerClassInfAboutView(Context context) {
		super(context);
	}

}
