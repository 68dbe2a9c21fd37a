/*
 * Shows answers to a question. Each row has a fixed avatar, the time, the user name, a formatted
 * answer count, the content, and an adopted label visible only when isAdopt is "1".
 */
package com.eldero.stzx.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.dto.AnswerDetail;

import java.util.ArrayList;

public class QuestionListAdapter extends BaseAdapter {
	private ArrayList<AnswerDetail> itemlist;
	private LayoutInflater inflater;
	private Context context;

	public QuestionListAdapter(Context context, ArrayList<AnswerDetail> itemlist) {
		// The context is cast to Activity, so any other Context throws ClassCastException.
		// "layout_inflater" is the system service name for the inflater.
		this.inflater = (LayoutInflater) ((Activity) context).getSystemService("layout_inflater");
		this.context = context;
		this.itemlist = itemlist;
	}

	@Override
	public int getCount() {
		// The list must be non-null; its size is the row count.
		return itemlist.size();
	}

	@Override
	public Object getItem(int position) {
		return itemlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		QuestionHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.ask_answer_item, null);
			holder = new QuestionHolder();
			holder.user_icon = (ImageView) view.findViewById(R.id.user_icon);
			holder.answer_time_tv = (TextView) view.findViewById(R.id.answer_time_tv);
			holder.user_name_tv = (TextView) view.findViewById(R.id.user_name_tv);
			holder.discuss_count_tv = (TextView) view.findViewById(R.id.discuss_count_tv);
			holder.answer_content_tv = (TextView) view.findViewById(R.id.answer_content_tv);
			holder.adopt_orange_alert_tv = (TextView) view.findViewById(R.id.adopt_orange_alert_tv);
			view.setTag(holder);
		} else {
			holder = (QuestionHolder) view.getTag();
		}
		AnswerDetail item = (AnswerDetail) getItem(position);
		// Every row gets the same bundled avatar; no per-user image is loaded.
		holder.user_icon.setImageResource(R.drawable.bitboy);
		holder.answer_time_tv.setText(item.getAddTime());
		holder.user_name_tv.setText(item.getUsername());
		// The discuss_count string is a format pattern filled with the answer count.
		holder.discuss_count_tv.setText(String.format(context.getString(R.string.discuss_count), item.getAnswerCount()));
		holder.answer_content_tv.setText(item.getContent());
		// "1".equals accepts a null flag, which hides the label. Both branches set visibility, so
		// recycled rows are reset.
		if ("1".equals(item.getIsAdopt())) {
			holder.adopt_orange_alert_tv.setVisibility(View.VISIBLE);
		} else {
			holder.adopt_orange_alert_tv.setVisibility(View.GONE);
		}
		return view;
	}

	private class QuestionHolder {
		private ImageView user_icon;
		private TextView answer_time_tv;
		private TextView user_name_tv;
		private TextView discuss_count_tv;
		private TextView answer_content_tv;
		private TextView adopt_orange_alert_tv;
	}
}
