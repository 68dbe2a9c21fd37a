/*
 * Feeds the answer-sheet grid: each cell shows its question's 1-based number and takes the
 * selected or unselected background depending on whether that ExamAnswerInfo holds an answer.
 */
package com.eldero.stzx.ui.study.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.dto.ExamAnswerInfo;

import java.util.ArrayList;

/**
 * Description 考试--答题卡detail界面Adapter
 */
public class ExamAnswerAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<ExamAnswerInfo> list;

	/**
	 * Kept on the cell's tag so a recycled view skips findViewById.
	 */
	public class ViewHolder {
		TextView Content;
	}

	public ExamAnswerAdapter(Context context, ArrayList<ExamAnswerInfo> list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder item;
		if (convertView == null) {
			// Inflated with no parent, so the parent's layout params are not applied to the cell.
			convertView = mInflater.inflate(R.layout.item_exam_answer, null);
			item = new ViewHolder();
			item.Content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		}
		ExamAnswerInfo info = (ExamAnswerInfo) getItem(position);
		item.Content.setText((position + 1) + "");
		// An empty answer string means the question is unanswered and gets the unselected
		// background.
		if (info.getAnswer().equals("")) {
			item.Content.setBackgroundResource(R.drawable.exam_answer_unselect_bg);
		} else {
			item.Content.setBackgroundResource(R.drawable.exam_answer_select_bg);
		}
		return convertView;
	}
}
