/*
 * Feeds an expandable list where each ClassInfo is a group row and the StudentInfo entries from
 * its getStuInfoList are that group's children. Group rows show a plus or minus icon by expanded
 * state, the class name and, while isShowDeail is true, a details button that opens the class
 * detail screen with the ClassInfo. Child rows show the student's name and a remote head image on
 * alternating backgrounds. setData swaps the whole class list and refreshes the view, and both
 * view methods cache child views in holder objects stored as tags.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.ClassInfo;
import com.eldero.stzx.bean.response.StudentInfo;
import com.eldero.stzx.ui.mianactivity.myCenter.students.ClassDetailActivity;
import com.loopj.android.image.SmartImageView;

import java.io.Serializable;
import java.util.List;

public class StudentManageAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<ClassInfo> classList;
	private boolean isShowDeail = true;// 是否显示详细

	public StudentManageAdapter(Context context, List<ClassInfo> classList) {
		this.context = context;
		this.classList = classList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes straight into the class's student list, so both positions must be in range.
		return classList.get(groupPosition).getStuInfoList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = (RelativeLayout) LayoutInflater.from(context)
					.inflate(R.layout.studyrecordmanage_student_item_child,
							null);
			vHolder.studentName = (TextView) convertView
					.findViewById(R.id.studyRecordManage_studentItem_child_title);
			vHolder.logoImg = (SmartImageView) convertView
					.findViewById(R.id.studyRecordManage_item_child_img);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		
		// Every child bind resets name, image and background, which keeps recycled views from
		// showing a previous student.
		StudentInfo studentInfo = classList.get(groupPosition).getStuInfoList()
				.get(childPosition);
		vHolder.studentName.setText(studentInfo.getStuName());
		vHolder.logoImg.setImageUrl(studentInfo.getHeadUrl(), 80, 80);
		// Even-indexed students get one background and odd ones the other, striping each class;
		// the index restarts at 0 in every group.
		if (childPosition % 2 == 0) {
			convertView
					.setBackgroundResource(R.drawable.studentmanager_list_bg03);
		} else {
			convertView
					.setBackgroundResource(R.drawable.studentmanager_list_bg02);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null or empty class list yields 0, but each ClassInfo must return a non-null student
		// list or this throws NullPointerException.
		return classList != null && classList.size() > 0 ? classList.get(
				groupPosition).getStuInfoList().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return classList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return classList != null && classList.size() > 0 ? classList.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewGroupHolder groupHolder;
		if (convertView == null) {
			groupHolder = new ViewGroupHolder();
			convertView = (RelativeLayout) LayoutInflater.from(context)
					.inflate(R.layout.studentmanage_item_group, null);
			groupHolder.img = (ImageView) convertView
					.findViewById(R.id.studentManage_item_title_img);
			groupHolder.title = (TextView) convertView
					.findViewById(R.id.studentManage_item_title_txt);
			groupHolder.detailImg = (Button) convertView
					.findViewById(R.id.studentManage_item_detail_txt);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ViewGroupHolder) convertView.getTag();
		}
		// The icon follows the expanded flag passed in by the list, so it flips each time the
		// group is redrawn after expanding or collapsing.
		if (isExpanded) {
			groupHolder.img
					.setBackgroundResource(R.drawable.studentmanage_list_minus);
		} else {
			groupHolder.img
					.setBackgroundResource(R.drawable.studentmanage_list_puls);
		}

		groupHolder.title.setText(classList.get(groupPosition).getClassName());
		if (isShowDeail == true) {
			groupHolder.detailImg.setVisibility(View.VISIBLE);
			// A new listener capturing this group's position is set on every bind, so a recycled
			// group row opens the class it currently shows.
			groupHolder.detailImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ClassDetailActivity.class);
					Bundle bundle = new Bundle();
					// ClassInfo is passed whole in the bundle and must implement Serializable for
					// this cast to succeed.
					bundle.putSerializable("data", (Serializable) classList.get(groupPosition));
					intent.putExtra("bundle", bundle);
					context.startActivity(intent);
				}
			});
		} else {
			groupHolder.detailImg.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not follow a class when setData reorders the list.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Replaces the list reference rather than copying it, then notifies so group counts and rows
	 * are rebuilt.
	 */
	public void setData(List<ClassInfo> list) {
		this.classList = list;
		notifyDataSetChanged();
	}

	public List<ClassInfo> getClassList() {
		return classList;
	}

	public boolean isShowDeail() {
		return isShowDeail;
	}

	/**
	 * Does not notify the adapter; the new flag reaches group rows only when they are next bound,
	 * for example after setData or notifyDataSetChanged.
	 */
	public void setShowDeail(boolean isShowDeail) {
		this.isShowDeail = isShowDeail;
	}

	public class ViewHolder {
		public TextView studentName;
		public SmartImageView logoImg;
	}

	public class ViewGroupHolder {
		ImageView img;
		TextView title;
		Button detailImg;
	}

}
