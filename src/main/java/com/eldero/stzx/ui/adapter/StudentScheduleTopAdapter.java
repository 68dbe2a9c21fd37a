/*
 * Binds the header cells of the class timetable grid: each string of the list becomes one cell's
 * text, and the flag set through setTop picks the text color for every cell bound afterwards.
 * BaseListAdapter supplies the list, the inflater and row reuse; this class only fills a cell.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.stzx.R;

import java.util.List;

/**
 * 课程表的表头格子 (days on top, dates at the bottom). Header text is black and bottom text
 * white, as setTop chooses.
 */
public class StudentScheduleTopAdapter extends BaseListAdapter<String> {

	private Context context;
	private boolean isTop = true;

	public StudentScheduleTopAdapter(Context context, List<String> list) {
		super(context, list);
		this.context = context;
	}

	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_studentschedule_top, parent, false);
		}
		TextView infoTxt = (TextView) convertView.findViewById(R.id.item_studentschedule_top_courseName);
		infoTxt.setText(getList().get(position));
		// The color is set on each bind, not once at inflation, so a reused cell always follows
		// the current setTop choice; a change to the flag shows only once the cells are bound
		// again.
		infoTxt.setTextColor(context.getResources().getColor(isTop ? R.color.black : R.color.white));
		return convertView;
	}
}
