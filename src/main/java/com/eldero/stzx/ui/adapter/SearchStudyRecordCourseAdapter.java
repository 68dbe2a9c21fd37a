/*
 * Lists students with a head image, name, alternating background and study progress shown as text
 * plus a bar. A status of "0" marks the student as finished: the text reads "已完成" and the bar is
 * full. For any other status, the raw percent string is shown as is and parsed into a whole-number
 * bar value. Rows are recycled through Holder, so every branch below sets both the text and the
 * bar.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.StudentInfo;
import com.loopj.android.image.SmartImageView;

import java.util.List;

/**
 * 学生学习记录 适配器
 * 
 */
public class SearchStudyRecordCourseAdapter extends BaseAdapter {

    private Context context;
    private List<StudentInfo> list;
    private LayoutInflater mInflater;

    public SearchStudyRecordCourseAdapter(Context context,
            List<StudentInfo> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public Object getItem(int position) {
        // Returns the position rather than the StudentInfo.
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
            convertView = mInflater.inflate(
                    R.layout.studyrecordmanage_item_child, null);
            holder.userNameTxt = (TextView) convertView
                    .findViewById(R.id.studyRecordManage_item_child_title);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.logoImg = (SmartImageView) convertView.findViewById(R.id.studyRecordManage_item_child_img);
            holder.precentTxt = (TextView) convertView.findViewById(R.id.studyRecordManage_item_child_studyPercent);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.logoImg.setImageUrl(list.get(position).getHeadUrl(), 80, 80);
        holder.userNameTxt.setText(list.get(position).getStuName());
        // Even rows use bg03 and odd rows use bg02.
        if (position % 2 == 0) {
            convertView
                    .setBackgroundResource(R.drawable.studentmanager_list_bg03);
        } else {
            convertView
                    .setBackgroundResource(R.drawable.studentmanager_list_bg02);
        }
        // The null check comes first, so a missing status falls through to the percent branch
        // instead of counting as finished.
        if(list.get(position).getStatus()!=null&&list.get(position).getStatus().equals("0")){
        	holder.precentTxt.setText("已完成");
            holder.progressBar.setProgress(100);
        }else{
        	holder.precentTxt.setText(list.get(position).getPercent());
        	// Only a value containing "%" moves the bar; a bare "37" or a null percent leaves it
        	// at 0.
        	if(list.get(position).getPercent()!=null&&list.get(position).getPercent().contains("%")){
        		String newPercent= list.get(position).getPercent().replace("%", "");
        		if(newPercent.length()>0){
        			// The fraction is dropped, not rounded: "37.5%" becomes "37.5", then "37", so
        			// the bar shows 37. The part before the dot must parse as an int.
        			if(newPercent.contains(".")){
        				String[] sarr = newPercent.split("\\.");
        				holder.progressBar.setProgress(Integer.parseInt(sarr[0]));
        			}else{
        				holder.progressBar.setProgress(Integer.parseInt(newPercent));
        			}
        		}else{
        			// A value of "%" alone strips to an empty string and gives 0.
        			holder.progressBar.setProgress(0);
        		}
        	}else{
        		holder.progressBar.setProgress(0);
        	}
        }
        return convertView;
    }

    class Holder {
        TextView userNameTxt;
        ProgressBar progressBar;
        SmartImageView logoImg;
        TextView precentTxt;
    }

}
