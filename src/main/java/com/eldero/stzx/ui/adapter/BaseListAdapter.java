package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类: holds the list it was given and an inflater; subclasses only bind rows.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected LayoutInflater mInflater;
	private List<T> list;

	public BaseListAdapter(Context context, List<T> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	public List<T> getList() {
		return list;
	}

	/**
	 * 追加数据并刷新. Passing the adapter's own list only refreshes, so nothing is doubled.
	 */
	public void addAll(List<T> l) {
		if (l != list) {
			list.addAll(l);
		}
		notifyDataSetChanged();
	}

	/**
	 * 清空数据并刷新
	 */
	public void removeAll() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		return bindView(position, convertView, parent);
	}

	public abstract View bindView(int position, View convertView, ViewGroup parent);
}
