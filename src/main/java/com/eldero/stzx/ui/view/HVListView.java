/*
 * A ListView whose rows are ViewGroups with a fixed first child and a horizontally scrollable
 * second child. A horizontal drag scrolls every visible row's second child, and the header
 * mListHead, by one shared offset. onMeasure takes totalwidth from a row's scrollable part and
 * screenWidth from the screen width minus the fixed column, and these bound the offset.
 */
package com.eldero.stzx.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

public class HVListView extends ListView {
	private int screenWidth;
	private int totalwidth;
	/**
	 * Shared horizontal offset, clamped to between 0 and totalwidth minus screenWidth.
	 */
	private int mOffset = 0;
	private GestureDetector mGesture;
	private LinearLayout mListHead;
	
	public HVListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, mOnGesture);
	}
	
	public void setmListHead(LinearLayout m){
		this.mListHead = m;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(getChildAt(0)!=null && ((ViewGroup)getChildAt(0)).getChildCount() > 1){
			totalwidth = ((ViewGroup)getChildAt(0)).getChildAt(1).getMeasuredWidth();
		}
		
		screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		if(getChildAt(0)!=null){
			screenWidth -= ((ViewGroup)getChildAt(0)).getChildAt(0).getMeasuredWidth();
		}else if(mListHead!=null){
			screenWidth -= mListHead.getChildAt(0).getMeasuredWidth();
		}
		
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture result is returned, but super always runs, so vertical scrolling and clicks
		// still reach the list.
		boolean r = mGesture.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		return r;
	}

	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener(){

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			synchronized (HVListView.this) {
				if(totalwidth <= 0 && getChildAt(0)!=null && ((ViewGroup)getChildAt(0)).getChildCount() > 1){
					totalwidth = ((ViewGroup)getChildAt(0)).getChildAt(1).getMeasuredWidth();
				}
				
				// Only drags that are mostly horizontal and over 20 px per event move the columns;
				// for example distanceX 30 and distanceY 10 scrolls.
				if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > 20) {
					int dx = (int) distanceX;
					mOffset += dx;
					// Example: totalwidth 900 and screenWidth 600 clamp to 0..300; if totalwidth
					// is not above screenWidth, max forces 0.
					mOffset = Math.min(totalwidth-screenWidth, mOffset);
					mOffset = Math.max(0, mOffset);
					int count = getChildCount();
					for(int i = 0; i < count; i++) {
						ViewGroup view = (ViewGroup) getChildAt(i);
						View viewLL = view.getChildAt(1);
						if(viewLL != null && viewLL.getScrollX()!=mOffset)viewLL.scrollTo(mOffset, 0);
					}
					requestLayout();
					
					// mListHead must be set through setmListHead before the first horizontal drag.
					if(mListHead.getScrollX()!=mOffset)mListHead.scrollTo(mOffset, 0);
					
					return true;
				}
				return false;
			}
		}
	};
	public int getHeadScrollX(){
		return mListHead.getScrollX();
	}

}
