/*
 * Fills the shared two-text row layout from HomeworkInfo items; apart from the getters it uses, it
 * matches ClassCourseListAdapter.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.HomeworkInfo;

import java.util.List;

/**
 * 班级作业列表: homework name and time per row.
 */
public class ClassHomeworkListAdapter extends BaseListAdapter<HomeworkInfo> {

	public ClassHomeworkListAdapter(Context context, List<HomeworkInfo> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row already has both text views, so only a missing row is inflated.
			convertView = mInflater.inflate(R.layout.item_list_two_text, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.item_list_two_text_title);
		TextView sub = (TextView) convertView.findViewById(R.id.item_list_two_text_sub);
		HomeworkInfo item = getList().get(position);
		title.setText(item.getHomeworkName());
		// Made visible on each bind because PopupWindowAdapter and InnerClassSearchAdapter hide
		// this same view in this layout.
		sub.setVisibility(View.VISIBLE);
		sub.setText(item.getTime());
		return convertView;
	}
}
