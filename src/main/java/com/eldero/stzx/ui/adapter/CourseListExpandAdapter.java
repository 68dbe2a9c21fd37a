/*
 * Shows course lists grouped by time: each entry of the list is a group row labelled with its time
 * value, and each course inside it is a child row with the course name, a status text and a
 * progress bar. Views are recycled through holders kept in the view tags. When a listener is set,
 * every child bind passes the row's progress bar and positions to listener.update. The course id
 * and the status text are attached to that bar as tags, so the listener works on whichever row
 * currently shows the course. setData swaps the list and redraws, while setCourseList only swaps
 * it.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.CourseInfo;
import com.eldero.stzx.bean.CourseInfoList;
import com.eldero.stzx.utils.download.onListener;

import java.util.List;

public class CourseListExpandAdapter extends BaseExpandableListAdapter {

	private Context mContext = null;
	private List<CourseInfoList> courseList;
	/**
	 * Optional; while it is null, child rows are bound without calling update.
	 */
	private onListener listener;
	

	public CourseListExpandAdapter(Context mContext,List<CourseInfoList> courseList) {
		this.mContext = mContext;
		this.courseList = courseList;
	}

	public onListener getListener() {
		return listener;
	}

	/**
	 * Takes effect on the next child bind, so rows already on screen see it only when they are
	 * drawn again.
	 */
	public void setListener(onListener listener) {
		this.listener = listener;
	}

	/**
	 * 外部数据设置
	 */
	public void setData(List<CourseInfoList> courseList) {
		this.courseList = courseList;
		this.notifyDataSetChanged();// 更新
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Expects the list, the group and its course list to be non-null. getChildView also uses
		// this method to get the CourseInfo it binds.
		return this.courseList.get(groupPosition).getCourseInfoList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child's id is its position within its group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		childViewHolder childHolder;
		if (convertView == null) {
			convertView = (RelativeLayout) LayoutInflater.from(this.mContext).inflate(R.layout.item_course_child, null);
			childHolder = new childViewHolder();
			childHolder.mChildLayout = (RelativeLayout) convertView.findViewById(R.id.course_child_layout);
			childHolder.course_child_content = (TextView) convertView.findViewById(R.id.course_child_content);
			childHolder.course_child_status = (TextView) convertView.findViewById(R.id.course_child_status);
			childHolder.download_pb = (ProgressBar) convertView.findViewById(R.id.download_pb);
			convertView.setTag(childHolder);
		} else {
			childHolder = (childViewHolder) convertView.getTag();
		}
		
		// Alternates backgrounds: even child positions get the wbg drawable and odd ones the bbg
		// drawable.
		if (childPosition % 2 == 0) {
			childHolder.mChildLayout.setBackgroundResource(R.drawable.homework_manager_wbg);
		} else {
			childHolder.mChildLayout.setBackgroundResource(R.drawable.homework_manager_bbg);
		}
		
		convertView.setTag(childHolder);
		CourseInfo _courseInfo = (CourseInfo) getChild(groupPosition, childPosition);
		// The plain tag holds the course id, so the bar tells which course its row shows even
		// after the view is recycled for another course.
		childHolder.download_pb.setTag(_courseInfo.getCourseId());
		childHolder.course_child_content.setText(_courseInfo.getCourseName());
		
		childHolder.download_pb.setTag(_courseInfo.getCourseId());
		TextView _tv = childHolder.course_child_status;
		System.out.println("childPosition->"+childPosition+";_tv->"+_tv);
		// This keyed tag stores the status TextView on the bar, so code that receives only the bar
		// can still reach this row's status text.
		childHolder.download_pb.setTag(R.id.course_child_status, _tv);
		if(listener!=null){
			// Called on every bind, including for recycled views, so the listener always gets the
			// bar together with its current course.
			listener.update(childHolder.download_pb,groupPosition,childPosition);
		}
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null anywhere along the way (the list, the group entry or its course list) counts as
		// zero children.
		return (this.courseList != null && this.courseList.get(groupPosition) != null
				&& this.courseList.get(groupPosition).getCourseInfoList() != null)
				? this.courseList.get(groupPosition).getCourseInfoList().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.courseList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// A null list counts as no groups.
		return (this.courseList == null) ? 0: this.courseList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final groupViewHolder groupHolder;
		if (convertView == null) {
			convertView = (RelativeLayout) LayoutInflater.from(this.mContext).inflate(R.layout.item_course_group, null);
			groupHolder = new groupViewHolder();
			groupHolder.course_group_image = (ImageView) convertView.findViewById(R.id.course_group_image);
			groupHolder.course_group_name = (TextView) convertView.findViewById(R.id.course_group_name);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (groupViewHolder) convertView.getTag();
		}
		
		if (isExpanded) {
			groupHolder.course_group_image.setImageResource(R.drawable.pc_narrow_click);
		} else {
			groupHolder.course_group_image.setImageResource(R.drawable.pc_narrow);
		}
		// Concatenating with an empty string turns the time value into text, whatever its type.
		groupHolder.course_group_name.setText(""+this.courseList.get(groupPosition).getTime());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they are not reported as stable across data changes.
		return false;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public List<CourseInfoList> getCourseList() {
		return courseList;
	}

	/**
	 * Unlike setData, this only swaps the reference; the rows change when the list next redraws.
	 */
	public void setCourseList(List<CourseInfoList> courseList) {
		this.courseList = courseList;
	}

	/**
	 * child holder
	 */
	public  static class childViewHolder {
		RelativeLayout mChildLayout;
		TextView course_child_content;
		TextView course_child_status;
		ProgressBar download_pb;
	}
	
	public class groupViewHolder {
		ImageView course_group_image;
		TextView course_group_name;
	}

}
