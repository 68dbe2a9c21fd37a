/*
 * Builds the left-hand column of the schedule, one row per list entry. Each row uses the two-line
 * part of the shared schedule item, with a 1-based row number on top and that entry's string
 * below. Rows reuse views through a Holder stored as the view tag, and a null list shows no rows.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.stzx.R;

import java.util.List;

public class StudentScheduleLeftAdapter extends BaseAdapter {
	private List<String> list;
	private LayoutInflater mInflater;
	private Context context;

	public StudentScheduleLeftAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.item_studentschedule, null);
			holder.courseName = (TextView) convertView
					.findViewById(R.id.item_studentschedule_courseName);
			holder.teacherCourseName = (TextView) convertView
					.findViewById(R.id.item_studentschedule_teacherCourseName);
			holder.teacherClassName = (TextView) convertView
					.findViewById(R.id.item_studentschedule_teacherClassName);
			holder.teacherLy = (LinearLayout) convertView
					.findViewById(R.id.item_studentschedule_teacherly);
			holder.ly = (LinearLayout) convertView
					.findViewById(R.id.item_studentschedule_ly);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		  // The single-line view of the shared layout is hidden on every bind, so only the
		  // two-line part ever shows.
		  holder.courseName.setVisibility(View.GONE);
		  holder.teacherLy.setVisibility(View.VISIBLE);
		
		  // position is 0-based, so position 0 shows "1"; the number is added first and then
		  // turned into text by the empty string.
		  holder.teacherCourseName.setText(position+1+"");
		  // A null entry shows as an empty line, since setText accepts null.
		  holder.teacherClassName.setText(list.get(position));

		if (position  % 2 == 0) {

			holder.teacherLy.setBackgroundResource(R.drawable.studentschedule_time_light);

		} else {

			holder.teacherLy.setBackgroundResource(R.drawable.studentschedule_time_light);
		}

		// As in the grid cells, each row is set to fill the slot it is placed in.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
		convertView.setLayoutParams(param);
		return convertView;
	}

	class Holder {
		TextView courseName;
		TextView teacherCourseName;
		TextView teacherClassName;
		LinearLayout teacherLy;
		LinearLayout ly;

	}
}
