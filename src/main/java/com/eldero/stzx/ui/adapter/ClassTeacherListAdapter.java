/*
 * Binds TeacherInfo items into the shared two-text row; BaseListAdapter supplies the count, the
 * items and position ids.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.TeacherInfo;

import java.util.List;

/**
 * 班级教师列表: teacher name and the course taught per row.
 */
public class ClassTeacherListAdapter extends BaseListAdapter<TeacherInfo> {

	public ClassTeacherListAdapter(Context context, List<TeacherInfo> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_two_text, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.item_list_two_text_title);
		TextView sub = (TextView) convertView.findViewById(R.id.item_list_two_text_sub);
		TeacherInfo item = getList().get(position);
		title.setText(item.getTeacherName());
		// The sub line is forced visible on every bind, because the search and child-picker
		// adapters set it GONE in the same layout.
		sub.setVisibility(View.VISIBLE);
		// A null course leaves the visible line empty.
		sub.setText(item.getCourse());
		return convertView;
	}
}
