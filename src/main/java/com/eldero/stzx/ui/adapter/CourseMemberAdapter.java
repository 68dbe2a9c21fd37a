/*
 * Lists course members, one row each, with a name and an avatar image loaded through the shared
 * image loader. Rows are recycled with a holder kept in the view tag.
 */
package com.eldero.stzx.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.dto.CourseMember;
import com.eldero.stzx.utils.ImageManagerUtils;

import java.util.ArrayList;

public class CourseMemberAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<CourseMember> itemlist;
	private LayoutInflater inflater;
	
	public CourseMemberAdapter(Context context,ArrayList<CourseMember> list){
		// The context is cast to Activity, so passing any other kind of Context fails with a
		// ClassCastException.
		inflater = (LayoutInflater) ((Activity) context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.itemlist = list;
	}
	@Override
	public int getCount() {
		// The list must be non-null; an empty list shows no rows.
		return itemlist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return itemlist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return (long)arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_coursemember, null);
			holder = new ItemViewHolder();
			holder.name = (TextView)convertView.findViewById(R.id.nameView);
			holder.avatar = (ImageView)convertView.findViewById(R.id.avatarView);
			convertView.setTag(holder);
		} else{
			holder = (ItemViewHolder)convertView.getTag();
		}
		holder.name.setText(itemlist.get(position).getName());
		// The avatar value and the target view go to the shared loader, which fills the ImageView.
		// A recycled row gets a new image request on every bind.
		ImageManagerUtils.imageLoader.displayImage(itemlist.get(position).getAvatar(), holder.avatar);
		return convertView;
	}

	protected class ItemViewHolder {
		public TextView name;
		public ImageView avatar;
	}
}
