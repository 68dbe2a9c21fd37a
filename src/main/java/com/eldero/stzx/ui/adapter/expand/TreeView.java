/*
 * Expandable list for the course tree of chapters and sections, whose group headers are handled by
 * a BaseTreeViewAdapter.
 */
package com.eldero.stzx.ui.adapter.expand;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 树形列表 (课程章节与小节). Its adapter is a BaseTreeViewAdapter.
 */
public class TreeView extends ExpandableListView {

	public TreeView(Context context) {
		super(context);
	}

	/**
	 * The attribute-taking constructors let the view be inflated from a layout file.
	 */
	public TreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TreeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
