/*
 * Binds CourseBean search results into the shared two-text row, showing only the course name.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.study.test.SearchCourseListsResult;

import java.util.ArrayList;

/**
 * 课程搜索结果: one course name per row.
 */
public class InnerClassSearchAdapter extends BaseListAdapter<SearchCourseListsResult.CourseBean> {

	/**
	 * Takes an ArrayList, though BaseListAdapter accepts any List; addAll then appends to this
	 * same object.
	 */
	public InnerClassSearchAdapter(Context context, ArrayList<SearchCourseListsResult.CourseBean> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_two_text, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.item_list_two_text_title);
		TextView sub = (TextView) convertView.findViewById(R.id.item_list_two_text_sub);
		SearchCourseListsResult.CourseBean item = getList().get(position);
		title.setText(item.getName());
		// Hidden on each bind because only the name is shown, while the course list adapters set
		// this same view visible in this layout.
		sub.setVisibility(View.GONE);
		return convertView;
	}
}
