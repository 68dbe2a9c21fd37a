/*
 * Binds a two-level list where each CourseInfo in courseList is a group row and each entry of its
 * getStuList() is a child row. Group rows show the course name and a plus or minus icon that
 * follows the expanded state. Child rows show a student's name, an avatar loaded from its URL, a
 * background that alternates by child index, and a completion text with a progress bar. Row views
 * are recycled through holders kept in the view tags. Replacing the list through setData makes the
 * list view query the counts again and rebind.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.CourseInfo;
import com.loopj.android.image.SmartImageView;

import java.util.List;

public class StudyRecordManageAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * May be null or empty; both count methods then report 0, so the list view asks for no group
     * or child.
     */
    private List<CourseInfo> courseList;

    /**
     * Swaps the list reference and notifies, so the list view calls the count methods again and
     * redraws the visible rows.
     */
    public void setData(List<CourseInfo> courseList) {
        this.courseList = courseList;
        notifyDataSetChanged();
    }

    public StudyRecordManageAdapter(Context context, List<CourseInfo> courseList) {
        this.context = context;
        this.courseList = courseList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return courseList.get(groupPosition).getStuList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions within the group, so they change when the list changes;
        // hasStableIds returns false to match.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A fresh row is inflated and its views are looked up once; recycled rows reuse the holder
        // saved in their tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = (RelativeLayout) LayoutInflater.from(context).inflate(
                    R.layout.studyrecordmanage_item_child, null);

            vh.userNameTxt = (TextView) convertView.findViewById(R.id.studyRecordManage_item_child_title);
            vh.percentTxt = (TextView) convertView.findViewById(R.id.studyRecordManage_item_child_studyPercent);
            vh.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            vh.logoImg = (SmartImageView) convertView.findViewById(R.id.studyRecordManage_item_child_img);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        //记录用户姓名
        vh.userNameTxt.setText(courseList.get(groupPosition).getStuList().get(childPosition).getStuName());
        //加载用户头像
        vh.logoImg.setImageUrl(courseList.get(groupPosition).getStuList().get(childPosition).getHeadUrl(), 80, 80);
        // Even child indexes get one background and odd ones the other, counting from 0 in each
        // group, so the stripes restart under every course.
        if (childPosition % 2 == 0) {
            convertView.setBackgroundResource(R.drawable.studentmanager_list_bg03);
        } else {
            convertView.setBackgroundResource(R.drawable.studentmanager_list_bg02);
        }
        //设置学习完成进度
        if (courseList.get(groupPosition).getStuList().get(childPosition)
                .getStatus() != null
                && courseList.get(groupPosition).getStuList().get(childPosition)
                .getStatus().equals("0")) {
            // Status "0" overrides the percent value: the row always reads 已完成 with a full bar.
            vh.percentTxt.setText("已完成");
            vh.progressBar.setProgress(100);
        } else {
            // Otherwise the text shows the raw percent string, and the bar gets only its
            // whole-number part.
            vh.percentTxt.setText(courseList.get(groupPosition).getStuList().get(childPosition)
                    .getPercent());
            if (courseList.get(groupPosition).getStuList().get(childPosition).getPercent() != null
                    && courseList.get(groupPosition).getStuList().get(childPosition).getPercent().contains("%")) {
                // Traced: "45.6%" becomes "45.6", is split at the dot and sets 45; "80%" sets 80;
                // "%" leaves an empty string and sets 0; a null value or one without % sets 0. Any
                // other non-digit text left after removing % makes Integer.parseInt throw
                // NumberFormatException.
                String newPercent = courseList.get(groupPosition).getStuList().get(childPosition)
                        .getPercent().replace("%", "");
                if (newPercent.length() > 0) {
                    if (newPercent.contains(".")) {
                        vh.progressBar.setProgress(Integer.parseInt(newPercent.split("\\.")[0]));
                    } else {
                        vh.progressBar.setProgress(Integer.parseInt(newPercent));
                    }
                } else {
                    vh.progressBar.setProgress(0);
                }
            } else {
                vh.progressBar.setProgress(0);
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return courseList != null && courseList.size() > 0 ? courseList.get(groupPosition).getStuList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return courseList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return courseList != null && courseList.size() > 0 ? courseList.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewGroupHolder holder;
        if (convertView == null) {
            holder = new ViewGroupHolder();
            convertView = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.studyrecordmanage_item_group, null);
            holder.img = (ImageView) convertView.findViewById(R.id.studyRecordManage_item_title_img);
            holder.title = (TextView) convertView.findViewById(R.id.studyRecordManage_item_title_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewGroupHolder) convertView.getTag();
        }
        // Expanded groups show the minus drawable and collapsed ones the plus drawable; this is
        // set on every bind because views are recycled across groups.
        if (isExpanded) {
            holder.img.setBackgroundResource(R.drawable.studentmanage_list_minus);
        } else {
            holder.img.setBackgroundResource(R.drawable.studentmanage_list_puls);
        }
        // A position past the end of the list shows the placeholder title instead of throwing.
        holder.title.setText(courseList.size() > groupPosition ? courseList
                .get(groupPosition).getCourseName() : "unknow");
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

    public List<CourseInfo> getCourseList() {
        return courseList;
    }

    /**
     * Holds the child row's views so findViewById runs only when a row is inflated.
     */
    public class ViewHolder {
        TextView percentTxt;
        TextView userNameTxt;
        ProgressBar progressBar;
        SmartImageView logoImg;
    }

    public class ViewGroupHolder {
        TextView title;
        ImageView img;
        Button detailImg;
    }
}
