/*
 * Draws a 2 dp line in two colours with a percent label between the filled and unfilled parts.
 * setProgress clamps the value and redraws. onMeasure asks for 20 dp of height, and onDraw places
 * the bar, label and remainder from left to right.
 */
package com.eldero.stzx.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with the percentage written at the end of the filled part.
 */
public class NumberProgressBar extends View {

	private static final int MAX = 100;

	private int mProgress = 0;
	private Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mDensity;

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
		mReachedPaint.setColor(Color.parseColor("#3498DB"));
		mUnreachedPaint.setColor(Color.parseColor("#CCCCCC"));
		mTextPaint.setColor(Color.parseColor("#3498DB"));
		mTextPaint.setTextSize(10 * mDensity);
	}

	/**
	 * @param progress 0 到 100
	 */
	public void setProgress(int progress) {
		// Clamps to 0..MAX: -5 becomes 0 and 130 becomes 100.
		if (progress < 0) {
			progress = 0;
		} else if (progress > MAX) {
			progress = MAX;
		}
		mProgress = progress;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 20 dp; resolveSize lets an exact or smaller at-most parent size win.
		int height = (int) (20 * mDensity);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = mProgress + "%";
		float textWidth = mTextPaint.measureText(text);
		float offset = 3 * mDensity;
		float barHeight = 2 * mDensity;
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float centerY = getHeight() / 2f;
		// Track length left after reserving the label width and a gap on each side. Example: 300
		// px wide, no padding, a 40 px label and density 2 give offset 6, so usable = 300 - 40 -
		// 12 = 248.
		float usable = right - left - textWidth - offset * 2;
		// With the numbers above at 50%, reachedEnd = 124.
		float reachedEnd = left + usable * mProgress / MAX;
		if (mProgress > 0) {
			canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, mReachedPaint);
		}
		// At 0% no filled part is drawn and the label starts at the left edge.
		float textStart = mProgress > 0 ? reachedEnd + offset : left;
		// Moves the baseline so the text's vertical middle lies on centerY; ascent is negative.
		float textY = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		canvas.drawText(text, textStart, textY, mTextPaint);
		float unreachedStart = textStart + textWidth + offset;
		// At 100% in the example, textStart = 248 + 6 = 254 and unreachedStart = 254 + 40 + 6 =
		// 300, equal to right, so no grey part is drawn.
		if (unreachedStart < right) {
			canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, mUnreachedPaint);
		}
	}
}
