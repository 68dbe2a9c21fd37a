/*
 * Binds Note items into note_item_inner rows showing each note's content and add time. Each row
 * has edit and delete buttons that post to the hosting InnerClassInf's mHandler, carrying the row
 * position in arg1: what 2 for edit and what 1 for delete. The context must be both an Activity
 * (for the inflater) and an InnerClassInf (for the clicks).
 */
package com.eldero.stzx.ui.adapter.study.inner;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.dto.Note;
import com.eldero.stzx.ui.study.innerclass.InnerClassInf;

import java.util.ArrayList;

public class NoteListAdapter extends BaseAdapter {
	// 数据列表
	private ArrayList<Note> itemlist;
	// 上下文
	private Context context;
	// 布局管理器
	private LayoutInflater inflater;

	public NoteListAdapter(Context context, ArrayList<Note> itemlist) {
		// Casting to Activity means a non-Activity Context throws ClassCastException here.
		inflater = (LayoutInflater) ((Activity) context)
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.itemlist = itemlist;
	}

	@Override
	public int getCount() {
		// itemlist is used without a null check, so the constructor must be given a list.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		// The first bind inflates the row and caches its four views in the holder tag; recycled
		// rows reuse them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.note_item_inner, null);
			holder = new ItemViewHolder();
			holder.note_content_tv = (TextView) (convertView
					.findViewById(R.id.note_content_tv));
			holder.note_time_tv = (TextView) (convertView
					.findViewById(R.id.note_time_tv));
			holder.note_edit = (Button) (convertView
					.findViewById(R.id.note_edit));
			holder.note_delete = (Button) (convertView
					.findViewById(R.id.note_delete));
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		holder.note_content_tv.setText(itemlist.get(position).getContent());
		holder.note_time_tv.setText(itemlist.get(position).getAddTime());
		// Both listeners are replaced on every bind so that a recycled row reports its current
		// position, not the one it was created for.
		holder.note_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				// arg1 carries the list position; the handler maps it back to the Note.
				msg.arg1 = position;
				((InnerClassInf) context).mHandler.sendMessage(msg);
			}
		});

		holder.note_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 2;
				msg.arg1 = position;
				((InnerClassInf) context).mHandler.sendMessage(msg);
			}
		});

		return convertView;

	}

	/**
	 * Holds the row's child views so that rebinding needs no lookups.
	 */
	protected class ItemViewHolder {
		public TextView note_content_tv;
		public TextView note_time_tv;
		public Button note_edit;
		public Button note_delete;
	}

}
