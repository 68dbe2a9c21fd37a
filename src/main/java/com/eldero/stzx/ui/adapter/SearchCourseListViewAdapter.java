/*
 * Shows a list of courses as rows, each with the course name in red, a download bar and a
 * percentage. The rows reuse the child-row layout and view holder of CourseListExpandAdapter.
 * Progress is not tracked here. The map passed in, keyed by course id, holds ProgressBar objects
 * owned elsewhere, and each bind copies the current value of the matching bar. A row therefore
 * shows new progress only when it is drawn again.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.CourseInfo;

import java.util.List;
import java.util.Map;

/**
 *  下载管理    下载中列表适配器
 */
public class SearchCourseListViewAdapter extends BaseAdapter {
    
    private Context context;
    private List<CourseInfo> list;
    /**
     * Shared with the caller, not copied, so entries added or updated there are read on the next
     * getView.
     */
    private Map<String,ProgressBar> ProgressBars;
    
    public SearchCourseListViewAdapter(Context context,List<CourseInfo> list,Map<String,ProgressBar> ProgressBar) {
        this.list = list;
        this.context = context;
        this.ProgressBars = ProgressBar;
    }
    
    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the CourseInfo at the position; getView casts it back to read the name and id.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder type belongs to CourseListExpandAdapter, so its fields must match the views
        // of item_course_child bound below.
        final CourseListExpandAdapter.childViewHolder  holder;
        if(convertView == null){
            convertView  = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.item_course_child, null);
            holder = new CourseListExpandAdapter.childViewHolder();
            holder.mChildLayout = (RelativeLayout)convertView.findViewById(R.id.course_child_layout);
            holder.course_child_content = (TextView)convertView.findViewById(R.id.course_child_content);
            holder.course_child_status = (TextView)convertView.findViewById(R.id.course_child_status);
            holder.download_pb = (ProgressBar)convertView.findViewById(R.id.download_pb);
            convertView.setTag(holder);
        }else{
            holder = (CourseListExpandAdapter.childViewHolder)convertView.getTag();
        }
        // Even rows use the wbg background and odd rows the bbg one, so row 0 is wbg and row 1 is
        // bbg.
        if(position%2 == 0){
            convertView.setBackgroundResource(R.drawable.homework_manager_wbg);
        }else{
            convertView.setBackgroundResource(R.drawable.homework_manager_bbg);
        }
        holder.course_child_content.setTextColor(Color.RED);
        CourseInfo _courseInfo = (CourseInfo) getItem(position);
        holder.course_child_content.setText(_courseInfo.getCourseName());
        // The bar and status text are set only for courses in the map. For other courses, the bar
        // is reset and the status text cleared.
        if(ProgressBars.containsKey(_courseInfo.getCourseId())){
            holder.download_pb.setProgress(ProgressBars.get(_courseInfo.getCourseId()).getProgress());
            // The status shows the same value with a percent sign; for example, progress 42
            // becomes "42%".
            holder.course_child_status.setText(ProgressBars.get(_courseInfo.getCourseId()).getProgress()+"%");
        }else{
            holder.download_pb.setProgress(0);
            holder.course_child_status.setText("");
        }
        return convertView;
    }

}
