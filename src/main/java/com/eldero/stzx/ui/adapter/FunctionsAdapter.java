/*
 * Feeds function cells from two parallel arrays matched by index: names and image resource ids.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.R;

/**
 * 聊天功能面板 (拍照, 录像, 图片...): one icon with its label per cell, from two parallel arrays.
 */
public class FunctionsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private String[] names;
	/**
	 * Must be at least as long as names, since getCount uses names.length and getView reads images
	 * at the same position.
	 */
	private int[] images;

	public FunctionsAdapter(Context context, String[] names, int[] images) {
		this.mInflater = LayoutInflater.from(context);
		this.names = names;
		this.images = images;
	}

	@Override
	public int getCount() {
		// Only names decides the count; any extra entry in images is never shown.
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the label string, so code reading getItem gets the name, not the icon id.
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_chat_function, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.item_chat_function_img);
		TextView name = (TextView) convertView.findViewById(R.id.item_chat_function_name);
		img.setImageResource(images[position]);
		name.setText(names[position]);
		return convertView;
	}
}
