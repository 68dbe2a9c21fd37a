/*
 * Turns emoticon codes in chat text into inline images. The caller's regex finds each code, the
 * code is mapped to a drawable of the same name without its leading "[", and an ImageSpan of fixed
 * size replaces it.
 */
package com.eldero.stzx.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情文字转图片：消息里形如 "[f012" 的表情码换成同名图片资源 f012（drawable）。
 */
public class ExpressionUtil {

	/**
	 * 把 text 中匹配 regex 的表情码都换成表情图片；没有对应图片的码保持文字
	 */
	public static SpannableString getExpressionString(Context context, String text, String regex) {
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = Pattern.compile(regex).matcher(spannable);
		// 24 dp in pixels. On a density of 2.0 this gives 48 px squares.
		int size = (int) (context.getResources().getDisplayMetrics().density * 24);
		while (matcher.find()) {
			Drawable drawable = getExpressionDrawable(context, matcher.group());
			if (drawable == null) {
				// A code with no drawable behind it stays as plain text.
				continue;
			}
			drawable.setBounds(0, 0, size, size);
			// EXCLUSIVE_EXCLUSIVE keeps text typed next to the image out of the span.
			spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	/**
	 * 表情码（如 "[f012"）对应的图片，资源名为去掉 "[" 的部分
	 */
	static Drawable getExpressionDrawable(Context context, String code) {
		// For example, "[f012" becomes "f012". A code without "[" is used as it is.
		String name = code.startsWith("[") ? code.substring(1) : code;
		int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		// getIdentifier returns 0 when no drawable of that name exists in this package.
		if (resId == 0) {
			return null;
		}
		return context.getResources().getDrawable(resId);
	}
}
