/*
 * Handles the tags Html.fromHtml passes to a TagHandler by editing the output text as it is built.
 * An opening strike-type tag drops a zero-width marker at the current end. The closing tag takes
 * the last marker, removes it and spans a strikethrough from there to the end. Closing tr and li
 * tags end the line.
 */
package com.eldero.stzx.ui.study.exam.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml 不认识的标签的处理：&lt;del&gt;/&lt;s&gt;/&lt;strike&gt; 画删除线，
 * 表格行 &lt;tr&gt; 和列表项 &lt;li&gt; 结束时换行，其余标签只保留文字。
 */
public class URLTagHandler implements Html.TagHandler {

	/** 删除线开始处的标记 */
	private static class StrikeStart {
	}

	/**
	 * 处理只改动输出文字，用不到 context
	 */
	public URLTagHandler(Context context) {
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		// Tag names are compared in lower case, so DEL and Del match too.
		String name = tag.toLowerCase();
		if ("del".equals(name) || "s".equals(name) || "strike".equals(name)) {
			if (opening) {
				// SPAN_MARK_MARK keeps the zero-length marker at its position while text is
				// appended after it.
				output.setSpan(new StrikeStart(), output.length(), output.length(), Spannable.SPAN_MARK_MARK);
			} else {
				StrikeStart[] marks = output.getSpans(0, output.length(), StrikeStart.class);
				if (marks.length > 0) {
					StrikeStart mark = marks[marks.length - 1];
					int start = output.getSpanStart(mark);
					output.removeSpan(mark);
					// An empty strike element adds no span.
					if (start < output.length()) {
						output.setSpan(new StrikethroughSpan(), start, output.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		} else if (!opening && ("tr".equals(name) || "li".equals(name))) {
			// Adds a newline only when the text is non-empty and does not already end with one, so
			// </li></tr> in a row gives one line break, not two.
			if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
				output.append('\n');
			}
		}
	}
}
