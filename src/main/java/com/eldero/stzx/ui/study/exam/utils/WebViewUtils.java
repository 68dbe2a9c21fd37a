/*
 * Wraps a question's HTML fragment in a full page with the given text colour; null content gives
 * an empty body.
 */
package com.eldero.stzx.ui.study.exam.utils;

import java.util.Locale;

public class WebViewUtils {

	/**
	 * 把题目的 HTML 片段包成完整页面：UTF-8，适配屏幕宽度，文字用给定颜色，
	 * 背景透明，图片不超过屏宽
	 */
	public static String GetWebViewHtml(String content, int color) {
		// Drops the alpha byte and writes the RGB part as six hex digits: 0xFF336699 becomes
		// "#336699".
		String textColor = String.format(Locale.US, "#%06X", color & 0xFFFFFF);
		return "<html><head>"
				+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"/>"
				+ "<style type=\"text/css\">"
				+ "body{margin:0;padding:0;background:transparent;color:" + textColor + ";word-wrap:break-word;}"
				+ "img{max-width:100%;height:auto;}"
				+ "</style></head><body>"
				+ (content == null ? "" : content)
				+ "</body></html>";
	}
}
