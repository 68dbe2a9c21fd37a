/*
 * Lists map search results, showing each PoiBean's name and address in one row of the search
 * suggestion list.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.PoiBean;
import com.eldero.stzx.utils.ViewHolder;

import java.util.List;

/**
 * @ClassName:ChooseAreaMapInfPoiAdapter
 * @Description:地图选择区域搜索提示
 */
public class ChooseAreaMapInfPoiAdapter extends BaseListAdapter<PoiBean> {

	public ChooseAreaMapInfPoiAdapter(Context context, List<PoiBean> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; a recycled row keeps its layout and gets new text
		// on every call, so no earlier item's name or address remains.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.choose_area_map_inf_pop_view_lv_item, null);
		}

		TextView choose_area_map_inf_pop_view_lv_item_name = ViewHolder.get(
				convertView, R.id.choose_area_map_inf_pop_view_lv_item_name);
		TextView choose_area_map_inf_pop_view_lv_item_addr = ViewHolder.get(
				convertView, R.id.choose_area_map_inf_pop_view_lv_item_addr);

		choose_area_map_inf_pop_view_lv_item_name.setText(getList().get(
				position).getName());
		choose_area_map_inf_pop_view_lv_item_addr.setText(getList().get(
				position).getAddress());
		return convertView;
	}

}
