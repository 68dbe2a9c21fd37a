/*
 * Base class for fragments hosted by FrameActivity. Loading and back navigation are forwarded to
 * the host only when it is a FrameActivity; otherwise they do nothing or return false. A back
 * press reaches a subclass through dispathBackPressed, which calls onBackPressed, and the base
 * version returns false. changeSearch, radioGroupCheck and setCurrentStatus are empty hooks for
 * subclasses.
 */
package com.eldero.stzx.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.eldero.stzx.ui.mianactivity.FrameActivity;

/**
 * Fragment基类
 */
public class SiTuBaseFragment extends Fragment {

	/**
	 * 从布局中寻找出相应ID的view
	 * 
	 * @param resId
	 * @return
	 */
	protected View findViewById(int resId) {
		// Returns null before onCreateView or after the view is destroyed, instead of failing on a
		// missing view.
		return getView() != null ? getView().findViewById(resId) : null;
	}

	/**
	 * Load Fragment
	 * 
	 * @param clz
	 *            被加载的fragment
	 */
	public boolean loadFragment(Class<?> clz) {
		return loadFragment(clz, null);
	}

	public boolean loadFragment(Class<?> clz, Bundle args) {
		// Returns false when the fragment is detached or its host is not a FrameActivity;
		// otherwise it returns the host's own result.
		return (this.getFrameActivity() != null ? this.getFrameActivity()
				.loadFragment(clz, args) : false);
	}

	/**
	 * 返回控制Fragment的Activity
	 * 
	 * @return
	 */
	private synchronized FrameActivity getFrameActivity() {
		Activity mActivity = getActivity();
		return (mActivity != null && mActivity instanceof FrameActivity) ? ((FrameActivity) mActivity)
				: null;
	}

	/**
	 * 返回上一个Fragment
	 */
	protected void backFragment() {
		if (this.getFrameActivity() != null) {
			this.getFrameActivity().backFragment();
		}
	}

	protected void backFragment(int total) {
		if (this.getFrameActivity() != null) {
			this.getFrameActivity().backFragment(total);
		}
	}

	/**
	 * 自定义按键分发（backpressed）
	 * 
	 * @return
	 */
	public boolean dispathBackPressed() {
		// Called by the host on a back press; the result of onBackPressed is passed back
		// unchanged.
		return this.onBackPressed();
	}

	/**
	 * 子类重载
	 * 
	 * @return
	 */
	protected boolean onBackPressed() {
		return false;
	}

	/**
	 * 查询框的变化
	 * 
	 * @param state
	 */
	public void changeSearch(int state) {

	}

	/**
	 * main tab状态改变
	 * 
	 * @param index
	 */
	public void radioGroupCheck(int index) {

	}

	/**
	 * 设置当前fragment的编辑状态
	 * 
	 * @param status
	 */
	public void setCurrentStatus(int status) {

	}

}
