/*
 * Shows a course's assignment status by class without editing it. Group rows show the class name
 * and its done and total counts, and child rows show each student's name with one image for status
 * "0" and another for "1". Each inflated row stores a view holder in its tag, so view lookups
 * happen once per row. The data is held by reference; setCourseStatus swaps it and refreshes the
 * list.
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
import com.eldero.stzx.bean.response.ClassList;
import com.eldero.stzx.bean.response.CourseStatusRes;
import com.eldero.stzx.bean.response.StuInfo;

public class AssignCourseExpandAdapter extends BaseExpandableListAdapter {

    private Context mContext = null;
    private CourseStatusRes courseStatus;

    public AssignCourseExpandAdapter(Context mContext, CourseStatusRes courseStatus) {
        this.mContext = mContext;
        // The object is kept as passed, so the caller's later changes show after the next refresh.
        this.courseStatus = courseStatus;
    }

    public CourseStatusRes getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(CourseStatusRes courseStatus) {
        this.courseStatus = courseStatus;
        notifyDataSetChanged();
    }

    /**
     * No null guard; it expects data for every requested position.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return courseStatus.getClassList().get(groupPosition).getStuInfoList().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final childViewHolder childHolder;

        if (convertView == null) {//创建一个新的convertView
            convertView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_assign_course_details_child, null);
            //获取convertView的元素
            childHolder = new childViewHolder();
            childHolder.mChildLayout = (RelativeLayout) convertView.findViewById(R.id.assign_course_details_child_layout);

            childHolder.mUserImg = (ImageView) convertView.findViewById(R.id.assign_course_details_child_image);
            childHolder.mStudentName = (TextView) convertView.findViewById(R.id.assign_course_details_child_name);
            childHolder.mTreatState = (ImageView) convertView.findViewById(R.id.assign_course_details_child_treatstate);
            childHolder.mHandedTime = (TextView) convertView.findViewById(R.id.assign_course_details_child_hand_time);
            convertView.setTag(childHolder); //将新创建的convertView贴上“标签”，以便于后面辨认
        } else {
            //从convertView的tag中获取之前创建的控件索引，以便于赋值
            childHolder = (childViewHolder) convertView.getTag();
        }
        // Backgrounds alternate by position within the class and restart at each group.
        if (childPosition % 2 == 0) {
            childHolder.mChildLayout.setBackgroundResource(R.drawable.child_item_wbg);
        } else {
            childHolder.mChildLayout.setBackgroundResource(R.drawable.child_item_bbg);
        }
        childHolder.mStudentName.setText(courseStatus.getClassList().get(groupPosition).getStuInfoList().get(childPosition).getStuName());
        String statusStr = (courseStatus.getClassList().get(groupPosition).getStuInfoList().get(childPosition).getStatus());
        // Status must be non-null. A value other than "0" or "1" leaves the image the recycled row
        // already had.
        if (statusStr.equals("0")) {
            childHolder.mTreatState.setImageResource(R.drawable.assign_img);
        } else if (statusStr.equals("1")) {
            childHolder.mTreatState.setImageResource(R.drawable.unassign_img);
        }

        // Even an empty listener makes the layout clickable, so the layout itself takes taps on
        // this row.
        childHolder.mChildLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    /**
     * Like getChild, this expects a non-null class list and student list.
     */
    public int getChildrenCount(int groupPosition) {
        return courseStatus.getClassList().get(groupPosition).getStuInfoList().size();
    }

    /**
     * Returns the class's student list rather than the ClassList, or the boxed 0 when the data or
     * the entry is null.
     */
    public Object getGroup(int groupPosition) {
        return courseStatus != null && courseStatus.getClassList() != null && courseStatus
                .getClassList().get(groupPosition)  != null ? courseStatus.getClassList().get(groupPosition).getStuInfoList() : 0;
    }

    public int getGroupCount() {
        return courseStatus != null && courseStatus.getClassList() != null ? courseStatus
                .getClassList().size() : 0;
    }

    /**
     * Ids are plain positions; nothing here ties an id to a particular class or student.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final groupViewHolder groupHolder;
        if (convertView == null) {//创建一个新的convertView
            convertView = (RelativeLayout) LayoutInflater.from(mContext).inflate
                    (R.layout.item_assign_course_details_group, null);
            //获取convertView的元素
            groupHolder = new groupViewHolder();
            groupHolder.mImage = (ImageView) convertView.findViewById(R.id.assign_course_details_group_image);


            groupHolder.mClassName = (TextView) convertView.findViewById(R.id.assign_course_details_group_classname);
            groupHolder.mTrearNum = (TextView) convertView.findViewById(R.id.assign_course_details_group_assign_num);
            groupHolder.mTotalNum = (TextView) convertView.findViewById(R.id.assign_course_details_group_total_num);
            convertView.setTag(groupHolder); //将新创建的convertView贴上“标签”，以便于后面辨认
        } else {
            //从convertView的tag中获取之前创建的控件索引，以便于赋值
            groupHolder = (groupViewHolder) convertView.getTag();
        }
        if (isExpanded) {
            groupHolder.mImage.setImageResource(R.drawable.pc_narrow_click);
        } else {
            groupHolder.mImage.setImageResource(R.drawable.pc_narrow);
        }
        groupHolder.mClassName.setText(courseStatus.getClassList().get(groupPosition).getClassName());
        // getDoneNum and getTotoalNum return strings, so they go straight into setText as text.
        groupHolder.mTrearNum.setText(courseStatus.getClassList().get(groupPosition).getDoneNum());
        groupHolder.mTotalNum.setText(courseStatus.getClassList().get(groupPosition).getTotoalNum());
        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Built once per inflated group row and kept in its tag, so later binds skip findViewById.
     */
    public class groupViewHolder {
        ImageView mImage;
        TextView mClassName, mTrearNum, mTotalNum;
    }

    public class childViewHolder {
        RelativeLayout mChildLayout;
        TextView mStudentName, mHandedTime;
        ImageView mTreatState, mUserImg;
    }


}
