package com.eldero.stzx.ui.adapter.expand;

import android.util.SparseIntArray;
import android.widget.BaseExpandableListAdapter;

/**
 * TreeView 的适配器基类. It answers the group-header questions of ITreeViewHeaderUpdater from
 * the tree's expansion state; subclasses bind the rows and the header.
 */
public abstract class BaseTreeViewAdapter extends BaseExpandableListAdapter implements ITreeViewHeaderUpdater {

	protected TreeView mTreeView;
	/** Click status of each group header, by group position. */
	private SparseIntArray mGroupStatusArray = new SparseIntArray();

	public BaseTreeViewAdapter(TreeView treeView) {
		this.mTreeView = treeView;
	}

	/**
	 * 组头的状态: gone for a collapsed group or none, partly visible on the last child of an
	 * expanded group (the next group's header pushes it out), otherwise fully visible.
	 */
	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		if (groupPosition < 0 || !mTreeView.isGroupExpanded(groupPosition)) {
			return STATE_GONE;
		}
		if (childPosition == getChildrenCount(groupPosition) - 1) {
			return STATE_VISIBLE_PART;
		}
		return STATE_VISIBLE_ALL;
	}

	@Override
	public int getHeaderClickStatus(int groupPosition) {
		return mGroupStatusArray.get(groupPosition, 0);
	}

	/**
	 * 点击组头: collapses an expanded group and expands a collapsed one.
	 */
	@Override
	public void onHeaderClick(int groupPosition, int childPosition) {
		if (mTreeView.isGroupExpanded(groupPosition)) {
			mTreeView.collapseGroup(groupPosition);
			mGroupStatusArray.put(groupPosition, 0);
		} else {
			mTreeView.expandGroup(groupPosition);
			mGroupStatusArray.put(groupPosition, 1);
		}
	}
}
