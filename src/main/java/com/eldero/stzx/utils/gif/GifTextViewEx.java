/*
 * A TextView that turns expression codes in message text into image spans through ExpressionUtil
 * and animates those whose drawables are Animatable. A shared Drawable.Callback routes frame
 * redraws and scheduling to this view. insertGif stops the previous text's animations before
 * setting new text, and destroy stops them and clears the text, so no old drawable keeps
 * scheduling frames on the view.
 */
package com.eldero.stzx.utils.gif;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.eldero.stzx.utils.ExpressionUtil;

/**
 * 聊天气泡里的文字控件：insertGif 显示消息文字，其中的表情码（"[f000" 到 "[f199"）显示成表情图片，
 * 图片可动时（动画资源）开始播放；destroy 停止播放并清空内容。
 */
public class GifTextViewEx extends TextView {

	/** 表情码：[f 后跟 000-199 */
	private static final String EXPRESSION_REGEX = "\\[f[0-1][0-9]{2}";

	/** 动画表情每换一帧就重绘本控件 */
	private final Drawable.Callback frameCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			invalidate();
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			// The drawable passes an absolute uptime; subtracting the current uptime turns it into
			// a delay for postDelayed.
			postDelayed(what, when - SystemClock.uptimeMillis());
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			// Removing the runnable lets a stopped animation cancel its pending frame.
			removeCallbacks(what);
		}
	};

	public GifTextViewEx(Context context) {
		super(context);
	}

	public GifTextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifTextViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void insertGif(String content) {
		// This must run before setText, because afterwards getText no longer returns the old
		// spans.
		stopAnimations();
		Spanned text = ExpressionUtil.getExpressionString(getContext(), content, EXPRESSION_REGEX);
		setText(text);
		for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
			Drawable drawable = span.getDrawable();
			if (drawable instanceof Animatable) {
				// The callback is attached before start, so the first frame change already redraws
				// this view.
				drawable.setCallback(frameCallback);
				((Animatable) drawable).start();
			}
		}
	}

	public void destroy() {
		stopAnimations();
		setText("");
	}

	private void stopAnimations() {
		CharSequence text = getText();
		// Plain text, for example after destroy or before any insertGif, has no spans to stop.
		if (!(text instanceof Spanned)) {
			return;
		}
		Spanned spanned = (Spanned) text;
		for (ImageSpan span : spanned.getSpans(0, spanned.length(), ImageSpan.class)) {
			Drawable drawable = span.getDrawable();
			if (drawable instanceof Animatable) {
				((Animatable) drawable).stop();
			}
		}
	}
}
