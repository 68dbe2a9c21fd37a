package com.eldero.push.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 作业通知列表: rows of several kinds, each Item building its own view; items of one kind share
 * recycled views.
 */
public class HomeWorkListInfAdapter extends BaseAdapter {

	/**
	 * 行的类型: the date header, a summary row of one day, a single homework row.
	 */
	public enum RowType {
		TODAY_HEAD, OTHER_ITEM, WORK_ITEM
	}

	private List<Item> items;

	public HomeWorkListInfAdapter(List<Item> items, Context context) {
		this.items = items;
	}

	@Override
	public int getViewTypeCount() {
		return RowType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).getViewType();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return items.get(position).getView(convertView, parent);
	}
}
