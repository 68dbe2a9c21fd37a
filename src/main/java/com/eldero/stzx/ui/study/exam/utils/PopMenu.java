/*
 * Builds a drop-down menu: a PopupWindow holding a white ListView whose ArrayAdapter reads the
 * items list. addItems appends texts and refreshes the adapter, and showAsDropDown opens the
 * window under an anchor view. A row tap closes the window first, then passes the row position to
 * the listener if one is set.
 */
package com.eldero.stzx.ui.study.exam.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 标题栏右上角的下拉菜单：一列文字选项，点选后收起并回调选中的位置
 */
public class PopMenu {

	public interface OnPopMenuItemClickListener {
		void OnPopMenuItemClick(int position);
	}

	/**
	 * Backing list shared with the adapter. Change it only through addItems, so the adapter is
	 * notified.
	 */
	private final List<String> items = new ArrayList<String>();
	private final ArrayAdapter<String> adapter;
	private final PopupWindow popupWindow;
	private OnPopMenuItemClickListener listener;

	public PopMenu(Context context) {
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items);
		ListView listView = new ListView(context);
		listView.setAdapter(adapter);
		listView.setBackgroundColor(Color.WHITE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismiss comes first, so the menu is gone before the listener acts. Position is
				// the index in items, in the order the items were added.
				popupWindow.dismiss();
				if (listener != null) {
					listener.OnPopMenuItemClick(position);
				}
			}
		});
		// 160 dp converted to pixels, for example 320 px at density 2.0.
		int width = (int) (160 * context.getResources().getDisplayMetrics().density);
		popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup receive the back key and outside touches. Together with the
		// background set below, a touch outside the menu closes it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 有背景时点菜单外部才能收起
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void addItems(String[] texts) {
		Collections.addAll(items, texts);
		adapter.notifyDataSetChanged();
	}

	public void setOnPopMenuItemClickListener(OnPopMenuItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 在 anchor 下方弹出
	 */
	public void showAsDropDown(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}
}
