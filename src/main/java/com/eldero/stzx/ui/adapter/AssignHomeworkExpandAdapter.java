/*
 * Shows classes as expandable groups and their students as children, both read from one
 * TeaHomeworkTreatDetailsInfo: its class list indexes the groups, and each class's student list
 * indexes that group's children. Each row has a checkbox whose starting state comes from the data.
 * For a child it comes from the student's status. For a group it is checked when the done count
 * equals the total count. Clicking either box does not change the data here. Instead it posts
 * message code 406 to the Handler given at construction, with a Bundle holding the positions and
 * the box's new state.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.StudentInfo;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.TeaHomeworkTreatDetailsInfo;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.TeaHomeworkTreatDetailsItemInfo;
import com.loopj.android.image.SmartImageView;

public class AssignHomeworkExpandAdapter extends BaseExpandableListAdapter {

	private Context mContext = null;
	private TeaHomeworkTreatDetailsInfo mTeaAssignDetailsInfo = null;
	/** 处理选中事件处理器 */
	private Handler mHandler = null;

	public AssignHomeworkExpandAdapter(Context mContext,
			TeaHomeworkTreatDetailsInfo mTeaAssignDetailsInfo, Handler mHandler) {
		this.mContext = mContext;
		this.mTeaAssignDetailsInfo = mTeaAssignDetailsInfo;
		this.mHandler = mHandler;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Both positions index straight into the lists with no bounds check, so they must come
		// from the counts this adapter reports.
		return mTeaAssignDetailsInfo.getClassList().get(groupPosition)
				.getStuInfoList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child IDs are unique only within one group; hasStableIds returns false, so the list does
		// not rely on them.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView;
		// Only a null convertView is inflated; a recycled row is reused, so the background, image
		// and name below are set again on every call.
		if (v == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = layoutInflater
					.inflate(R.layout.item_assign_homework_child, null);
		}
		RelativeLayout mChildLayout = (RelativeLayout) v
				.findViewById(R.id.assign_homework_child_layout);
		SmartImageView mPictureImg = (SmartImageView) v
				.findViewById(R.id.assign_homework_child_picture);
		TextView mStudentName = (TextView) v
				.findViewById(R.id.assign_homework_child_stuname);
		StudentInfo mStudentInfo = (StudentInfo) getChild(groupPosition,
				childPosition);
		// Rows alternate backgrounds by position within the group: child 0 gets child_item_wbg,
		// child 1 gets child_item_bbg, and child 2 gets wbg again.
		if (childPosition % 2 == 0) {
			mChildLayout.setBackgroundResource(R.drawable.child_item_wbg);
		} else {
			mChildLayout.setBackgroundResource(R.drawable.child_item_bbg);
		}
		mPictureImg.setImageUrl(mStudentInfo.getHeadUrl(), 80, 80);
		mStudentName.setText(mStudentInfo.getStuName());

		final CheckBox mCheckBox = (CheckBox) v
				.findViewById(R.id.assign_homework_child_checkbox);

		// Status "0" checks the box and "1" clears it; any other value leaves the box as it was,
		// and a null status throws here.
		if (mStudentInfo.getStatus().equals("0")) {
			mCheckBox.setChecked(true);
		} else if (mStudentInfo.getStatus().equals("1")) {
			mCheckBox.setChecked(false);
		}

		// A new listener replaces the one from any earlier bind of this view, so the captured
		// positions always match the row now shown.
		mCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 406;
				Bundle b = new Bundle();
				b.putBoolean("isGroupOrNot", false);
				b.putInt("groupPosition", groupPosition);
				b.putInt("childPosition", childPosition);
				// This is read at click time, after the CheckBox has toggled itself, so it is the
				// state the user just chose.
				b.putBoolean("isChecked", mCheckBox.isChecked());
				msg.setData(b);

				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			}
		});

		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 when there are no classes; otherwise groupPosition must be a valid class
		// index.
		return mTeaAssignDetailsInfo.getClassList().size() > 0 ? mTeaAssignDetailsInfo
				.getClassList().get(groupPosition).getStuInfoList().size()
				: 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mTeaAssignDetailsInfo.getClassList().get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mTeaAssignDetailsInfo.getClassList().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v = convertView;
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = layoutInflater
					.inflate(R.layout.item_assign_homework_group, null);
		}

		ImageView mImage = (ImageView) v
				.findViewById(R.id.assign_homework_group_image);

		// The arrow image follows expansion: pc_narrow_click when the group is open, pc_narrow
		// when it is closed.
		if (isExpanded) {
			mImage.setImageResource(R.drawable.pc_narrow_click);
		} else {
			mImage.setImageResource(R.drawable.pc_narrow);
		}

		TeaHomeworkTreatDetailsItemInfo mTeaHomeworkTreatDetailsItemInfo = (TeaHomeworkTreatDetailsItemInfo) getGroup(groupPosition);
		TextView mClassName = (TextView) v
				.findViewById(R.id.assign_homework_group_classname);
		mClassName
				.setText(mTeaHomeworkTreatDetailsItemInfo.getClassname());

		TextView mAssignNum = (TextView) v
				.findViewById(R.id.assign_homework_group_assign_num);
		String doneNum = mTeaHomeworkTreatDetailsItemInfo
				.getDoneNum();
		mAssignNum.setText(doneNum);

		TextView mTotalNum = (TextView) v
				.findViewById(R.id.assign_homework_group_total_num);
		String totalNum = mTeaHomeworkTreatDetailsItemInfo
				.getTotoalNum();
		mTotalNum.setText(totalNum);

		final CheckBox mCheckBox = (CheckBox) v
				.findViewById(R.id.assign_homework_group_checkbox);
		// Both counts must be decimal integer strings or Integer.valueOf throws. Equal counts such
		// as "30" and "30" check the box, while "29" of "30" clears it.
		if (Integer.valueOf(doneNum).equals(Integer.valueOf(totalNum))) {
			mCheckBox.setChecked(true);
		} else {
			mCheckBox.setChecked(false);
		}

		mCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 406;
				Bundle b = new Bundle();
				// A true isGroupOrNot tells the handler this came from a group box; unlike the
				// child message, it carries no childPosition.
				b.putBoolean("isGroupOrNot", true);
				b.putInt("groupPosition", groupPosition);
				b.putBoolean("isChecked", mCheckBox.isChecked());
				msg.setData(b);
				
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			}
		});

		return v;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
