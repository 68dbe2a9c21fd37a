/*
 * Lists score reports, one row per ScoreListInfo, showing its title in a two-line row layout whose
 * second line is hidden. BaseListAdapter holds the list and the inflater, and bindView only fills
 * a row.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.ScoreListInfo;

import java.util.List;

/**
 * 成绩列表: one score report title per row.
 */
public class StudyScoreAdapter extends BaseListAdapter<ScoreListInfo> {

	public StudyScoreAdapter(Context context, List<ScoreListInfo> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_two_text, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.item_list_two_text_title);
		TextView sub = (TextView) convertView.findViewById(R.id.item_list_two_text_sub);
		ScoreListInfo item = getList().get(position);
		title.setText(item.getScoreInfoTitle());
		// Hidden on every bind, so a reused row never shows a second line, whatever state the view
		// was left in.
		sub.setVisibility(View.GONE);
		return convertView;
	}
}
