/*
 * Lists contacts found by a search, one row per User showing status text, name and head image.
 * Rows reuse their views through a ViewHolder kept in the view's tag. A name callback can refresh
 * the row once the user's vCard is present.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.xmppbean.User;
import com.loopj.android.image.SmartImageView;

import java.util.List;

public class ContactSearchAdapter extends BaseAdapter {

	private Context mContext;
	private List<User> userList;

	public ContactSearchAdapter(Context mContext, List<User> userList) {
		this.mContext = mContext;
		this.userList = userList;
	}

	@Override
	public int getCount() {
		// A null or empty list, such as after clearData, counts as zero rows.
		return userList != null && userList.size() > 0 ? userList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return userList != null && userList.size() > 0 ? userList.get(position)
				: null;
	}
	
	/**
	 * Drops the list reference so getCount returns 0 and the view empties; userList stays null
	 * afterwards.
	 */
	public void clearData(){
		userList = null;
		this.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_communicate_friend, null);

			viewHolder = new ViewHolder();
			viewHolder.mood = (TextView) convertView.findViewById(R.id.mood);
			viewHolder.username = (TextView) convertView
					.findViewById(R.id.username);
			viewHolder.image = (SmartImageView) convertView
					.findViewById(R.id.child_item_head);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		User user = userList.get(position);
		
		// The User object is stored on the name view so the callback below can tell whether this
		// row still shows the same user; the check uses identity, not equality.
		viewHolder.username.setTag(user);
		viewHolder.mood.setTag(position);
		viewHolder.image.setTag(position);
		viewHolder.mood.setText(user.getStatus()==null?"":user.getStatus());
		final ViewHolder holder = viewHolder;
		viewHolder.username.setText(user.getName(new User.callback() {

			@Override
			public void dataChanged(User user) {
				// Skips the update if the view has been rebound to another user or if there is
				// still no vCard.
				if(holder.username.getTag() == user && user.getvCard() != null) {
					holder.username.setText(user.getNormalName());
					holder.image.setImageUrl(
							user.getvCard().getHeadUrl(), 80, 80);
				}
			}
		}));
		viewHolder.username.setTextColor(Color.BLACK);
		if(user.getvCard() != null) {
			viewHolder.image.setImageUrl(
					user.getvCard().getHeadUrl(), 80, 80);
		} else {
			// Clears the image so a recycled row does not keep an earlier contact's picture.
			viewHolder.image.setImageDrawable(null);
		}

		return convertView;
	}

	public class ViewHolder {
		TextView mood;
		TextView username;
		SmartImageView image;
		ImageView mStuStatusImg;
	}
}
