/*
 * Binds ChildInfo items into the shared two-text row with the second line hidden.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.ChildInfo;

import java.util.List;

/**
 * 孩子选择弹窗的列表: one child name per row.
 */
public class PopupWindowAdapter extends BaseListAdapter<ChildInfo> {

	/**
	 * BaseListAdapter keeps this list by reference, not as a copy, so changes to it show after
	 * notifyDataSetChanged.
	 */
	public PopupWindowAdapter(Context context, List<ChildInfo> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_two_text, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.item_list_two_text_title);
		TextView sub = (TextView) convertView.findViewById(R.id.item_list_two_text_sub);
		ChildInfo item = getList().get(position);
		title.setText(item.getChildName());
		// Set GONE on every bind rather than once, so the row takes only the title's height
		// whatever state the view was in.
		sub.setVisibility(View.GONE);
		return convertView;
	}
}
