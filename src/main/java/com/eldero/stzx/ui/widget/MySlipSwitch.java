/*
 * Draws an on/off switch from three bitmaps supplied through setImageResource. Touch handling sets
 * currentX and isSlipping, and onDraw uses them during a drag but uses isSwitchOn at rest.
 * ACTION_UP settles the new state and calls the listener only when the state changed. Nothing is
 * drawn until the bitmaps are set.
 */
package com.eldero.stzx.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关: draws the "on" or "off" track with the knob at the matching end. A tap, or a slide
 * that ends past the middle, flips the state and tells the listener.
 */
public class MySlipSwitch extends View {

	/**
	 * 开关状态改变的回调
	 */
	public interface OnSwitchListener {
		public void onSwitched(boolean isSwitchOn);
	}

	/**
	 * These stay null until setImageResource is called, and both onDraw and onMeasure check for
	 * that.
	 */
	private Bitmap switchOnBkg, switchOffBkg, slipSwitchBtn;
	private boolean isSwitchOn = false;
	/**
	 * This is true only between a move and the end of the gesture, while the knob follows the
	 * finger.
	 */
	private boolean isSlipping = false;
	private float currentX;
	private OnSwitchListener onSwitchListener;
	private Paint paint = new Paint();

	public MySlipSwitch(Context context) {
		super(context);
	}

	public MySlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySlipSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置开、关背景和滑块的图片
	 */
	public void setImageResource(int switchOnBkgId, int switchOffBkgId, int slipBtnId) {
		switchOnBkg = BitmapFactory.decodeResource(getResources(), switchOnBkgId);
		switchOffBkg = BitmapFactory.decodeResource(getResources(), switchOffBkgId);
		slipSwitchBtn = BitmapFactory.decodeResource(getResources(), slipBtnId);
		// requestLayout is needed because the measured size comes from the "on" bitmap, which just
		// changed.
		requestLayout();
		invalidate();
	}

	/**
	 * 设置开关状态, without telling the listener
	 */
	public void updateSwitchState(boolean switchState) {
		isSwitchOn = switchState;
		invalidate();
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		onSwitchListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (switchOnBkg != null) {
			// resolveSize keeps the bitmap's size unless the parent's spec is exact or smaller.
			setMeasuredDimension(resolveSize(switchOnBkg.getWidth(), widthMeasureSpec),
					resolveSize(switchOnBkg.getHeight(), heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (switchOnBkg == null || switchOffBkg == null || slipSwitchBtn == null) {
			return;
		}
		// Example: an "on" track 100 px wide and a 40 px knob give knobMax 60.
		float knobMax = switchOnBkg.getWidth() - slipSwitchBtn.getWidth();
		float knobX;
		boolean drawOn;
		if (isSlipping) {
			drawOn = currentX >= switchOnBkg.getWidth() / 2f;
			// In that example, a finger at x 80 gives 80 - 20 = 60, and the track shows "on" from
			// x 50 upward.
			knobX = Math.max(0, Math.min(knobMax, currentX - slipSwitchBtn.getWidth() / 2f));
		} else {
			drawOn = isSwitchOn;
			knobX = isSwitchOn ? knobMax : 0;
		}
		canvas.drawBitmap(drawOn ? switchOnBkg : switchOffBkg, 0, 0, paint);
		canvas.drawBitmap(slipSwitchBtn, knobX, (switchOnBkg.getHeight() - slipSwitchBtn.getHeight()) / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			currentX = event.getX();
			isSlipping = false;
			break;
		case MotionEvent.ACTION_MOVE:
			isSlipping = true;
			currentX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			boolean newState;
			if (isSlipping && switchOnBkg != null) {
				// After a drag, the finger's side of the middle decides the state. A tap with no
				// move toggles the state instead.
				newState = event.getX() >= switchOnBkg.getWidth() / 2f;
			} else {
				newState = !isSwitchOn;
			}
			isSlipping = false;
			if (newState != isSwitchOn) {
				isSwitchOn = newState;
				if (onSwitchListener != null) {
					onSwitchListener.onSwitched(isSwitchOn);
				}
			}
			break;
		default:
			// Other actions, such as ACTION_CANCEL, end a drag without changing the state or
			// calling the listener.
			isSlipping = false;
			break;
		}
		invalidate();
		// Returning true keeps this view receiving the move and up events of the gesture.
		return true;
	}
}
