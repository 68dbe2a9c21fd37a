/*
 * Draws a grey full ring and, on top of it, a green arc whose sweep is the progress in degrees.
 * setProgress stores a clamped value and asks for a redraw, and onDraw works out the ring's square
 * bounds again from the current size and padding on every pass.
 */
package com.eldero.stzx.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top. Progress is given in degrees, 0 to 360.
 */
public class ProgressWheel extends View {

	private int progress = 0;
	private Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF bounds = new RectF();
	private float barWidth;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The stroke is 10 dp in pixels, for example 20 px at density 2, and the rim and the bar
		// share it.
		barWidth = 10 * context.getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(barWidth);
		rimPaint.setColor(Color.parseColor("#DDDDDD"));
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
		barPaint.setColor(Color.parseColor("#3BB44A"));
	}

	/**
	 * @param progress 角度, 0 到 360
	 */
	public void setProgress(int progress) {
		// Out-of-range input is clamped, so 400 becomes 360 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(360, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The edges are inset by half the stroke because a stroke is centred on its path. Example:
		// a 200x100 view with no padding and a 20 px stroke gives left 10, right 190, top 10 and
		// bottom 90, so size is 80.
		float left = getPaddingLeft() + barWidth / 2;
		float top = getPaddingTop() + barWidth / 2;
		float right = getWidth() - getPaddingRight() - barWidth / 2;
		float bottom = getHeight() - getPaddingBottom() - barWidth / 2;
		// The ring is the largest circle that fits the padded area.
		float size = Math.min(right - left, bottom - top);
		float cx = (left + right) / 2;
		float cy = (top + bottom) / 2;
		bounds.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);
		// Canvas angles start at three o'clock, so -90 puts the bar's start at the top. A sweep of
		// 0 draws nothing, and 360 covers the whole rim.
		canvas.drawArc(bounds, -90, progress, false, barPaint);
	}
}
