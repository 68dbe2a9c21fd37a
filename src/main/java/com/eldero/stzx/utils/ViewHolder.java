/*
 * Caches child-view lookups for each list row in the row's tag, so findViewById runs once per id
 * per row.
 */
package com.eldero.stzx.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项子控件缓存：每个 convertView 的默认 tag 里放一个 SparseArray&lt;View&gt;（id → 子控件），
 * 第一次 findViewById 后就从这里取。别处也可以直接读这个 tag（如 HomeWorkListInf）。
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The cast assumes the tag holds either nothing or this SparseArray; any other object
		// stored there causes a ClassCastException.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			// If the id is not found, null is cached, and the next call for that id searches
			// again.
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
