/*
 * Binds each CourseInfo in the list to a course row showing the course name, a time, a status or
 * percent label and a progress bar. Tapping the row's clickable area opens the course record
 * detail screen. Row views are reused through a Holder stored as the view tag. The student id from
 * setStudentId is shared by all rows and read only when a row is clicked, so it can be set after
 * the list is shown.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.CourseInfo;
import com.eldero.stzx.ui.mianactivity.myCenter.learningRecord.CourseRecordDetailActivity;

import java.util.List;

public class StudentCourseAdapter extends BaseAdapter {
	private List<CourseInfo> list;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Null until setStudentId is called; it is passed as-is in the detail extras.
	 */
	private String studentId;

	public StudentCourseAdapter(Context context, List<CourseInfo> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			// Inflated without a parent, and its child views are looked up once and cached in the
			// Holder; recycled rows skip this and read the Holder back from the tag.
			convertView = mInflater.inflate(R.layout.studentcourse_item, null);
			holder = new Holder();
			holder.courseTxt = (TextView) convertView
					.findViewById(R.id.studentCourse_course_txt);
			holder.stateTxt = (TextView) convertView
					.findViewById(R.id.studentCourse_state_txt);
			holder.timeTxt = (TextView) convertView
					.findViewById(R.id.studentCourse_time_txt);
			holder.clickLy = (LinearLayout) convertView
					.findViewById(R.id.studentCourse_ly_click);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progress);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.courseTxt.setText(list.get(position).getCourseName());
		holder.timeTxt
				.setText(list.get(position).getTime() == null ? "" : list.get(position).getTime());
		// Status "0" means finished: the completed label replaces the percent and the bar is
		// forced to 100; any other status, including null, shows the raw percent text.
		if (list.get(position).getCourseStatus() != null && list.get(position).getCourseStatus().equals(
				"0")) {
			holder.stateTxt.setText("已完成");
			holder.progressBar.setProgress(100);
		} else {

			holder.stateTxt.setText(list.get(position).getPercent());
			if (list.get(position).getPercent() != null && list.get(position).getPercent().contains("%")) {

				// Only a value containing "%" drives the bar, using the whole number before any
				// decimal point. For example "66.7%" becomes "66.7", then "66", giving progress
				// 66, while "%" alone leaves an empty string and progress 0. The remaining text
				// must be digits or parseInt throws NumberFormatException.
				String newPercent = list.get(position).getPercent()
						.replace("%", "");
				if (newPercent.length() > 0) {
					if (newPercent.contains(".")) {
						holder.progressBar.setProgress(Integer
								.parseInt(newPercent.split("\\.")[0]));
					} else {
						holder.progressBar
								.setProgress(Integer.parseInt(newPercent));
					}
				} else {
					holder.progressBar.setProgress(0);
				}
			} else {
				holder.progressBar.setProgress(0);
			}
		}

		holder.clickLy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						CourseRecordDetailActivity.class);
				Bundle bundle = new Bundle();
				// The position captured when the row was bound picks the course, so the list must
				// still hold that index at click time.
				bundle.putString("courseId", list.get(position).getCourseId());
				bundle.putString("studentId", studentId);
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);

			}
		});
		return convertView;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	class Holder {
		TextView courseTxt;
		TextView stateTxt;
		TextView timeTxt;
		LinearLayout clickLy;
		ProgressBar progressBar;
	}
}
