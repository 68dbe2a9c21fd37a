/*
 * Feeds an expandable list of classes, each expanding to its students, from one homework-treatment
 * details object: its class list supplies the groups, and each class's student list supplies the
 * children. The type string given at construction is one of "assign", "hand" or "mark" as tested
 * below. Together with each student's status "0" or "1", it decides which state image a row shows.
 * Tapping a student row builds a Bundle with the student id and two flags and posts it to the
 * supplied handler, which decides what to open. Group and child ids are plain positions.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.StudentInfo;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.TeaHomeworkTreatDetailsInfo;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.TeaHomeworkTreatDetailsItemInfo;
import com.loopj.android.image.SmartImageView;

/**
 * 作业(批改情况信息)Adapter
 * 
 */
public class HomeworkTreatDetailsExpandAdapter extends BaseExpandableListAdapter {

	/**
	 * 上下文
	 */
	private Context mContext = null;

	/**
	 * 老师作业批改情况详情信息
	 */
	private TeaHomeworkTreatDetailsInfo mTeaHomeworkTreatDetailsInfo = null;

	/**
	 * 点击学生时接收消息的handler
	 */
	private Handler mHandler = null;

	/**
	 * 作业Handler类型
	 */
	private String mTreatDetailType = null;

	/**
	 * 自定义构造函数
	 * 
	 * @param context
	 * @param treatDetailInfo
	 * @param handler
	 * @param treatDetailType
	 */
	public HomeworkTreatDetailsExpandAdapter(Context context,
			TeaHomeworkTreatDetailsInfo treatDetailInfo, Handler handler,
			String treatDetailType) {
		this.mContext = context;
		mTeaHomeworkTreatDetailsInfo = treatDetailInfo;
		this.mHandler = handler;
		// Neither the details object nor the type is checked here; later calls dereference both,
		// so both must be non-null.
		this.mTreatDetailType = treatDetailType;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the class list and then the student list directly, so out-of-range positions
		// throw; the list view asks only within the counts reported below.
		return mTeaHomeworkTreatDetailsInfo.getClassList().get(groupPosition)
				.getStuInfoList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		childViewHolder mHolder;
		// The row is inflated once and its holder kept in the view tag. Recycled rows reuse it, so
		// every field that differs between students has to be set again on each bind.
		if (convertView == null) {
			convertView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
					R.layout.item_homework_treat_details_child, null);
			mHolder = new childViewHolder();
			mHolder.mChildLayout = (RelativeLayout) convertView
					.findViewById(R.id.homework_treat_details_child_layout);
			mHolder.mUserImg = (SmartImageView) convertView
					.findViewById(R.id.homework_treat_details_child_image);
			mHolder.mStudentName = (TextView) convertView
					.findViewById(R.id.homework_treat_details_child_name);
			mHolder.mTreatState = (ImageView) convertView
					.findViewById(R.id.homework_treat_details_child_treatstate);
			mHolder.mHandedTime = (TextView) convertView
					.findViewById(R.id.homework_treat_details_child_hand_time);
			convertView.setTag(mHolder);
		} else {
			mHolder = (childViewHolder) convertView.getTag();
		}

		// Stripes alternate by position inside the group, so each class starts again with the even
		// background: children 0 and 2 get the wbg drawable, child 1 gets bbg.
		if (childPosition % 2 == 0) {
			mHolder.mChildLayout
					.setBackgroundResource(R.drawable.homework_manager_wbg);
		} else {
			mHolder.mChildLayout
					.setBackgroundResource(R.drawable.homework_manager_bbg);
		}

		final StudentInfo mStudentInfo = (StudentInfo) getChild(groupPosition,
				childPosition);

		mHolder.mUserImg.setImageUrl(mStudentInfo.getHeadUrl(), 80, 80);
		mHolder.mStudentName.setText(mStudentInfo.getStuName());
		// Status is trimmed before comparing, so " 0" matches "0"; a null status would throw here.
		String statusStr = mStudentInfo.getStatus().trim();

		// Status "0" and "1" pick a done or not-done image for the current type. Any other status,
		// or an unrecognised type, leaves the image the recycled row already had.
		if (statusStr.equals("0")) {// 已经做了作业、部分做 已做 或者是已交（手动）
			if (mTreatDetailType.equals("assign")) {// 从布置作业跳转过来
				mHolder.mTreatState.setBackgroundResource(R.drawable.assign_img);
			} else if (mTreatDetailType.equals("hand")) {// 从已经交作业跳转过来
				mHolder.mTreatState.setBackgroundResource(R.drawable.handed_img);
				// Only the "hand" type touches the hand-in time: it is shown for status "0" and
				// hidden for "1". Other types leave its visibility as it was.
				mHolder.mHandedTime.setVisibility(View.VISIBLE);
				mHolder.mHandedTime.setText(mStudentInfo.getTime());
			} else if (mTreatDetailType.equals("mark")) {// 从批改跳转过来
				mHolder.mTreatState.setBackgroundResource(R.drawable.mark_img);
			}
		} else if (statusStr.equals("1")) {// 因为就两种状态
			if (mTreatDetailType.equals("assign")) {// 从布置作业跳转过来
				mHolder.mTreatState
						.setBackgroundResource(R.drawable.unassign_img);
			} else if (mTreatDetailType.equals("hand")) {// 从已经交作业跳转过来
				mHolder.mHandedTime.setVisibility(View.GONE);
				mHolder.mTreatState
						.setBackgroundResource(R.drawable.unhanded_img);
			} else if (mTreatDetailType.equals("mark")) {// 从批改跳转过来
				mHolder.mTreatState
						.setBackgroundResource(R.drawable.unmark_img);
			}
		}
		// A new listener is set on each bind so that it captures this row's final positions; the
		// student is read again through getChild when tapped.
		mHolder.mChildLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				StudentInfo mStudentInfo = (StudentInfo) getChild(
						groupPosition, childPosition);
				// 向handler发送消息(告诉查看作业的具体情况)
				Message msg = new Message();
				// The receiving handler tells this message apart by its what code.
				msg.what = 405;
				Bundle b = new Bundle();
				b.putString("StudentId", mStudentInfo.getStuId());// 学生id
				String stuStatus = mStudentInfo.getStatus().trim();
				// By type and status: "assign" sets isGoToDetail false for "1", true otherwise,
				// and isNeedMarkOrNot always false. "hand" and "mark" always set isGoToDetail
				// true; isNeedMarkOrNot is true for "hand" when status is "0", and for "mark" when
				// it is not "0". For example, "mark" with status "1" gives isGoToDetail true and
				// isNeedMarkOrNot true. An unrecognised type sends only the student id.
				if (mTreatDetailType.equals("assign")) {
					// 如果是已经做了的作业 则去查看作业详情页面
					if (stuStatus.equals("1")) {
						// 是否需要跳转页面(需要跳转页面Or不需要跳转页面)
						b.putBoolean("isGoToDetail", false);
					} else {
						// 是否需要跳转页面(需要跳转页面Or不需要跳转页面)
						b.putBoolean("isGoToDetail", true);
					}
					// 是否需要批改作业(需要批改Or不需要批改)
					b.putBoolean("isNeedMarkOrNot", false);
				} else if (mTreatDetailType.equals("hand")) {
					if (stuStatus.equals("0")) {
						b.putBoolean("isNeedMarkOrNot", true);
					} else {
						b.putBoolean("isNeedMarkOrNot", false);
					}
					b.putBoolean("isGoToDetail", true);// 需要跳转页面
				} else if (mTreatDetailType.equals("mark")) {
					// 如果是已经做了的作业 表示已经批改好了
					if (stuStatus.equals("0")) {
						b.putBoolean("isNeedMarkOrNot", false);
					} else {
						b.putBoolean("isNeedMarkOrNot", true);
					}
					b.putBoolean("isGoToDetail", true);// 需要跳转页面
				}
				msg.setData(b);
				// Without a handler the tap does nothing.
				if (null != mHandler) {
					mHandler.sendMessage(msg);// 发送消息
				}
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// With no classes this returns 0; otherwise the count is the size of that class's student
		// list.
		return mTeaHomeworkTreatDetailsInfo.getClassList().size() > 0 ? mTeaHomeworkTreatDetailsInfo
				.getClassList().get(groupPosition).getStuInfoList().size()
				: 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mTeaHomeworkTreatDetailsInfo.getClassList().get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mTeaHomeworkTreatDetailsInfo.getClassList().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		groupViewHolder mHolder;
		if (convertView == null) {
			convertView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
					R.layout.item_homework_treat_details_group, null);
			mHolder = new groupViewHolder();
			mHolder.mImage = (ImageView) convertView
					.findViewById(R.id.homework_treat_details_group_image);
			mHolder.mClassName = (TextView) convertView
					.findViewById(R.id.homework_treat_details_group_classname);
			mHolder.mTrearNum = (TextView) convertView
					.findViewById(R.id.homework_treat_details_group_assign_num);
			mHolder.mTotalNum = (TextView) convertView
					.findViewById(R.id.homework_treat_details_group_total_num);
			convertView.setTag(mHolder);
		} else {
			mHolder = (groupViewHolder) convertView.getTag();
		}

		mHolder.mImage.setVisibility(View.VISIBLE);
		// The arrow drawable follows the expanded state, so the header shows whether its students
		// are listed.
		if (isExpanded) {
			mHolder.mImage.setImageResource(R.drawable.pc_narrow_click);
		} else {
			mHolder.mImage.setImageResource(R.drawable.pc_narrow);
		}

		TeaHomeworkTreatDetailsItemInfo mTeaHomeworkTreatDetailsItemInfo = (TeaHomeworkTreatDetailsItemInfo) getGroup(groupPosition);
		mHolder.mClassName.setText(mTeaHomeworkTreatDetailsItemInfo
				.getClassname());
		mHolder.mTrearNum.setText(mTeaHomeworkTreatDetailsItemInfo
				.getDoneNum());
		mHolder.mTotalNum.setText(mTeaHomeworkTreatDetailsItemInfo
				.getTotoalNum());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift when the lists change, so they are reported as unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Holder for the class header views, kept in the header's tag.
	 */
	public class groupViewHolder {
		ImageView mImage;// 经常作业 图标
		TextView mClassName;// 班级名字
		TextView mTrearNum;// 已经做的数目
		TextView mTotalNum;// 班级的总数
	}

	/**
	 * Holder for a student row; mTreatState shows the state image and mHandedTime the hand-in
	 * time.
	 */
	public class childViewHolder {
		RelativeLayout mChildLayout;// 整体布局
		SmartImageView mUserImg;// 用户头像
		TextView mStudentName;// 学生姓名
		ImageView mTreatState;
		TextView mHandedTime;
	}
}
