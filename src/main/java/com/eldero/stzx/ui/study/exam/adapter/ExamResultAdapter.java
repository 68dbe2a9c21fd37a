/*
 * Backs the result grid in ExamResultActivity: each cell shows the correct-answer labels of one
 * question and a correct or error background chosen from its is_correct flag. It reuses the
 * item_exam_answer cell layout, with a ViewHolder held in the view's tag.
 */
package com.eldero.stzx.ui.study.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.dto.ExamResultInfo;

import java.util.ArrayList;

public class ExamResultAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<ExamResultInfo> result_list;

	public class ViewHolder {
		TextView Content;
	}

	public ExamResultAdapter(Context context, ArrayList<ExamResultInfo> result_list) {
		mInflater = LayoutInflater.from(context);
		this.result_list = result_list;
	}

	@Override
	public int getCount() {
		return result_list.size();
	}

	@Override
	public Object getItem(int position) {
		return result_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder item;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_exam_answer, null);
			item = new ViewHolder();
			item.Content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		}
		ExamResultInfo result_info = (ExamResultInfo) getItem(position);
		item.Content.setText(result_info.getAnswer());
		// is_correct is parsed as an integer, so it must be numeric; "0" picks the error
		// background and any other number the correct one.
		if (Integer.valueOf(result_info.getIs_correct()) == 0) {
			item.Content.setBackgroundResource(R.drawable.exam_result_error);
		} else {
			item.Content.setBackgroundResource(R.drawable.exam_result_correct);
		}
		return convertView;
	}

}
