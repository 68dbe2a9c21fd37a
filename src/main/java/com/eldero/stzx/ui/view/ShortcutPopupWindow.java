package com.eldero.stzx.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.eldero.stzx.R;

/**
 * 头部"更多"按钮弹出的快捷菜单. The code names no shortcut in it, so the panel holds none; a tap
 * on it goes to the listener of the screen that opened it, which closes it.
 */
public class ShortcutPopupWindow extends PopupWindow {

	public ShortcutPopupWindow(Activity context, final View.OnClickListener itemsOnClick) {
		super(context);
		View menuView = LayoutInflater.from(context).inflate(R.layout.shortcut_popup_window_layout, null);
		menuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemsOnClick != null) {
					itemsOnClick.onClick(v);
				}
			}
		});
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
	}
}
