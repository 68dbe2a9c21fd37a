/*
 * Shows courses in expandable sections. Each CourseInfoList is a group labelled by its time, and
 * each CourseInfo in it is a child labelled by course name. Group and child rows cache their views
 * in small holder classes stored in the view's tag. The group arrow is hidden for sections with no
 * courses and otherwise shows whether the group is open. Data is replaced as a whole through
 * setData.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.CourseInfo;
import com.eldero.stzx.bean.CourseInfoList;

import java.util.List;

public class CourseAssighListExpandAdapter extends BaseExpandableListAdapter {

	private Context mContext = null;
	private List<CourseInfoList> courseList;

	public CourseAssighListExpandAdapter(Context context,
			List<CourseInfoList> list) {
		mContext = context;
		courseList = list;
	}

	/**
	 * Swaps in the new list and asks the list view to rebind; a null list yields no groups.
	 */
	public void setData(List<CourseInfoList> list) {
		courseList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return courseList.get(groupPosition).getCourseInfoList()
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child gets ID 0; because hasStableIds returns false, the list does not rely on IDs
		// being unique.
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		childViewHolder childHolder;
		// Views are inflated and looked up only once per row; recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			childHolder = new childViewHolder();

			convertView = (LinearLayout) LayoutInflater.from(mContext).inflate(
					R.layout.item_course_child, null);
			childHolder.course_child_content = (TextView) convertView
					.findViewById(R.id.course_child_content);
			childHolder.course_child_status = (TextView) convertView
					.findViewById(R.id.course_child_status);
			childHolder.download_pb = (ProgressBar) convertView
					.findViewById(R.id.download_pb);
			convertView.setTag(childHolder);
		} else {
			childHolder = (childViewHolder) convertView.getTag();
		}
		CourseInfo _courseInfo = (CourseInfo) getChild(groupPosition,
				childPosition);
		childHolder.course_child_content.setText(_courseInfo.getCourseName());
		// The progress bar is tagged with the course ID on every bind, so a reused row always
		// carries the ID of the course it now shows.
		childHolder.download_pb.setTag(_courseInfo.getCourseId());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null course list, or a group whose course list is null, counts as 0 children;
		// groupPosition must still be in range when the list exists.
		return ((courseList != null) && (courseList.get(groupPosition)
				.getCourseInfoList() != null)) ? courseList.get(groupPosition)
				.getCourseInfoList().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return courseList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return courseList == null ? 0 : courseList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Like the child IDs, every group ID is 0, which the list tolerates because hasStableIds
		// returns false.
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		groupViewHolder groupHolder;
		if (convertView == null) {
			convertView = (LinearLayout) LayoutInflater.from(mContext).inflate(
					R.layout.item_course_group, null);
			groupHolder = new groupViewHolder();
			groupHolder.course_group_image = (ImageView) convertView
					.findViewById(R.id.course_group_image);
			groupHolder.course_group_name = (TextView) convertView
					.findViewById(R.id.course_group_name);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (groupViewHolder) convertView.getTag();
		}
		// Example: an empty section hides the arrow; a section with courses shows pc_narrow_click
		// when expanded and pc_narrow when collapsed.
		if (getChildrenCount(groupPosition) == 0) {
			groupHolder.course_group_image.setVisibility(View.GONE);
		} else {
			groupHolder.course_group_image.setVisibility(View.VISIBLE);
			if (isExpanded) {
				groupHolder.course_group_image
						.setImageResource(R.drawable.pc_narrow_click);
			} else {
				groupHolder.course_group_image
						.setImageResource(R.drawable.pc_narrow);
			}
		}

		// Concatenating with an empty string turns getTime() into text whatever its type; a null
		// time shows as "null".
		groupHolder.course_group_name.setText(""
				+ courseList.get(groupPosition).getTime());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Views of a child row, found once and cached in the row's tag.
	 */
	public class childViewHolder {
		TextView course_child_content;// 子节点课程名称
		TextView course_child_status;// 子节点课程当前下载状态
		ProgressBar download_pb;// 下载进度条
	}

	/**
	 * 父节点显示数据类
	 */
	public class groupViewHolder {
		ImageView course_group_image;// 父节点分组图标
		TextView course_group_name;// 父节点分组名称
	}
}
