package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.ClassCacheBean;

import java.util.HashMap;
import java.util.List;

/**
 * 缓存管理列表: each cached file with a check box. The checked state lives in a map by position,
 * shared with the screen, which toggles it on row taps; every position of the list has an entry
 * (false until checked).
 */
public class DownLoadClassAdapter extends BaseAdapter {

	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	private List<ClassCacheBean> list;
	private LayoutInflater mInflater;

	public DownLoadClassAdapter(List<ClassCacheBean> list, Context context) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		// A new screen starts with nothing checked.
		isSelected = new HashMap<Integer, Boolean>();
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	public int getCount() {
		// The list is filled after the adapter is made, so missing entries are added here.
		for (int i = 0; i < list.size(); i++) {
			if (!isSelected.containsKey(i)) {
				isSelected.put(i, false);
			}
		}
		return list.size();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_download_class_cache, parent, false);
			holder = new ViewHolder();
			holder.item_cb = (CheckBox) convertView.findViewById(R.id.item_download_class_cache_cb);
			holder.item_name = (TextView) convertView.findViewById(R.id.item_download_class_cache_name);
			holder.item_size = (TextView) convertView.findViewById(R.id.item_download_class_cache_size);
			holder.item_progress = (TextView) convertView.findViewById(R.id.item_download_class_cache_progress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ClassCacheBean bean = list.get(position);
		holder.item_name.setText(bean.getName());
		holder.item_size.setText(bean.getSize());
		holder.item_progress.setText(bean.getProgress());
		Boolean checked = isSelected.get(position);
		holder.item_cb.setChecked(checked != null && checked);
		return convertView;
	}

	public static class ViewHolder {
		public CheckBox item_cb;
		public TextView item_name;
		public TextView item_size;
		public TextView item_progress;
	}
}
