/*
 * Binds district names from a list of strings to rows, reusing recycled rows and relying on
 * BaseListAdapter for count and items.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.stzx.R;

import java.util.ArrayList;

/**
 * 区县列表: one name per row, in the shared single-line row layout of the position chooser.
 */
public class AllAreaAdapter extends BaseListAdapter<String> {

	public AllAreaAdapter(Context context, ArrayList<String> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled row is given; a recycled row keeps its layout and
			// just gets new text.
			convertView = mInflater.inflate(R.layout.choose_position_layout_common_item, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.choose_position_layout_common_item_city);
		tv.setText(getList().get(position));
		return convertView;
	}
}
