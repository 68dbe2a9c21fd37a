/*
 * Lists contacts sorted by pinyin letter, one name per row. bindView asks getPositionForSection
 * for the first row whose sort letter matches this row's and shows the letter header only on that
 * row. As a result each letter group gets a single header at its top.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.xmppbean.ComparatorBean;
import com.eldero.stzx.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * 按拼音首字母排序的好友（或部门成员）列表. The list must already be sorted by sort letter; the
 * first row of each letter shows the letter above the name.
 */
public class SortAdapter<T extends ComparatorBean> extends BaseListAdapter<T> {

	public SortAdapter(Context context, List<T> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_sort_contact, parent, false);
		}
		TextView catalog = (TextView) convertView.findViewById(R.id.item_sort_contact_catalog);
		TextView title = (TextView) convertView.findViewById(R.id.item_sort_contact_title);
		T item = getList().get(position);
		String letter = item.getSortLetters();
		// Example: for sort letters A, A, B the lookups give 0, 0 and 2, so rows 0 and 2 show
		// headers. Each bound item needs a non-empty sort letter, since charAt(0) is read without
		// a check.
		if (position == getPositionForSection(letter.charAt(0))) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(letter);
		} else {
			catalog.setVisibility(View.GONE);
		}
		title.setText(item.getName());
		return convertView;
	}

	/**
	 * 该字母首次出现的位置, or -1 when no entry has it.
	 */
	public int getPositionForSection(int section) {
		// A linear scan on each call, so binding n rows costs up to n × n comparisons.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = getList().get(i).getSortLetters();
			if (sortStr != null && sortStr.length() > 0 && sortStr.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
