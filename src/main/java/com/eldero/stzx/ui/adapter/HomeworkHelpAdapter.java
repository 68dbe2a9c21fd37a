/*
 * Lists homework help entries, each row showing a title and a time. Tapping a row sends a message
 * to the handler given at construction, with that entry's homeworkGuideId in the message's data
 * bundle. The handler's owner decides what happens next. Rows are recycled with a holder kept in
 * the view tag.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.myCenter.workHelp.entity.HomeworkHelpInfo;

import java.util.ArrayList;

public class HomeworkHelpAdapter extends BaseAdapter {

	private Context mContext = null;
	private ArrayList<HomeworkHelpInfo> mHomeworkHelpList = null;
	/**
	 * May be null; taps then build a message but send nothing.
	 */
	private Handler mHandler = null;

	public HomeworkHelpAdapter(Context context, ArrayList<HomeworkHelpInfo> list, Handler handler) {
		this.mContext = context;
		this.mHomeworkHelpList = list;
		this.mHandler = handler;
	}
	
	@Override
	public int getCount() {
		// The list must be non-null.
		return this.mHomeworkHelpList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mHomeworkHelpList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = (RelativeLayout)LayoutInflater.from(this.mContext).inflate(R.layout.item_homework_help, null);
			holder = new ViewHolder();
			holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.item_homework_help_layout);
			holder.mContent = (TextView) convertView.findViewById(R.id.item_homework_help_content);
			holder.mTime = (TextView) convertView.findViewById(R.id.item_homework_help_time);
			holder.mConfirm = (TextView) convertView.findViewById(R.id.item_homework_help_confirm);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mContent.setText(this.mHomeworkHelpList.get(position).getTitle());
		holder.mTime.setText(this.mHomeworkHelpList.get(position).getTime());
		
		// A new listener is set on every bind, so the captured position matches the item the
		// recycled row now shows.
		holder.mLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A fresh Message is made for each tap, since a sent message belongs to the
				// handler's queue and cannot be sent again.
				Message msg = new Message();
				// opens the homework help details
				msg.what = 407;
				Bundle b = new Bundle();
				// The id is read when the tap happens, from whichever item is at that position in
				// the list at that moment.
				b.putString("homeworkGuideId", mHomeworkHelpList.get(position).getHomeworkGuideId());
				msg.setData(b);
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			}
		});
		
		return convertView;
	}

	public class ViewHolder {
		/**
		 * Tap target for the whole row.
		 */
		RelativeLayout mLayout;
		TextView mContent;
		TextView mTime;
		TextView mConfirm;
	}
}
