/*
 * Fills the shared two-text row layout from CourseInfo items, using BaseListAdapter for counting
 * and item lookup.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.CourseInfo;

import java.util.List;

/**
 * 班级课程列表: course name and time per row.
 */
public class ClassCourseListAdapter extends BaseListAdapter<CourseInfo> {

	public ClassCourseListAdapter(Context context, List<CourseInfo> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_two_text, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.item_list_two_text_title);
		TextView sub = (TextView) convertView.findViewById(R.id.item_list_two_text_sub);
		CourseInfo item = getList().get(position);
		title.setText(item.getCourseName());
		// Other adapters that share item_list_two_text hide this second line, so this one sets it
		// visible explicitly instead of relying on the layout.
		sub.setVisibility(View.VISIBLE);
		// getTime is shown exactly as returned, without formatting.
		sub.setText(item.getTime());
		return convertView;
	}
}
