/*
 * Shows a flat list of homework search results, either teacher items or student items depending on
 * which constructor built the adapter. Each row reuses the child layout of the expandable homework
 * manager list and is bound the same way, with teacher buttons or a student status icon. Clicks
 * become Messages with the same what codes and Bundle keys as HomeworkManagerExpandAdapter and are
 * sent to the given Handler, so that handler can treat a search hit like a manager row.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.StuHomeworkItemInfo;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.TeaHomeworkItemInfo;

import java.util.ArrayList;

public class HomeworkSearchAdapter extends BaseAdapter {
	private Context mContext = null;
	/**
	 * Only the list that matches the mode is set and the other stays null; every access picks one
	 * through isTeacherOrNot.
	 */
	private ArrayList<TeaHomeworkItemInfo> mTeaSearchHwkList = null;
	private ArrayList<StuHomeworkItemInfo> mStuSearchHwkList = null;
	private Handler mHandler = null;
	/**
	 * Per instance, so each adapter keeps the mode set by its own constructor.
	 */
	private boolean isTeacherOrNot = true;// 默认是老师

	public HomeworkSearchAdapter(Context mContext,
			ArrayList<TeaHomeworkItemInfo> mTeaSearchHwkList, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mTeaSearchHwkList = mTeaSearchHwkList;
		// 老师端构造，标志设为老师
		this.isTeacherOrNot = true;
		this.mHandler = mHandler;
	}

	/**
	 * Student-side constructor: the mode comes from the caller's flag, and the teacher list stays
	 * null.
	 */
	public HomeworkSearchAdapter(Context mContext,
			ArrayList<StuHomeworkItemInfo> mStuSearchHwkList,
			boolean isTeacherOrNot, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mStuSearchHwkList = mStuSearchHwkList;
		// This sets the mode of this adapter only.
		this.isTeacherOrNot = isTeacherOrNot;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		// Counts the list for the current mode with no null check, so that list must have been
		// passed in non-null.
		return isTeacherOrNot ? mTeaSearchHwkList.size() : mStuSearchHwkList
				.size();
	}

	@Override
	public Object getItem(int position) {
		return isTeacherOrNot ? mTeaSearchHwkList.get(position)
				: mStuSearchHwkList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// Subviews are inflated and cached only when no view is recycled; otherwise the holder is
		// read back from the tag.
		if (convertView == null) {
			convertView = (RelativeLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.item_homework_manager_child, null);

			mViewHolder = new ViewHolder();
			mViewHolder.mItemLayout = (RelativeLayout) convertView
					.findViewById(R.id.homework_manager_child_layout);
			mViewHolder.mTitle = (TextView) convertView
					.findViewById(R.id.homework_manager_child_content);

			mViewHolder.mTeaBtnLayout = (LinearLayout) convertView
					.findViewById(R.id.homework_manager_teacher_button_layout);
			mViewHolder.mAssignImg = (ImageView) convertView
					.findViewById(R.id.homework_manager_child_assign);
			mViewHolder.mHandImg = (ImageView) convertView
					.findViewById(R.id.homework_manager_child_hand);
			mViewHolder.mMarkImg = (ImageView) convertView
					.findViewById(R.id.homework_manager_child_mark);
			mViewHolder.mStuStatusImg = (ImageView) convertView
					.findViewById(R.id.homework_manager_student_status);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// 设置背景颜色
		if (position % 2 == 0) {
			mViewHolder.mItemLayout
					.setBackgroundResource(R.drawable.child_item_bbg);
		} else {
			mViewHolder.mItemLayout
					.setBackgroundResource(R.drawable.child_item_wbg);
		}
		if (isTeacherOrNot) {
			mViewHolder.mTeaBtnLayout.setVisibility(View.VISIBLE);
			mViewHolder.mStuStatusImg.setVisibility(View.GONE);
			mViewHolder.mTitle.setText(mTeaSearchHwkList.get(position)
					.getHomeworkName());
		} else {
			mViewHolder.mStuStatusImg.setVisibility(View.VISIBLE);
			mViewHolder.mTeaBtnLayout.setVisibility(View.GONE);
			mViewHolder.mTitle.setText(mStuSearchHwkList.get(position)
					.getHomeworkName());
			String status = mStuSearchHwkList.get(position).getStatus();
			// A null or non-numeric status throws NumberFormatException, and values other than 0,
			// 1 and 2 keep the recycled view's icon.
			switch (Integer.valueOf(status)) {
			case 0:
				mViewHolder.mStuStatusImg
						.setImageResource(R.drawable.hwk_manager_stu_unfinished);// 未完成
				break;
			case 1:
				mViewHolder.mStuStatusImg
						.setImageResource(R.drawable.hwk_manager_stu_finish);// 完成未批阅
				break;
			case 2:
				mViewHolder.mStuStatusImg
						.setImageResource(R.drawable.hwk_manager_stu_mark);// 完成已批阅
				break;

			default:
				break;
			}
		}
		// The listener reads the list by the captured position only when the click happens, so it
		// uses whatever element sits at that index at that moment, not necessarily the one that
		// was bound.
		mViewHolder.mItemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				Bundle b = new Bundle();
				if (isTeacherOrNot) {
					msg.what = 400;
					b.putString("HomeWorkId", mTeaSearchHwkList.get(position)
							.getHomeworkId());
				} else {
					msg.what = 404;
					b.putString("HomeWorkId", mStuSearchHwkList.get(position)
							.getHomeworkId());
					b.putString("stuStatus", mStuSearchHwkList.get(position)
							.getStatus());
				}
				msg.setData(b);
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			}
		});

		// The teacher buttons read mTeaSearchHwkList. They are hidden in student mode, where that
		// list is null if the student constructor built the adapter.
		mViewHolder.mAssignImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 401;
				Bundle b = new Bundle();
				b.putString("HomeWorkId", mTeaSearchHwkList.get(position)
						.getHomeworkId());
				b.putString("GotoDetailsType", "assign");
				msg.setData(b);

				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			}
		});

		mViewHolder.mHandImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 402;
				Bundle b = new Bundle();
				b.putString("HomeWorkId", mTeaSearchHwkList.get(position)
						.getHomeworkId());
				b.putString("GotoDetailsType", "hand");
				msg.setData(b);

				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}

			}
		});

		mViewHolder.mMarkImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 403;
				Bundle b = new Bundle();
				b.putString("HomeWorkId", mTeaSearchHwkList.get(position)
						.getHomeworkId());
				b.putString("GotoDetailsType", "mark");
				msg.setData(b);

				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			}
		});
		return convertView;
	}

	/**
	 * One holder type serves both modes, matching the shared child layout.
	 */
	public class ViewHolder {
		RelativeLayout mItemLayout;
		TextView mTitle;

		LinearLayout mTeaBtnLayout;
		ImageView mAssignImg;
		ImageView mHandImg;
		ImageView mMarkImg;
		ImageView mStuStatusImg;
	}

}
