/*
 * Inflates title_bar_view_layout directly into this RelativeLayout and keeps references to its
 * five children. The public setters then change their visibility, text and click listeners.
 * Callers configure the bar after construction, and setCommonTitle decides which parts show.
 */
package com.eldero.stzx.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.stzx.R;

/**
 * Title bar made from title_bar_view_layout: a text button on the left, the title, a small icon
 * beside the title and two text buttons on the right.
 */
public class TitleBarView extends RelativeLayout {

	private Context mContext;
	private Button title_bar_btn_left, title_bar_btn_right1, title_bar_btn_right2;
	private TextView title_bar_tv_title;
	/**
	 * These references are set once in initView and never replaced.
	 */
	private ImageView title_bar_iv_title;

	/**
	 * Both constructors run initView, so the child views exist whichever one the framework or code
	 * uses.
	 */
	public TitleBarView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	private void initView() {
		// Passing this as the root attaches the inflated views to the bar itself. The findViewById
		// calls below search the bar's own children.
		LayoutInflater.from(mContext).inflate(R.layout.title_bar_view_layout, this);
		title_bar_btn_left = (Button) findViewById(R.id.title_bar_btn_left);
		title_bar_tv_title = (TextView) findViewById(R.id.title_bar_tv_title);
		title_bar_iv_title = (ImageView) findViewById(R.id.title_bar_iv_title);
		title_bar_btn_right1 = (Button) findViewById(R.id.title_bar_btn_right1);
		title_bar_btn_right2 = (Button) findViewById(R.id.title_bar_btn_right2);
	}

	/**
	 * 设置各控件的可见性: 左按钮, 标题, 标题图标, 右按钮1, 右按钮2 (View.VISIBLE/GONE...)
	 */
	public void setCommonTitle(int leftVisibility, int titleVisibility, int titleIconVisibility,
			int right1Visibility, int right2Visibility) {
		// Each argument is passed straight to setVisibility, so View.VISIBLE, INVISIBLE or GONE
		// are the expected values.
		title_bar_btn_left.setVisibility(leftVisibility);
		title_bar_tv_title.setVisibility(titleVisibility);
		title_bar_iv_title.setVisibility(titleIconVisibility);
		title_bar_btn_right1.setVisibility(right1Visibility);
		title_bar_btn_right2.setVisibility(right2Visibility);
	}

	public void setTitleText(String text) {
		title_bar_tv_title.setText(text);
	}

	public void setBtnLeft(String text) {
		title_bar_btn_left.setText(text);
	}

	public void setBtnLeftOnclickListener(OnClickListener listener) {
		title_bar_btn_left.setOnClickListener(listener);
	}

	/**
	 * 右按钮1只显示文字: no button background and no icon.
	 */
	public void setBtn1RightOnlyShowText() {
		// Clearing the background and the compound drawables leaves only the label. A later
		// setBtn1RightText still works.
		title_bar_btn_right1.setBackgroundDrawable(null);
		title_bar_btn_right1.setCompoundDrawables(null, null, null, null);
	}

	public void setBtn1RightText(String text) {
		title_bar_btn_right1.setText(text);
	}

	public String getBtn1RightText() {
		// This returns the label currently shown, converted to a String.
		return title_bar_btn_right1.getText().toString();
	}

	public void setBtnRight1OnclickListener(OnClickListener listener) {
		title_bar_btn_right1.setOnClickListener(listener);
	}
}
