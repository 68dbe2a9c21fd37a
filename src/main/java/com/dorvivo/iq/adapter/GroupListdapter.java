/*
 * Lists groups one text row per group, showing each group's description cut to its first 8
 * characters plus "..." when it is longer. getView inflates item_roomitem only when no recycled
 * row is given and keeps its TextView in a ViewHolder tag.
 */
package com.dorvivo.iq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.dorvivo.iq.bean.ObtainGroupBean;

import java.util.List;

/**
 * 群组列表数据的适配器
 */
public class GroupListdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Overwritten by every getView call, so it holds the last group bound.
	 */
	private ObtainGroupBean obtainGroupBean = new ObtainGroupBean();
	private List<ObtainGroupBean> obtainGroupList;
	public GroupListdapter(Context mContext, List<ObtainGroupBean> li) {
		this.mContext = mContext;
		this.obtainGroupList = li ;
	}

	public int getCount() {
		return (null != obtainGroupList && obtainGroupList.size() > 0) ? obtainGroupList
				.size() : 0;
	}

	public Object getItem(int position) {
		// Null only for a null list; an out-of-range position throws from List.get.
		return (null != obtainGroupList) ? obtainGroupList.get(position) : null;
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_roomitem, null);
			viewHolder.roomText = (TextView) convertView
					.findViewById(R.id.room_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		
			obtainGroupBean = obtainGroupList.get(position);
            viewHolder.roomText.setText(obtainGroupBean.getDescription());
            // Example: a 10-character description shows characters 0 to 7 followed by "..."; an
            // 8-character one shows unchanged. A null description throws here.
            if (obtainGroupBean.getDescription().length() > 8) {
                viewHolder.roomText.setText(obtainGroupBean.getDescription().substring(0, 8)
                        + "...");
            } else {
                viewHolder.roomText.setText(obtainGroupBean.getDescription());
            }
	
        return convertView;
	}

	class ViewHolder {
		TextView roomText; // 群名称,简介
	}
}
