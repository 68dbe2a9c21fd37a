/*
 * Shows one completion status object as a two-level list: each class in its class list is a group
 * row with its name, done count and total count, and each student in that class's student list is
 * a child row with a name and a finished or unfinished icon. Group and child views are inflated
 * once and then recycled through holder objects kept in each view's tag. The status object is the
 * one state every method reads, and setCourseStatus swaps it and asks the list to redraw.
 * getGroupCount guards against a missing object or class list, but the child and view methods
 * index into it directly, so they rely on the list view only asking for positions covered by the
 * counts it was given.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.CourseStatusRes;

public class CourseCompleteExpandAdapter extends BaseExpandableListAdapter {

	private Context mContext = null;
	/**
	 * Only source of group and child data. It may be null, in which case getGroupCount reports no
	 * groups.
	 */
	private CourseStatusRes courseStatus;

	public CourseCompleteExpandAdapter(Context mContext, CourseStatusRes courseStatus) {
		this.mContext = mContext;
		this.courseStatus = courseStatus;
	}

	public CourseStatusRes getCourseStatus() {
		return courseStatus;
	}

	/**
	 * Replacing the object without notifyDataSetChanged would leave rows showing the old classes
	 * until something else forces a redraw.
	 */
	public void setCourseStatus(CourseStatusRes courseStatus) {
		this.courseStatus = courseStatus;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the student entry at childPosition in the student list of class groupPosition;
		// both indexes must be in range.
		return this.courseStatus.getClassList().get(groupPosition).getStuInfoList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final childViewHolder childHolder;
		// On first use of a row, inflate it and cache its subviews in a holder stored as the tag;
		// a recycled view already carries that holder.
		if (convertView == null) {
			convertView = (RelativeLayout) LayoutInflater.from(this.mContext).inflate(R.layout.item_assign_course_details_child, null);
			childHolder = new childViewHolder();
			childHolder.mChildLayout = (RelativeLayout) convertView.findViewById(R.id.assign_course_details_child_layout);
			childHolder.mUserImg = (ImageView) convertView.findViewById(R.id.assign_course_details_child_image);
			childHolder.mStudentName = (TextView) convertView.findViewById(R.id.assign_course_details_child_name);
			childHolder.mTreatState = (ImageView) convertView.findViewById(R.id.assign_course_details_child_treatstate);
			childHolder.mHandedTime = (TextView) convertView.findViewById(R.id.assign_course_details_child_hand_time);
			convertView.setTag(childHolder);
		} else {
			childHolder = (childViewHolder) convertView.getTag();
		}
		
		// Alternates backgrounds by position: children 0, 2 and 4 get the wbg drawable, and 1, 3
		// and 5 get the bbg one.
		if (childPosition % 2 == 0) {
			childHolder.mChildLayout.setBackgroundResource(R.drawable.child_item_wbg);
		} else {
			childHolder.mChildLayout.setBackgroundResource(R.drawable.child_item_bbg);
		}
		
		childHolder.mStudentName.setText(this.courseStatus.getClassList().get(groupPosition).getStuInfoList().get(childPosition).getStuName());
		
		String statusStr = this.courseStatus.getClassList().get(groupPosition).getStuInfoList().get(childPosition).getStatus();
		
		// A status of "0" shows the finished icon and "1" the unfinished one.
		if (statusStr.equals("0")) {
			childHolder.mTreatState.setImageResource(R.drawable.hwk_manager_stu_finish);
		} else if (statusStr.equals("1")) {
			childHolder.mTreatState.setImageResource(R.drawable.hwk_manager_stu_unfinished);
		}
		
		childHolder.mChildLayout.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Reads the student list size directly, so the class at groupPosition and its student list
		// must both be non-null.
		return this.courseStatus.getClassList().get(groupPosition).getStuInfoList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return (this.courseStatus != null && this.courseStatus.getClassList() != null && this.courseStatus.getClassList().get(groupPosition) != null)
				? this.courseStatus.getClassList().get(groupPosition).getStuInfoList() : 0;
	}

	@Override
	public int getGroupCount() {
		return (this.courseStatus != null && this.courseStatus.getClassList() != null)
				? this.courseStatus.getClassList().size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The group id is the position, so each group reports its own id.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final groupViewHolder groupHolder;
		if (convertView == null) {
			convertView = (RelativeLayout) LayoutInflater.from(this.mContext).inflate(R.layout.item_assign_course_details_group, null);
			groupHolder = new groupViewHolder();
			groupHolder.mImage = (ImageView) convertView.findViewById(R.id.assign_course_details_group_image);
			groupHolder.mClassName = (TextView) convertView.findViewById(R.id.assign_course_details_group_classname);
			groupHolder.mTrearNum = (TextView) convertView.findViewById(R.id.assign_course_details_group_assign_num);
			groupHolder.mTotalNum = (TextView) convertView.findViewById(R.id.assign_course_details_group_total_num);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (groupViewHolder) convertView.getTag();
		}
		// The arrow follows the expansion state, so it is set on every bind rather than only at
		// inflation.
		if (isExpanded) {
			groupHolder.mImage.setImageResource(R.drawable.pc_narrow_click);
		} else {
			groupHolder.mImage.setImageResource(R.drawable.pc_narrow);
		}
		groupHolder.mClassName.setText(this.courseStatus.getClassList().get(groupPosition).getClassName());
		// The done and total counts come from the same class entry as the name above.
		groupHolder.mTrearNum.setText(this.courseStatus.getClassList().get(groupPosition).getDoneNum());
		groupHolder.mTotalNum.setText(this.courseStatus.getClassList().get(groupPosition).getTotoalNum());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * group holder
	 */
	public class groupViewHolder {
		/**
		 * Arrow icon that flips with the expansion state.
		 */
		ImageView mImage;
		TextView mTotalNum;
		TextView mClassName;
		TextView mTrearNum;
	}

	/**
	 * child holder
	 */
	public class childViewHolder {
		/**
		 * Row container; it carries the alternating background and the click listener.
		 */
		RelativeLayout mChildLayout;
		ImageView mUserImg;
		TextView mStudentName;
		ImageView mTreatState;
		TextView mHandedTime;
	}
	
}
