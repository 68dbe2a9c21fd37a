/*
 * Lists chat rooms by display name, preferring the alias and falling back to the description, and
 * shortens long names.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.FlockList;
import com.eldero.stzx.utils.StringUtil;

import java.util.List;

public class RoomAdapter extends BaseAdapter {

	private Context mContext;
	private List<FlockList> flockList;
	public RoomAdapter(Context mContext,List<FlockList> flockList) {
		super();
		this.mContext = mContext;
		this.flockList = flockList;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows; getItem returns null when the list is null.
		return flockList != null && flockList.size() > 0 ? flockList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return flockList != null ? flockList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		String roomName = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// 通过LayoutInflater实例化布局
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_roomitem, null);

			// 实例化控件
			holder.roomText = (TextView) convertView
					.findViewById(R.id.room_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FlockList flocks = flockList.get(position);
		
		// When StringUtil.empty reports the alias as empty, the description is shown instead. The
		// chosen name must be non-null for the length check below.
		if(StringUtil.empty(flocks.getAliasName())){
			roomName = flocks.getDescription();
		}else{
			roomName = flocks.getAliasName();
		}
		// Names longer than eight characters are cut: a ten-character name shows its first eight
		// characters followed by "...", while an eight-character name is shown whole.
		if (roomName.length() > 8) {
			holder.roomText.setText(roomName.substring(0, 8) + "...");
		} else {
			holder.roomText.setText(roomName);
		}
		StringUtil.getRoomJidByName(flocks.getFlockName());
		flocks.getMembers();

		return convertView;
	}

	class ViewHolder {
		TextView roomText;
	}
}
