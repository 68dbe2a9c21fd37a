/*
 * Fills a grid of module cells, each showing a name and an icon taken from a module entry. The
 * list may be null, which shows an empty grid, and setDatas replaces the list and redraws. Cells
 * are recycled with a holder kept in the view tag.
 */
package com.eldero.stzx.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.myCenter.MyCenterManager;

import java.util.List;

/**
 * 模块选择
 * 
 */
public class GridListAdapter extends BaseAdapter {

	private LayoutInflater inflater;// 可以将一个xml文件实例化为构成它的各个View对象
	private List<MyCenterManager.Module> modules;

	public GridListAdapter(Activity activity,
			List<MyCenterManager.Module> crs) {
		super();
		this.inflater = LayoutInflater.from(activity);
		this.modules = crs;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells, so getView is never asked for a position.
		return modules == null ? 0 : modules.size();
	}

	public void setDatas(List<MyCenterManager.Module> crs) {
		this.modules = crs;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when no list is set.
		return modules == null ? null : modules.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// view ends up as either a fresh inflation or the recycled convertView, and in both cases
		// its tag holds the holder.
		View view = null;
		ViewHolder vh = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.mycenter_item_view, null);
			vh = new ViewHolder();
			vh.choice_tv = (TextView) view.findViewById(R.id.choice_tv);
			vh.choice_iv = (ImageView) view.findViewById(R.id.choice_iv);
			view.setTag(vh);
		} else {
			view = convertView;
			vh = (ViewHolder) view.getTag();
		}
		// Only reached for positions below getCount, so modules is non-null here.
		MyCenterManager.Module _module = modules.get(position);
		// A drawableId of -1 means no icon. The background is then cleared, so a recycled
		// cell does not keep its previous icon.
		if (_module.drawableId != -1) {
			vh.choice_iv.setBackgroundResource(_module.drawableId);
		} else {
			vh.choice_iv.setBackgroundResource(0);
		}
		vh.choice_tv.setText(_module.moduleName);
		return view;
	}

	static class ViewHolder {
		public TextView choice_tv;// 模块名称
		public ImageView choice_iv;// 模块图标
	}

}
