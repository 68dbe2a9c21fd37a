/*
 * Binds Course records to rows showing an image, the course name, a study-state line and, when
 * isShowTime is set at construction, a record time. getView reuses rows through a tag holder. It
 * takes each image bitmap directly from SiTuTools.getImageBitmap, passing a default drawable.
 */
package com.eldero.stzx.ui.adapter.study;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.dto.Course;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;
import java.util.List;

public class LearningRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<Course> dataList = new ArrayList<Course>();
	
	private Context mContext;
	
	/**
	 * Fixed at construction; for every row it decides whether the time view is filled and shown or
	 * hidden with GONE.
	 */
	private boolean isShowTime;
	

	public LearningRecordAdapter(Context mContext,
			ArrayList<Course> dataList, boolean isShowTime) {
		this.mContext = mContext;
		this.dataList = dataList;
		this.isShowTime = isShowTime;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both count as 0 rows. getItem applies the same check and
		// returns null in those cases.
		return (dataList!=null&&!dataList.isEmpty())?dataList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return (dataList!=null&&!dataList.isEmpty())?dataList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		LearningRecordHolder learningRecordHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.learning_record_item,
					null);
			learningRecordHolder = new LearningRecordHolder();
			learningRecordHolder.learning_record_item_imageview = (ImageView) convertView.findViewById(R.id.learning_record_item_imageview);
			learningRecordHolder.learning_record_item_title_tv = (TextView) convertView.findViewById(R.id.learning_record_item_title_tv);
			learningRecordHolder.learning_record_item_content_tv = (TextView) convertView.findViewById(R.id.learning_record_item_content_tv);
			learningRecordHolder.learning_record_item_time_tv = (TextView) convertView.findViewById(R.id.learning_record_item_time_tv);
			convertView.setTag(learningRecordHolder);
		} else {
			learningRecordHolder = (LearningRecordHolder) convertView
					.getTag();
		}
		Course course = (Course) getItem(position);
		// Starts as null. If there is no lesson name and progress is something other than null,
		// "0.00" or "100" (for example "30"), no branch assigns it and the content view is given
		// null text.
		String last_lesson_str = null;
		if(course!=null){
			Bitmap bitmap = SiTuTools.getImageBitmap(mContext,course.getImage(), R.drawable.learning_record_item_image);
			learningRecordHolder.learning_record_item_imageview.setImageBitmap(bitmap);
			learningRecordHolder.learning_record_item_title_tv.setText(course.getCourseName());
			if(course.getLessonName()==null){
				// A null progress is treated the same as "0.00", meaning not started.
				if(course.getProgress()==null||"0.00".equals(course.getProgress())){
					last_lesson_str = mContext.getString(R.string.not_started_study);
				}else if("100".equals(course.getProgress())){
					last_lesson_str = mContext.getString(R.string.finished_study);
				}
			}else{
				// A known lesson name is put into the last_lesson format string whatever the
				// progress is.
				last_lesson_str = String.format(mContext.getString(R.string.last_lesson), course.getLessonName());
			}
			
			learningRecordHolder.learning_record_item_content_tv.setText(last_lesson_str);
			if(isShowTime){
				learningRecordHolder.learning_record_item_time_tv.setText(course.getRecodeTime());
				learningRecordHolder.learning_record_item_time_tv.setVisibility(View.VISIBLE);
			}else{
				learningRecordHolder.learning_record_item_time_tv.setVisibility(View.GONE);
			}
			
			
		}
		
		return convertView;
	}
	
	private class LearningRecordHolder {
		private ImageView learning_record_item_imageview;
		private TextView learning_record_item_title_tv;
		private TextView learning_record_item_content_tv;
		private TextView learning_record_item_time_tv;
	}

	
	public List<Course> getDataList() {
		return dataList;
	}

	/**
	 * This replaces only the list reference and does not notify observers, so the list view
	 * redraws only after the caller calls notifyDataSetChanged.
	 */
	public void setDataList(List<Course> dataList) {
		this.dataList = dataList;
	}

	

 
}
