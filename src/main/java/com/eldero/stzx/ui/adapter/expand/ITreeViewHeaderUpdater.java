package com.eldero.stzx.ui.adapter.expand;

import android.view.View;

/**
 * 更新组头显示内容的接口函数。
 * 
 */
public interface ITreeViewHeaderUpdater {
	/** 隐藏组头显示 */
	public static final int STATE_GONE = 0;
	/** 显示组头 */
	public static final int STATE_VISIBLE_ALL = 1;
	/** 显示组头不全 */
	public static final int STATE_VISIBLE_PART = 2;

	/**
	 * 根据传入的组位置参数获取 TreeView 组的状态。
	 * 
	 * @param groupPosition
	 *            组位置。
	 * @param childPosition
	 *            下级项目的位置。
	 * @return 返回状态内容。
	 */
	public abstract int getHeaderState(int groupPosition, int childPosition);

	/**
	 * 更新组的头显示的内容。为了区分不同的组，组有所不同，而相同组却能重复使用。
	 * 
	 * @param header
	 *            组头显示元素。
	 * @param groupPosition
	 *            组位置。
	 * @param childPosition
	 *            下级项目的位置。
	 * @param alpha
	 *            透明度，设置组头显示元素的透明度。
	 */
	public abstract void updateHeader(View header, int groupPosition,
			int childPosition, int alpha);

	/**
	 * 通过组的位置获取其点击状态。
	 * 
	 * @return 返回组头的点击状态。
	 */
	public abstract int getHeaderClickStatus(int groupPosition);

	/**
	 * 处理组的点击操作。
	 * 
	 * @param groupPosition
	 *            组位置。
	 * @param childPosition
	 *            下级项目的位置。
	 */
	public abstract void onHeaderClick(int groupPosition, int childPosition);
}
