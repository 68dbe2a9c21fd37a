package com.eldero.push.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.common.XListView;
import com.eldero.stzx.utils.ViewHolder;

//消息首页列表类型二视图: 某一天的单条作业
public class HomeNotificationItemTwo implements Item {
	private LayoutInflater inflater = null;
	private String[] fields = null;
	private boolean isRead;

	/**
	 * Expects three fields: subject name at 0, submit time at 1 and content at 2. An unread
	 * homework shows a red dot. The context and the list are taken but not needed by the row.
	 */
	public HomeNotificationItemTwo(String[] fields, LayoutInflater inflater, Context context,
			boolean isRead, XListView listView) {
		this.fields = fields;
		this.inflater = inflater;
		this.isRead = isRead;
	}

	@Override
	public int getViewType() {
		return HomeWorkListInfAdapter.RowType.WORK_ITEM.ordinal();
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_notification_item_two_layout, parent, false);
		}
		ViewHolder.get(convertView, R.id.home_notification_item_two_dot).setVisibility(isRead ? View.GONE : View.VISIBLE);
		TextView subjectTv = ViewHolder.get(convertView, R.id.home_notification_item_two_subject);
		subjectTv.setText(fields[0]);
		TextView timeTv = ViewHolder.get(convertView, R.id.home_notification_item_two_time);
		timeTv.setText(fields[1]);
		TextView contentTv = ViewHolder.get(convertView, R.id.home_notification_item_two_content);
		contentTv.setText(fields[2]);
		return convertView;
	}
}
