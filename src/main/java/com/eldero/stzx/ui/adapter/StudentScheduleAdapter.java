/*
 * Fills a timetable grid from a flat list of strings, one cell per entry, laid out row by row
 * across numColumn columns. A cell holding a comma is split into a course line and a class line in
 * a two-line layout. Other cells show a single course name, or nothing for null. Cell colours
 * alternate by column, so setNumColumn must be given a non-zero count before the first cell is
 * drawn or the modulo throws ArithmeticException.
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

public class StudentScheduleAdapter extends BaseAdapter {
	private List<String> list;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Zero by default; getView uses it to find each cell's column.
	 */
	private int numColumn;

	public StudentScheduleAdapter(Context context, List<String> list) {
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

		// A null entry is an empty slot: the single-line view is shown with blank text so a reused
		// cell loses its old content.
		if (list.get(position)== null ) {
			holder.courseName.setVisibility(View.VISIBLE);
			holder.teacherLy.setVisibility(View.GONE);
			holder.courseName.setText("");
		} else {
			// Split examples: "Math,Class 1" and ",A" both give two parts, so course is "Math" or
			// blank and class is "Class 1" or "A". ",A,B" starts with a comma and has three parts,
			// so course is blank and class "A". "," splits to no parts, leaving both blank.
			// "Math," and "A,B,C" fall to the last branch and show only the first part as the
			// course.
			if (list.get(position).contains(",")) {

				holder.courseName.setVisibility(View.GONE);
				holder.teacherLy.setVisibility(View.VISIBLE);
				if (list.get(position).split(",").length==2) {
					holder.teacherCourseName.setText(list.get(position).split(
							",")[0]);
					holder.teacherClassName.setText(list.get(position).split(
							",")[1]);
				} else if(list.get(position).indexOf(",")==0){
					if (list.get(position).split(",").length>1) {
						holder.teacherCourseName.setText("");
						holder.teacherClassName.setText(list.get(position).split(
								",")[1]);
					} else {
						holder.teacherCourseName.setText("");
						holder.teacherClassName.setText("");
					}
					
				}else{
					holder.teacherCourseName.setText(list.get(position).split(
							",")[0]);
					holder.teacherClassName.setText("");
				}
			} else {
				holder.courseName.setVisibility(View.VISIBLE);
				holder.teacherLy.setVisibility(View.GONE);
				holder.courseName.setText(list.get(position).toString());
			}

		}

		// position % numColumn is the column index. Odd columns get white text on the coloured
		// background and even columns get yellow text on the white one; with 5 columns, position 7
		// is column 2 and takes the even style.
		if (position % numColumn % 2 != 0) {
			holder.courseName.setTextColor(context.getResources().getColor(
					R.color.studydetail_txt_whilt));
			holder.ly.setBackgroundResource(R.drawable.item_studentschedule_coursename_bg);

		} else {
			holder.courseName.setTextColor(context.getResources().getColor(
					R.color.studydetail_txt_yellow));
			holder.ly.setBackgroundResource(R.drawable.item_studentschedule_coursename_whitebg);
		}

		// Each cell is set to fill the width and height of its grid slot, replacing whatever
		// params the inflated view had.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
		convertView.setLayoutParams(param);
		return convertView;
	}

	public int getNumColumn() {
		return numColumn;
	}

	public void setNumColumn(int numColumn) {
		this.numColumn = numColumn;
	}

	class Holder {
		TextView courseName;
		TextView teacherCourseName;
		TextView teacherClassName;
		LinearLayout teacherLy;
		LinearLayout ly;

	}
}
