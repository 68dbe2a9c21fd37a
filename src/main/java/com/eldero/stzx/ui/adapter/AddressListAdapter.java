package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.xmppbean.User;

import java.util.List;

/**
 * 通讯录好友列表. Each row's name view (R.id.usernames) carries its User as tag; the contact
 * screens read the tapped friend from there.
 */
public class AddressListAdapter extends BaseListAdapter<User> {

	public AddressListAdapter(Context context, List<User> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_address_list_user, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.usernames);
		User user = getList().get(position);
		name.setText(user.getNormalName());
		name.setTag(user);
		return convertView;
	}
}
