/*
 * Binds province names from a list of strings to rows, the same way AllAreaAdapter does for
 * districts.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.stzx.R;

import java.util.List;

/**
 * 省份列表: one name per row, in the shared single-line row layout of the position chooser.
 */
public class AllProvinceAdapter extends BaseListAdapter<String> {

	public AllProvinceAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with attachToRoot set to false keeps the layout params of the row
			// root without adding it to the list yet.
			convertView = mInflater.inflate(R.layout.choose_position_layout_common_item, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.choose_position_layout_common_item_city);
		tv.setText(getList().get(position));
		return convertView;
	}
}
