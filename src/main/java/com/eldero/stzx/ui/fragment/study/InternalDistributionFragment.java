/*
 * Reuses MyCourseFragment's course list, with its type set to 2.
 */
package com.eldero.stzx.ui.fragment.study;

/** 内部分配用户的课程信息列表 */
public class InternalDistributionFragment extends MyCourseFragment {

	@Override
	protected void setType() {
		type = 2;
	}
}
