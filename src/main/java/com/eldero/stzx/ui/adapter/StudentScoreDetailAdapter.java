/*
 * Lists score lines that pair each title from titleList with the string at the same index in list,
 * shown as "title:" and value. The row count comes from titleList alone, so list must hold at
 * least as many entries or getView throws IndexOutOfBoundsException.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.stzx.R;

import java.util.List;

public class StudentScoreDetailAdapter extends BaseAdapter {

	private List<String> list;
	private LayoutInflater mInflater;
	private Context context;
	private List<String> titleList;

	public StudentScoreDetailAdapter(Context context, List<String> list,
			List<String> titleList) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.titleList = titleList;
		this.list = list;
	}

	@Override
	public int getCount() {
		return titleList != null ? titleList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(
					R.layout.item_studentscoredetail, null);
			holder.titleTxt = (TextView) convertView
					.findViewById(R.id.item_studentscoredetail_title_txt);
			holder.scoreTxt = (TextView) convertView
					.findViewById(R.id.item_studentscoredetail_score_txt);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A colon is appended to the title, so "Math" shows as "Math:".
		holder.titleTxt.setText(titleList.get(position)+":");
		holder.scoreTxt.setText(list.get(position));
		return convertView;
	}

	class Holder {
		TextView titleTxt;
		TextView scoreTxt;

	}

}
