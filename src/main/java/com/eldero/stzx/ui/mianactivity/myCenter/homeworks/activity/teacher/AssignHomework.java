/*
 * Lets a teacher choose which students in each class receive a homework, then submits that choice.
 * onCreate reads the homework id, user id and token, wires the title bar and bottom buttons, and
 * requests the class and student list. The reply reaches mHandler, which stores it in
 * mTeaAssignDetailsInfo and rebuilds the expandable adapter. Tick messages also reach mHandler and
 * edit that same object in place, keeping each class's done count and each student's status ("0"
 * assigned, "1" not) in step before the adapter refreshes. Submit splits the students into
 * assigned and unassigned id lists and sends both; on success the screen closes with result code
 * 20.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity.teacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.handle.HomeworkAssignHandle;
import com.eldero.stzx.handle.TeaHomeworkTreatDetailsHandle;
import com.eldero.stzx.ui.adapter.AssignHomeworkExpandAdapter;
import com.eldero.stzx.ui.mianactivity.BaseExpandableListActivity;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.StudentInfo;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.TeaHomeworkTreatDetailsInfo;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.TeaHomeworkTreatDetailsItemInfo;
import com.eldero.stzx.ui.view.ExpandableListPageView;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AssignHomework extends BaseExpandableListActivity implements
		View.OnClickListener {
	// 标题头
	private TextView mTopTitle = null;// 标题内容
	private ImageView mTopBack = null;// 关闭按钮
	private ImageView mTopRight = null;// 全选按钮

	// //////////////////////////////////////////////////
	// 下部按钮
	private Button mConfirmBtn = null;// 提交
	private Button mResetBtn = null;// 重置

	// //////////////////////////////////////////////////
	// 列表数据实体类
	private TeaHomeworkTreatDetailsInfo mTeaAssignDetailsInfo = null;
	// 适配器
	private AssignHomeworkExpandAdapter mAssignAdapter = null;

	// 作业ID
	private String mHomeworkId = null;
	// 当前执行加载还是提交教师分配结果。true表示加载，false表示提交
	private boolean isLoadOrAssign = true;

	// 用户ID
	private String mUserId = null;
	// Token验证参数
	private String mToken = null;

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 处理勾选事件、数据加载结果和分配提交结果，失败提示由isLoadOrAssign决定
	private Handler mHandler = new Handler() {

		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// A tick message carries isGroupOrNot, groupPosition and isChecked, plus childPosition
			// for a student row; without a bundle the message does nothing.
			case 406:

				// 勾选状态变化事件

				Bundle bundle = msg.getData();
				if (bundle != null) {
					// 是否班级列表勾选事件
					boolean isGroupOrNot = bundle.getBoolean("isGroupOrNot");
					// The two refreshExpandListView overloads differ by arity: two arguments
					// handle a whole class, three handle one student.
					if (isGroupOrNot) {
						//班级列表勾选事件后的刷新处理
						refreshExpandListView(bundle.getInt("groupPosition"),
								bundle.getBoolean("isChecked"));
					} else {
						//子列表勾选事件后的刷新处理
						refreshExpandListView(bundle.getInt("groupPosition"),
								bundle.getInt("childPosition"),
								bundle.getBoolean("isChecked"));
					}
				}
				break;

			case 412:

				// 数据获取成功
				if (mTeaAssignDetailsInfo != null) {
					mTeaAssignDetailsInfo = null;
				}
				// The reply replaces the whole data object, so any ticks not yet submitted are
				// dropped; reset relies on this.
				mTeaAssignDetailsInfo = (TeaHomeworkTreatDetailsInfo) msg.obj;
				if (mTeaAssignDetailsInfo == null) {
					Toast.makeText(AssignHomework.this, "暂无数据", 1000)
							.show();
				} else {
					// An empty class list only triggers a warning and the flow continues.
					if (mTeaAssignDetailsInfo.getClassList().size() == 0) {
						Toast.makeText(AssignHomework.this, "暂无数据",
								1000).show();
					}
				}
				// This runs even for a null or empty reply, so the list is always rebuilt from the
				// latest response.
				showClassList();
				break;

			case 413:

				// 数据获取或提交失败
				if (isLoadOrAssign) {
					// isLoadOrAssign belongs to whichever request started last, so the same 413
					// code gets the load wording or the submit wording.
					Toast.makeText(AssignHomework.this, "获取数据失败，请重试！！",
							1000).show();
				} else {
					Toast.makeText(AssignHomework.this, "提交分配数据失败，请重试！！",
							1000).show();
				}
				break;

			case 414:

				// 提交分配结果成功

				Intent mIntent = new Intent();
				// The caller receives result code 20 here and also from the back button, so the
				// code alone does not show whether anything was submitted.
				setResult(20, mIntent);

				finish();

				Toast.makeText(AssignHomework.this, "提交分配数据成功！！",
						1000).show();
				break;

			default:
				break;
			}
		}
	};

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 重构父类方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assign_homework);

		// 取得作业ID--通过intent传进来
		mHomeworkId = getIntent().getStringExtra("HomeworkId");

		// 获取用户id和验证信息
		mUserId = SiTuTools.getUserId();
		// Both values are read before initAssignData, because its request sends them.
		mToken = SiTuTools.getToken();

		// 初始化标题栏
		initTopView();

		// 初始化加载数据
		initAssignData();
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 初始化视图元素

	/**
	 * 初始化标题栏
	 */
	private void initTopView() {

		mTopTitle = (TextView) findViewById(R.id.top_title);
		mTopTitle.setText("分配/重新分配");

		mTopBack = (ImageView) findViewById(R.id.top_back);
		mTopBack.setOnClickListener(this);
		mTopRight = (ImageView) findViewById(R.id.top_imageview_right);
		// The right-hand title image is shown and turned into the select-all button.
		mTopRight.setVisibility(View.VISIBLE);
		mTopRight.setBackgroundResource(R.drawable.top_allselected_img);
		mTopRight.setOnClickListener(this);

		mConfirmBtn = (Button) findViewById(R.id.assign_homework_confirm);
		mConfirmBtn.setOnClickListener(this);
		mResetBtn = (Button) findViewById(R.id.assign_homework_reset);
		mResetBtn.setOnClickListener(this);
	}

	/**
	 * 初始化加载数据
	 */
	private void initAssignData() {

		// This is set before the request so that a 413 reply is reported as a load failure.
		isLoadOrAssign = true;

		TeaHomeworkTreatDetailsHandle mTeaHomeworkTreatDetailsHandle = new TeaHomeworkTreatDetailsHandle(
				this, mHandler);
		// The cast requires the activity's expandable list to be an ExpandableListPageView; any
		// other list type throws ClassCastException.
		mTeaHomeworkTreatDetailsHandle
				.setElpv((ExpandableListPageView) getExpandableListView());
		// Here the user id comes before the homework id and the token, whereas the submit request
		// puts the token first, so the order must match each handle.
		mTeaHomeworkTreatDetailsHandle.loadData(
				409, "assign", mUserId,
				mHomeworkId, mToken, "1", "10");
	}

	/**
	 * 初始化分配列表
	 */
	private void showClassList() {
		if (mAssignAdapter != null) {
			mAssignAdapter = null;
		}
		// A new adapter is built for each reply, bound to the current data object and to mHandler.
		mAssignAdapter = new AssignHomeworkExpandAdapter(
				AssignHomework.this, mTeaAssignDetailsInfo, mHandler);
		// Only the first class is expanded; all the others start collapsed.
		setListAdapter(mAssignAdapter);
		// 展开第一个班级
		getExpandableListView().expandGroup(0);

	}

	/**
	 * 刷新列表---相应班级列表勾选事件
	 */
	private void refreshExpandListView(int groupPosition, boolean isChecked) {

		// 已分配人数
		int assignNum = Integer
				.valueOf(mTeaAssignDetailsInfo.getClassList()
						.get(groupPosition).getDoneNum());

		// Ticking a class sets its done count to the total, so totoalNum "30" becomes doneNum
		// "30"; unticking sets it to "0". Both strings go through Integer.valueOf, so a
		// non-numeric value throws NumberFormatException.
		if (isChecked) {
			// 如果已勾选
			assignNum = Integer.valueOf(mTeaAssignDetailsInfo.getClassList()
					.get(groupPosition).getTotoalNum());

			mTeaAssignDetailsInfo.getClassList().get(groupPosition)
					.setDoneNum(Integer.toString(assignNum));
		} else {
			// 如果已去勾选
			assignNum = 0;

			mTeaAssignDetailsInfo.getClassList().get(groupPosition)
					.setDoneNum(Integer.toString(assignNum));
		}

		// 刷新子列表
		changChildStates(groupPosition, isChecked);
		// The notify runs only after the class count and every student status have changed, so the
		// list redraws both at once.
		mAssignAdapter.notifyDataSetChanged();
	}

	private void changChildStates(int groupPosition, Boolean isChecked) {

		// Every student in the class receives the class's state: "0" when it is ticked and "1"
		// when it is not.
		for (int i = 0; i < mTeaAssignDetailsInfo.getClassList()
				.get(groupPosition).getStuInfoList().size(); i++) {
			if (isChecked) {
				// 如果已勾选
				mTeaAssignDetailsInfo.getClassList().get(groupPosition)
						.getStuInfoList().get(i).setStatus("0");
			} else {
				// 如果已去勾选
				mTeaAssignDetailsInfo.getClassList().get(groupPosition)
						.getStuInfoList().get(i).setStatus("1");
			}

		}

	}

	/**
	 * 刷新列表---相应子列表勾选事件
	 */
	private void refreshExpandListView(int groupPosition, int childPosition,
			boolean isChecked) {

		int assignNum = Integer.valueOf(mTeaAssignDetailsInfo.getClassList()
				.get(groupPosition).getDoneNum());
		// Ticking one student adds one to the count, so "5" becomes "6"; unticking subtracts one.
		if (isChecked) {
			// 如果已勾选
			assignNum++;

			mTeaAssignDetailsInfo.getClassList().get(groupPosition)
					.setDoneNum(Integer.toString(assignNum));
			mTeaAssignDetailsInfo.getClassList().get(groupPosition)
					.getStuInfoList().get(childPosition).setStatus("0");
		} else {
			// 如果已去勾选
			if (assignNum > 0) {
				// The guard keeps the count from going below zero, so "0" stays "0".
				assignNum--;
				mTeaAssignDetailsInfo.getClassList().get(groupPosition)
						.setDoneNum(Integer.toString(assignNum));
			}
			// The student's status is still set to "1" even when the count was already zero.
			mTeaAssignDetailsInfo.getClassList().get(groupPosition)
					.getStuInfoList().get(childPosition).setStatus("1");
		}

		mAssignAdapter.notifyDataSetChanged();
	}

	/**
	 * 提交分配结果
	 */
	private void submitAssignResult() {
		if (mTeaAssignDetailsInfo == null) {
			return;
		}
		// Later failure toasts now use the submit wording.
		isLoadOrAssign = false;

		ArrayList<Map<String, String>> assignList = new ArrayList<Map<String, String>>();
		ArrayList<Map<String, String>> notAssignList = new ArrayList<Map<String, String>>();

		for (int i = 0; i < mTeaAssignDetailsInfo.getClassList().size(); i++) {
			for (int j = 0; j < mTeaAssignDetailsInfo.getClassList().get(i)
					.getStuInfoList().size(); j++) {

				Map<String, String> mMap = new HashMap<String, String>();
				mMap.put("stuid", mTeaAssignDetailsInfo.getClassList().get(i)
						.getStuInfoList().get(j).getStuId());

				// Only the status "0" counts as assigned; any other status goes to notAssignList.
				// Each map holds the single key "stuid".
				if (mTeaAssignDetailsInfo.getClassList().get(i)
						.getStuInfoList().get(j).getStatus().equals("0")) {
					// 如果是已分配
					assignList.add(mMap);
				} else {
					// 如果是未分配
					notAssignList.add(mMap);
				}
			}

		}

		HomeworkAssignHandle mHomeworkAssignHandle = new HomeworkAssignHandle(
				this, mHandler);
		// This request sends the token first, then the user id and the homework id, followed by
		// the two lists.
		mHomeworkAssignHandle.loadData(409,
				mToken, mUserId, mHomeworkId, assignList, notAssignList);
	}

	/**
	 * 全选
	 */
	private void allChoose() {
		// Before any data has loaded, select-all does nothing.
		if (mTeaAssignDetailsInfo == null) {
			return;
		}

		for (int i = 0; i < mTeaAssignDetailsInfo.getClassList().size(); i++) {
			// 已分配人数等于总人数
			String assignNum = mTeaAssignDetailsInfo.getClassList().get(i)
					.getTotoalNum();

			// This applies the same rule as ticking a class, but to every class: doneNum copies
			// totoalNum and every student is set to "0".
			mTeaAssignDetailsInfo.getClassList().get(i).setDoneNum(assignNum);

			for (int j = 0; j < mTeaAssignDetailsInfo.getClassList().get(i)
					.getStuInfoList().size(); j++) {
				mTeaAssignDetailsInfo.getClassList().get(i).getStuInfoList()
						.get(j).setStatus("0");
			}
		}

		// The adapter is not null here, because the 412 branch builds it right after storing
		// non-null data.
		mAssignAdapter.notifyDataSetChanged();
	}

	/**
	 * 重置---重新加载数据
	 */
	private void reset() {

		// Reloading replaces the local edits with the server's copy when the 412 reply arrives.
		initAssignData();
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 按钮事件响应
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 关闭
		case R.id.top_back:

			Intent mIntent = new Intent();
			// Closing also returns result code 20, the same code as a successful submit.
			setResult(20, mIntent);

			finish();
			break;
		// 全选
		case R.id.top_imageview_right:

			allChoose();
			break;
		// 重置
		case R.id.assign_homework_reset:

			reset();
			break;
		// 提交
		case R.id.assign_homework_confirm:

			submitAssignResult();
			break;

		default:
			break;
		}
	}
}
