package com.eldero.stzx.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.fragment.PersionCenterFragment;
import com.eldero.stzx.ui.fragment.SettingFragment;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.ui.mianactivity.settings.activity.MyInfoActivity;

/**
 * 头部"个人"按钮弹出的菜单: 个人中心, 我的信息, 设置. Each item first hands the click to the
 * listener of the screen that opened the menu (it closes the menu), then opens its screen: the
 * personal centre and the settings as fragments of MainActivity, my info as an activity.
 */
public class PersonalPopupWindow extends PopupWindow {

	private Activity mContext;
	private View.OnClickListener itemsOnClick;

	public PersonalPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		this.mContext = context;
		this.itemsOnClick = itemsOnClick;
		View menuView = LayoutInflater.from(context).inflate(R.layout.personal_popup_window_layout, null);
		menuView.findViewById(R.id.personal_popup_center).setOnClickListener(itemClick);
		menuView.findViewById(R.id.personal_popup_myinfo).setOnClickListener(itemClick);
		menuView.findViewById(R.id.personal_popup_setting).setOnClickListener(itemClick);
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background is needed for touches outside the popup to close it.
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
	}

	private View.OnClickListener itemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (itemsOnClick != null) {
				itemsOnClick.onClick(v);
			}
			int id = v.getId();
			if (id == R.id.personal_popup_center) {
				openFragment(PersionCenterFragment.class);
			} else if (id == R.id.personal_popup_setting) {
				openFragment(SettingFragment.class);
			} else if (id == R.id.personal_popup_myinfo) {
				mContext.startActivity(new Intent(mContext, MyInfoActivity.class));
			}
		}
	};

	private void openFragment(Class<?> clz) {
		if (mContext instanceof MainActivity) {
			((MainActivity) mContext).loadFragment(clz);
		}
	}
}
