package com.eldero.stzx.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 数字角标: a small red label that belongs to a target view. The study screen only prepares it
 * and keeps it hidden.
 */
public class BadgeView extends TextView {

	private View target;

	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		float density = context.getResources().getDisplayMetrics().density;
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(8 * density);
		setBackgroundDrawable(bg);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		int pad = (int) (4 * density);
		setPadding(pad, 0, pad, 0);
	}

	/**
	 * 隐藏角标
	 */
	public void hide() {
		setVisibility(View.GONE);
	}
}
