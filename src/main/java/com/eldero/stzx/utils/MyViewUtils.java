/*
 * Computes how far the top of row position sits below the top of a ListView by measuring each
 * earlier row and adding one divider per row.
 */
package com.eldero.stzx.utils;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class MyViewUtils {

	/**
	 * 列表中第 position 项之前所有项的高度（含分隔线）之和，即该项顶部到列表顶部的距离。
	 * 列表放在 ScrollView 里时用它算外层要滚动的距离。
	 */
	public static int getListViewHeightBasedOnChildren(ListView listView, int position) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return 0;
		}
		// Clamping to the adapter count means a position past the end yields the whole list
		// height, and 0 or a negative position yields 0.
		int count = Math.min(position, adapter.getCount());
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		int height = 0;
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, listView);
			// Each row is built fresh with a null convertView and measured at most the list's
			// width with unbounded height, so wrap_content rows report their natural height.
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		// Example: three 50px rows with 2px dividers and position 3 give 150 + 3 * 2 = 156.
		return height + listView.getDividerHeight() * count;
	}
}
