package com.eldero.stzx.ui.mianactivity.contacts;

import android.content.Context;

import com.eldero.stzx.bean.xmppbean.PeopleA;

import java.util.List;

/**
 * 按拼音首字母排序的部门成员列表, shown as the friends list is.
 */
public class OrganizationSortAdapter extends SortAdapter<PeopleA> {

	/**
	 * @param fromActivity 1 when the screen was opened from the contacts list; the rows look the
	 *            same either way.
	 */
	public OrganizationSortAdapter(Context context, List<PeopleA> list, int fromActivity) {
		super(context, list);
	}
}
