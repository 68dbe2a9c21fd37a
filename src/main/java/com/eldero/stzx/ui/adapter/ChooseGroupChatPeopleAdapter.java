package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.xmppbean.PeopleA;

import java.util.List;

/**
 * 创建群聊时选择成员的列表: members sorted by sort letter, each with a check box that marks the
 * member chosen (PeopleA.status). The first row of each letter shows the letter.
 */
public class ChooseGroupChatPeopleAdapter extends BaseListAdapter<PeopleA> {

	public ChooseGroupChatPeopleAdapter(Context context, List<PeopleA> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_choose_people, parent, false);
		}
		TextView catalog = (TextView) convertView.findViewById(R.id.item_choose_people_catalog);
		TextView name = (TextView) convertView.findViewById(R.id.item_choose_people_name);
		CheckBox cb = (CheckBox) convertView.findViewById(R.id.item_choose_people_cb);
		final PeopleA people = getList().get(position);
		String letter = people.getSortLetters();
		if (position == getPositionForSection(letter.charAt(0))) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(letter);
		} else {
			catalog.setVisibility(View.GONE);
		}
		name.setText(people.getName());
		// The listener is replaced before the state is set, so a recycled row does not change the
		// member it showed before.
		cb.setOnClickListener(null);
		cb.setChecked(people.isStatus());
		cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				people.setStatus(((CheckBox) v).isChecked());
			}
		});
		return convertView;
	}

	/**
	 * 该字母首次出现的位置, or -1 when no member has it.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = getList().get(i).getSortLetters();
			if (sortStr != null && sortStr.length() > 0 && sortStr.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
