/*
 * Lists teacher comments, each row showing the comment text, the course, and the commenter
 * followed by the time. A comment whose isHeadMaster value is "0" gets "(班主任)" after the
 * commenter's name. A null or any other value gets no marker. Rows are recycled through Holder, so
 * all three text views are set on every bind.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.CommentInfo;

import java.util.List;

/**
 * 学生老师评语 适配器
 * 
 */
public class StudentContentAdapter extends BaseAdapter {

    private Context context;
    private List<CommentInfo> list;
    private LayoutInflater mInflater;

    public StudentContentAdapter(Context context,
            List<CommentInfo> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public Object getItem(int position) {
        // Returns the position rather than the CommentInfo.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater
                    .inflate(R.layout.studentcontent_item, null);
            holder.contentTxt = (TextView) convertView
                    .findViewById(R.id.studentContent_item_content_txt);
            holder.teacherTxt = (TextView) convertView
                    .findViewById(R.id.studentContent_item_teacher_txt);
            holder.timeTxt = (TextView) convertView
                    .findViewById(R.id.studentContent_item_time_txt);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.contentTxt.setText(list.get(position).getContent());
        // The teacherTxt view shows the course, not the teacher; the commenter goes into timeTxt.
        holder.teacherTxt.setText(list.get(position).getCourse());
        if(list.get(position).getIsHeadMaster()!=null&&list.get(position).getIsHeadMaster().equals("0")){
        	// For commenter A and time T this gives "A(班主任) T"; the other branch gives "A T".
        	holder.timeTxt.setText(list.get(position).getCommenter()+"(班主任) "+list.get(position).getTime());
        }else{
        	holder.timeTxt.setText(list.get(position).getCommenter()+" "+list.get(position).getTime());
        }
        return convertView;
    }

    /**
     * Holds the three text views, looked up once per inflated row.
     */
    class Holder {
        TextView contentTxt;
        TextView teacherTxt;
        TextView timeTxt;
    }

}
