/*
 * Shows the pictures of one album folder in a grid with a check box on each. The constructor marks
 * every position unchosen in mSelectMap and hooks the grid's item clicks; a tap flips that
 * position, updates the tapped cell's box at once and sends message 0 to the handler. getView
 * loads each thumbnail from its file path and restores the box from the map, so a reused cell
 * shows the state of its own position.
 */
package com.eldero.stzx.ui.imagescan;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.eldero.stzx.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册某个文件夹中的图片: thumbnails with a check box. Tapping a cell toggles it in mSelectMap
 * (one entry per position, false until chosen) and sends message 0 to the handler so the screen
 * can count the choice.
 */
public class ChildAdapter extends BaseAdapter {

	/**
	 * Public so the screen can read the choice; keys run from 0 to one below the list size at
	 * construction.
	 */
	public Map<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();

	private List<String> list;
	private LayoutInflater mInflater;
	private Handler handler;

	public ChildAdapter(Context context, List<String> list, GridView gridView, Handler handler) {
		this.list = list;
		this.handler = handler;
		this.mInflater = LayoutInflater.from(context);
		for (int i = 0; i < list.size(); i++) {
			mSelectMap.put(i, false);
		}
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: position 3 starts false, the first tap stores true and a second tap
				// stores false again.
				mSelectMap.put(position, !mSelectMap.get(position));
				CheckBox cb = (CheckBox) view.findViewById(R.id.item_image_scan_child_cb);
				cb.setChecked(mSelectMap.get(position));
				ChildAdapter.this.handler.sendEmptyMessage(0);
			}
		});
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_image_scan_child, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.item_image_scan_child_img);
		CheckBox cb = (CheckBox) convertView.findViewById(R.id.item_image_scan_child_cb);
		ImageLoader.getInstance().displayImage("file://" + list.get(position), img);
		cb.setChecked(mSelectMap.get(position));
		return convertView;
	}
}
