package com.eldero.stzx.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * 搜索框自动提示的适配器: the platform ArrayAdapter, showing each item's text in the given view
 * of the given row layout.
 */
public class ArrayAdapter<T> extends android.widget.ArrayAdapter<T> {

	public ArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
		super(context, resource, textViewResourceId, objects);
	}
}
