/*
 * Feeds an expandable list of homework grouped by a time label, reading either a teacher model or
 * a student model depending on a mode flag fixed at construction. Each group is one entry of the
 * model's homework list, and its children are that entry's homework info list. Child rows share
 * one layout, which shows assign, hand and mark buttons for teachers or a status icon for
 * students. Every click becomes a Message whose what code and Bundle name the action and homework
 * id, and that Message is sent to the Handler given at construction; the adapter does nothing else
 * with the click.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.StuHomeworkInfo;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.StuHomeworkItemInfo;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.StuHomeworkManagerInfo;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.TeaHomeworkInfo;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.TeaHomeworkItemInfo;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.TeaHomeworkManagerInfo;

public class HomeworkManagerExpandAdapter extends BaseExpandableListAdapter {
	private Context mContext = null;
	/**
	 * Only one of the two models is set, by whichever constructor ran, and the other stays null;
	 * every read picks between them through isTeacherOrNot.
	 */
	private TeaHomeworkManagerInfo mTeaHomeworkManagerInfo = null;
	private StuHomeworkManagerInfo mStuHomeworkManagerInfo = null;
	private Handler mHandler = null;
	/**
	 * When true, the teacher model and teacher row parts are used; when false, the student ones.
	 * The teacher constructor never assigns this field, so it keeps this default of true.
	 */
	private boolean isTeacherOrNot = true;// 默认是老师

	/**
	 * Student-side constructor: the mode comes from the caller's flag, and mTeaHomeworkManagerInfo
	 * is left null.
	 */
	public HomeworkManagerExpandAdapter(Context context,
			StuHomeworkManagerInfo stuHomeworkManagerInfo, Handler handler,
			boolean isTeacherOrNot) {
		mContext = context;
		mStuHomeworkManagerInfo = stuHomeworkManagerInfo;
		mHandler = handler;
		this.isTeacherOrNot = isTeacherOrNot;
	}

	public HomeworkManagerExpandAdapter(Context context,
			TeaHomeworkManagerInfo teaHomeworkManagerInfo, Handler handler) {
		mContext = context;
		mTeaHomeworkManagerInfo = teaHomeworkManagerInfo;
		mHandler = handler;
	}

	/**
	 * Indexes into the group's homework info list, so out-of-range positions throw from List.get.
	 * Callers cast the result to TeaHomeworkItemInfo or StuHomeworkItemInfo to match the mode.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (isTeacherOrNot) {
			return mTeaHomeworkManagerInfo.getHomeworkList()
					.get(groupPosition).getHomeworkInfoList()
					.get(childPosition);
		} else {
			return mStuHomeworkManagerInfo.getHomeworkList()
					.get(groupPosition).getHomeworkInfoList()
					.get(childPosition);
		}
	}

	/**
	 * Every child and group id is 0, and hasStableIds returns false, so the list is not told that
	 * these ids identify items.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final childViewHolder childHolder;
		// A row is inflated only when no recycled view is offered. Its subviews are looked up once
		// and kept in a holder stored as the view's tag, which the else branch reads back on
		// reuse.
		if (convertView == null) {
			convertView = (RelativeLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.item_homework_manager_child, null);
			childHolder = new childViewHolder();
			childHolder.mChildLayout = (RelativeLayout) convertView
					.findViewById(R.id.homework_manager_child_layout);
			childHolder.mTitle = (TextView) convertView
					.findViewById(R.id.homework_manager_child_content);
			childHolder.mTeaBtnLayout = (LinearLayout) convertView
					.findViewById(R.id.homework_manager_teacher_button_layout);
			childHolder.mAssignImg = (ImageView) convertView
					.findViewById(R.id.homework_manager_child_assign);
			childHolder.mHandImg = (ImageView) convertView
					.findViewById(R.id.homework_manager_child_hand);
			childHolder.mMarkImg = (ImageView) convertView
					.findViewById(R.id.homework_manager_child_mark);
			childHolder.mStuStatusImg = (ImageView) convertView
					.findViewById(R.id.homework_manager_student_status);
			convertView.setTag(childHolder);
		} else {
			childHolder = (childViewHolder) convertView.getTag();
		}
		// 隔行换色
		if (childPosition % 2 == 0) {
			childHolder.mChildLayout
					.setBackgroundResource(R.drawable.child_item_wbg);
		} else {
			childHolder.mChildLayout
					.setBackgroundResource(R.drawable.child_item_bbg);
		}
		// Visibility is set on every bind, not only at inflation. Teacher rows show the button bar
		// and hide the status icon, and student rows do the reverse.
		if (isTeacherOrNot) {
			childHolder.mStuStatusImg.setVisibility(View.GONE);
			childHolder.mTeaBtnLayout.setVisibility(View.VISIBLE);
			TeaHomeworkItemInfo mTeaHomeworkItemInfo = (TeaHomeworkItemInfo) getChild(
					groupPosition, childPosition);
			childHolder.mTitle
					.setText(mTeaHomeworkItemInfo.getHomeworkName());
		} else {
			childHolder.mStuStatusImg.setVisibility(View.VISIBLE);
			childHolder.mTeaBtnLayout.setVisibility(View.GONE);
			StuHomeworkItemInfo mStuHomeworkItemInfo = (StuHomeworkItemInfo) getChild(
					groupPosition, childPosition);
			childHolder.mTitle
					.setText(mStuHomeworkItemInfo.getHomeworkName());
			String status = mStuHomeworkItemInfo.getStatus();
			// Integer.valueOf throws NumberFormatException for a null or non-numeric status. 0, 1
			// and 2 pick the unfinished, finished and marked icons, and any other number leaves
			// whatever icon the reused view already had.
			switch (Integer.valueOf(status)) {
			case 0:
				childHolder.mStuStatusImg
						.setImageResource(R.drawable.hwk_manager_stu_unfinished);// 未完成
				break;
			case 1:
				childHolder.mStuStatusImg
						.setImageResource(R.drawable.hwk_manager_stu_finish);// 完成未批阅
				break;
			case 2:
				childHolder.mStuStatusImg
						.setImageResource(R.drawable.hwk_manager_stu_mark);// 完成已批阅
				break;

			default:
				break;
			}
		}

		// 点击事件处理
		childHolder.mChildLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Listeners are replaced on every bind so that they use this call's final group
				// and child positions rather than those of the row the view showed before. The
				// item itself is fetched again through getChild when the click happens.
				Message msg = new Message();
				Bundle b = new Bundle();
				if (isTeacherOrNot) {
					TeaHomeworkItemInfo mTeaHomeworkItemInfo = (TeaHomeworkItemInfo) getChild(
							groupPosition, childPosition);
					// A row click sends 400 with only HomeWorkId for teachers, and 404 with
					// HomeWorkId plus the raw stuStatus string for students.
					msg.what = 400;
					b.putString("HomeWorkId",
							mTeaHomeworkItemInfo.getHomeworkId());
				} else {
					StuHomeworkItemInfo mStuHomeworkItemInfo = (StuHomeworkItemInfo) getChild(
							groupPosition, childPosition);
					msg.what = 404;
					b.putString("HomeWorkId",
							mStuHomeworkItemInfo.getHomeworkId());
					b.putString("stuStatus", mStuHomeworkItemInfo.getStatus());
				}
				msg.setData(b);
				// With no Handler, the message is built and then dropped.
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}

			}
		});

		// The three teacher buttons send 401, 402 and 403 with GotoDetailsType set to assign, hand
		// or mark. They are wired in both modes, but in student mode their bar is GONE, so they
		// cannot be clicked.
		childHolder.mAssignImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TeaHomeworkItemInfo mTeaHomeworkItemInfo = (TeaHomeworkItemInfo) getChild(
						groupPosition, childPosition);
				Message msg = new Message();
				msg.what = 401;
				Bundle b = new Bundle();
				b.putString("HomeWorkId", mTeaHomeworkItemInfo.getHomeworkId());
				b.putString("GotoDetailsType", "assign");
				msg.setData(b);

				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			}
		});

		childHolder.mHandImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TeaHomeworkItemInfo mTeaHomeworkItemInfo = (TeaHomeworkItemInfo) getChild(
						groupPosition, childPosition);
				Message msg = new Message();
				msg.what = 402;
				Bundle b = new Bundle();
				b.putString("HomeWorkId", mTeaHomeworkItemInfo.getHomeworkId());
				b.putString("GotoDetailsType", "hand");
				msg.setData(b);

				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}

			}
		});

		childHolder.mMarkImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TeaHomeworkItemInfo mTeaHomeworkItemInfo = (TeaHomeworkItemInfo) getChild(
						groupPosition, childPosition);
				Message msg = new Message();
				msg.what = 403;
				Bundle b = new Bundle();
				b.putString("HomeWorkId", mTeaHomeworkItemInfo.getHomeworkId());
				b.putString("GotoDetailsType", "mark");
				msg.setData(b);

				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (isTeacherOrNot) {
			// The size check only guards the empty list, which yields 0 children. When the list
			// has entries, groupPosition must still be in range.
			if (mTeaHomeworkManagerInfo.getHomeworkList().size() > 0) {
				return mTeaHomeworkManagerInfo.getHomeworkList()
						.get(groupPosition).getHomeworkInfoList().size();
			}
		} else {
			if (mStuHomeworkManagerInfo.getHomeworkList().size() > 0) {
				return mStuHomeworkManagerInfo.getHomeworkList()
						.get(groupPosition).getHomeworkInfoList().size();
			}
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (isTeacherOrNot) {
			if (mTeaHomeworkManagerInfo.getHomeworkList().size() > 0) {
				return mTeaHomeworkManagerInfo.getHomeworkList()
						.get(groupPosition);
			}

		} else {
			if (mStuHomeworkManagerInfo.getHomeworkList().size() > 0) {
				return mStuHomeworkManagerInfo.getHomeworkList()
						.get(groupPosition);
			}
		}

		// Reached only when the mode's homework list is empty; the int 0 is autoboxed to an
		// Integer here rather than returned as a group object.
		return 0;
	}

	@Override
	public int getGroupCount() {
		if (isTeacherOrNot) {
			// The group count is read straight from the selected model's list, so that model must
			// be non-null.
			return mTeaHomeworkManagerInfo.getHomeworkList().size();
		} else {
			return mStuHomeworkManagerInfo.getHomeworkList().size();
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		groupViewHolder groupHolder;
		if (convertView == null) {
			convertView = (LinearLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.item_homework_manager_group, null);
			groupHolder = new groupViewHolder();
			groupHolder.mImage = (ImageView) convertView
					.findViewById(R.id.homework_manager_group_image);
			groupHolder.mTitle = (TextView) convertView
					.findViewById(R.id.homework_manager_group_content);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (groupViewHolder) convertView.getTag();
		}

		// The arrow drawable follows isExpanded on every bind, so expanding or collapsing a group
		// redraws it; the title is the group's getTime() value.
		if (isExpanded) {
			groupHolder.mImage.setImageResource(R.drawable.pc_narrow_click);
		} else {
			groupHolder.mImage.setImageResource(R.drawable.pc_narrow);
		}
		if (isTeacherOrNot) {
			groupHolder.mTitle.setText(mTeaHomeworkManagerInfo
					.getHomeworkList().get(groupPosition).getTime());
		} else {
			groupHolder.mTitle.setText(mStuHomeworkManagerInfo
					.getHomeworkList().get(groupPosition).getTime());
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the group row's arrow and title so that reuse skips findViewById.
	 */
	public class groupViewHolder {
		ImageView mImage;
		TextView mTitle;
	}

	/**
	 * Caches every child row subview, both the teacher button bar with its three buttons and the
	 * student status icon, because one layout serves both modes.
	 */
	public class childViewHolder {
		RelativeLayout mChildLayout;
		TextView mTitle;
		LinearLayout mTeaBtnLayout;
		ImageView mAssignImg;
		ImageView mHandImg;
		ImageView mMarkImg;
		ImageView mStuStatusImg;
	}

}
