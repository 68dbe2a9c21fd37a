/*
 * Shows each HomeworkInfo as a row with its name, a done or not-done label in one of two colours,
 * and the finish time only for done work. Tapping the row opens the homework record detail screen
 * with the whole item. Views are cached per row in a Holder kept as the view tag, and the shared
 * student id from setStudentId is read at click time.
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
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.HomeworkInfo;
import com.eldero.stzx.ui.mianactivity.myCenter.learningRecord.HomeWorkRecordDetailActivity;

import java.io.Serializable;
import java.util.List;

public class StudentHomeWorkAdapter extends BaseAdapter {
	private List<HomeworkInfo> list;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Null until setStudentId is called; it is sent unchanged with the clicked item.
	 */
	private String studentId;

	public StudentHomeWorkAdapter(Context context, List<HomeworkInfo> list) {
		this.list = list;
		this.context = context;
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
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.studenthomework_item,
					null);
			holder = new Holder();
			holder.homeWorkTxt = (TextView) convertView
					.findViewById(R.id.studentHomework_course_txt);
			holder.stateTxt = (TextView) convertView
					.findViewById(R.id.studentHomework_state_txt);
			holder.timeTxt = (TextView) convertView
					.findViewById(R.id.studentHomework_time_txt);
			holder.clickLy = (LinearLayout) convertView
					.findViewById(R.id.studentHomework_ly_click);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.homeWorkTxt.setText(list.get(position).getHomeworkName());
		// getHomeworkStatus must not be null here. "0" is the only status treated as completed;
		// every other value is shown as unfinished with the time hidden.
		if (list.get(position).getHomeworkStatus().equals("0")) {
			holder.stateTxt.setText("已完成");
			holder.timeTxt.setText(list.get(position).getTime());
			// a recycled row may have hidden the time
			holder.timeTxt.setVisibility(View.VISIBLE);
			holder.stateTxt.setTextColor(context.getResources().getColor(
					R.color.studentcontent_item_coursename));
		} else {
			// Both branches set the label colour and the time visibility so a reused row never
			// keeps the other state's look.
			holder.stateTxt.setText("未完成");
			holder.stateTxt.setTextColor(context.getResources().getColor(
					R.color.studentcontent_item_time));
			holder.timeTxt.setVisibility(View.GONE);
		}
		holder.clickLy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context,
						HomeWorkRecordDetailActivity.class);
				Bundle bundle = new Bundle();
				// The item is stored whole, so HomeworkInfo has to implement Serializable or this
				// cast throws ClassCastException.
				bundle.putSerializable("data", (Serializable) list.get(position));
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
		TextView homeWorkTxt;
		TextView stateTxt;
		TextView timeTxt;
		LinearLayout clickLy;
	}
}
