/*
 * Draws a vertical index of the letters A to Z plus "#", evenly spaced and centered across the
 * view's width, and handles no touches. Sizes are worked out again on each draw, so the index fits
 * whatever size the layout gives.
 */
package com.eldero.stzx.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 联系人列表右侧的字母索引条. It only draws the letters; the screen that holds it attaches no
 * search to it.
 */
public class SideBars extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private Paint paint = new Paint();

	public SideBars(Context context) {
		super(context);
	}

	public SideBars(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBars(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer division: a height of 550 px gives each of the 27 letters a 20 px slot and
		// leaves 10 px empty at the bottom.
		int singleHeight = getHeight() / LETTERS.length;
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#666666"));
		paint.setTextSize(12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < LETTERS.length; i++) {
			float x = getWidth() / 2 - paint.measureText(LETTERS[i]) / 2;
			// The baseline sits at the bottom of each slot, so with 20 px slots "A" is drawn at y
			// = 20 and "#" at y = 540.
			canvas.drawText(LETTERS[i], x, singleHeight * (i + 1), paint);
		}
	}
}
