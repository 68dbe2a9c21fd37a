/*
 * Binds each ExamInfo to a row of the two-text item layout, showing only the title formatted from
 * the exam id and hiding the subtitle.
 */
package com.eldero.stzx.ui.study.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.dto.ExamInfo;
import com.eldero.stzx.ui.adapter.BaseListAdapter;

import java.util.ArrayList;

/**
 * 试卷列表: one exam per row, named by its id (the only field an exam entry carries).
 */
public class ExamAdapter extends BaseListAdapter<ExamInfo> {

	/**
	 * Kept to format the row title from string resources.
	 */
	private Context context;

	public ExamAdapter(Context context, ArrayList<ExamInfo> list) {
		super(context, list);
		this.context = context;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled row is given; a recycled row is reused as it is
			// because every bind sets both the title and the subtitle's visibility again.
			convertView = mInflater.inflate(R.layout.item_list_two_text, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.item_list_two_text_title);
		TextView sub = (TextView) convertView.findViewById(R.id.item_list_two_text_sub);
		// The exam id fills the format argument of exam_item_title.
		title.setText(context.getString(R.string.exam_item_title, getList().get(position).getExam_id()));
		sub.setVisibility(View.GONE);
		return convertView;
	}
}
