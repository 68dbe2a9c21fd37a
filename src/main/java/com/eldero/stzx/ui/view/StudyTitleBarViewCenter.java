/*
 * Provides the same title bar API as the marquee variant, but it inflates a different layout and
 * treats the left label as a plain TextView. The constructors inflate and cache a back image, the
 * label and three right image buttons. Each public method then sets text, visibility, a drawable
 * id or a click listener on one of those cached children.
 */
package com.eldero.stzx.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.stzx.R;

public class StudyTitleBarViewCenter extends RelativeLayout {

	/**
	 * Used only to obtain the LayoutInflater in initView.
	 */
	private Context mContext;
	/**
	 * These are null until initView has found them in the inflated layout.
	 */
	private ImageView study_title_bar_back,study_title_bar_btn_right1,study_title_bar_btn_right2,study_title_bar_btn_right3;
	private TextView study_title_bar_btn_left;

	public StudyTitleBarViewCenter(Context context) {
		super(context);
		this.mContext = context;
		// Inflation happens here so that every later setter finds its child already cached.
		initView();
	}

	public StudyTitleBarViewCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	private void initView() {
		// With this as the root, the inflated views become children of this bar and findViewById
		// can then resolve their ids.
		LayoutInflater.from(mContext).inflate(R.layout.study_title_bar_center_layout, this);
		study_title_bar_back = (ImageView) findViewById(R.id.study_title_bar_back);
		// A plain TextView cast, so any TextView subclass placed under this id in the layout also
		// works.
		study_title_bar_btn_left = (TextView) findViewById(R.id.study_title_bar_btn_left);
		study_title_bar_btn_right1 = (ImageView) findViewById(R.id.study_title_bar_btn_right1);
		study_title_bar_btn_right2 = (ImageView) findViewById(R.id.study_title_bar_btn_right2);
		study_title_bar_btn_right3 = (ImageView) findViewById(R.id.study_title_bar_btn_right3);
	}

	/**
	 * 设置右侧三个按钮的可见性方法
	 * @param right1Visibility
	 * @param right2Visibility
	 * @param right3Visibility
	 */
	public void setCommonVisiable(int right1Visibility,int right2Visibility,int right3Visibility) {
		// The arguments are View visibility constants for right1, right2 and right3 in that order;
		// GONE also frees the button's space in the RelativeLayout.
		this.study_title_bar_btn_right1.setVisibility(right1Visibility);
		this.study_title_bar_btn_right2.setVisibility(right2Visibility);
		this.study_title_bar_btn_right3.setVisibility(right3Visibility);
	}

	/**
	 * 设置左侧文字
	 * @param str
	 */
	public void setLeftText(String str) {
		this.study_title_bar_btn_left.setText(str);
	}

	/**
	 * 设置右侧按钮1的图片资源id
	 * @param draw
	 */
	public void  setRight1DrawableMethod(int draw) {
		// Takes a drawable resource id and overrides the image set in the layout.
		this.study_title_bar_btn_right1.setImageResource(draw);
	}

	/**
	 * 设置右侧按钮2的图片资源id
	 * @param draw
	 */
	public void  setRight2DrawableMethod(int draw) {
		this.study_title_bar_btn_right2.setImageResource(draw);
	}

	/**
	 * 设置右侧按钮3的图片资源id
	 * @param draw
	 */
	public void  setRight3DrawableMethod(int draw) {
		this.study_title_bar_btn_right3.setImageResource(draw);
	}

	/****************************************************************   init set onclicklister  **********************************************************************/

	/**
	 * 设置返回按钮的点击事件
	 * @param listener
	 */
	public void setBtnLeftOnclickListener(OnClickListener listener) {
		// Clicks on the back image reach this listener; the left label gets none.
		this.study_title_bar_back.setOnClickListener(listener);
	}

	/**
	 * 设置右侧第一个按钮的点击事件
	 * @param listener
	 */
	public void setBtnRight1OnclickListener(OnClickListener listener) {
		this.study_title_bar_btn_right1.setOnClickListener(listener);
	}

	/**
	 * 设置右侧第二个按钮的点击事件
	 * @param listener
	 */
	public void setBtnRight2OnClickListener(OnClickListener listener) {
		this.study_title_bar_btn_right2.setOnClickListener(listener);
	}

	/**
	 * 设置右侧第三个按钮的点击事件
	 * @param listener
	 */
	public void setBtnRight3OnClickListener(OnClickListener listener) {
		this.study_title_bar_btn_right3.setOnClickListener(listener);
	}

}
