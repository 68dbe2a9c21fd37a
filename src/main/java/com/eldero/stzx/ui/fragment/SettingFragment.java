/*
 * Settings screen: after the activity is created it binds each row to onClick and shows the
 * installed version name. Rows open other activities, offer a role switch, start an update check,
 * or confirm logout. The update, logout and role-switch helpers are given the shared handler,
 * which reacts to codes 404 (logout done), 1 (update info), 3 (new package downloaded) and 5
 * (child list). The push switch stores its state under "isPush" and passes it to
 * MainActivity.initPushService. onDestroy dismisses any dialog still referenced.
 */
package com.eldero.stzx.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.ChildInfo;
import com.eldero.stzx.bean.response.FindChildRes;
import com.eldero.stzx.bean.response.UpdateBean;
import com.eldero.stzx.handle.LoginOutHandle;
import com.eldero.stzx.handle.UpdateHandle;
import com.eldero.stzx.ui.mianactivity.LoginActivity;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.ui.mianactivity.contacts.CollectingActivity;
import com.eldero.stzx.ui.mianactivity.service.UpdateService;
import com.eldero.stzx.ui.mianactivity.settings.activity.About;
import com.eldero.stzx.ui.mianactivity.settings.activity.ChangePassword;
import com.eldero.stzx.ui.mianactivity.settings.activity.PersonalInfo;
import com.eldero.stzx.ui.view.ChangeRoleDialog;
import com.eldero.stzx.ui.view.LoginOutDialog;
import com.eldero.stzx.ui.widget.MySlipSwitch;
import com.eldero.stzx.utils.ImUtil;
import com.eldero.stzx.utils.LocalDataCommend;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;
import java.util.List;

// 设置页面

public class SettingFragment extends Fragment implements View.OnClickListener {

	private MySlipSwitch mReceiveMsgSwitch = null; // 接收消息开关按钮

	private CheckBox mReceiveMsgChk = null;

	private RelativeLayout mPerInfoLayout = null; // 个人信息
	private RelativeLayout mChangePsdLayout = null; // 修改密码
	private RelativeLayout mRoleChangeLayout = null; // 身份切换
	private TextView mVersionTxt = null; // 版本信息
	private RelativeLayout mAboutLayout = null; // 关于
	private RelativeLayout mLogoutLayout = null; // 注销

	private RelativeLayout mCollectLayout = null; // 收藏
	private LoginOutDialog dialog;
	private Button versionBtn;
	private UpdateBean updateBean;
	private CharSequence items[] = null;
	private CharSequence itemId[] = null;
	private AlertDialog loginTypeDialog;
	private FindChildRes findChildRes;
	private UpdateHandle updateHandle;
	private AlertDialog childListDialog;
	private String childItem[] = null;
	private String childId[] = null;
	private List<ChildInfo> childInfoList;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.out.println(msg);
			switch (msg.what) {
			// Marks IsLoginSuc as "1", turns off LoginAuto, logs out of IM and opens
			// LoginActivity; the outer catch stops any failure, such as a host that is not a
			// MainActivity, from escaping the handler.
			case 404: // 注销成功
				try {
					MyApp.getInstance().saveString("IsLoginSuc", "1");
					Toast.makeText(getActivity(), "注销成功", Toast.LENGTH_LONG)
							.show(); // 显示消息

					List<String> userId = new ArrayList<String>();
					userId.add(SiTuTools.getUserId());
					// dialog is null if it was already cancelled; this inner catch keeps the
					// remaining logout steps running in that case.
					try {
						dialog.dismiss();
						dialog = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
					MyApp.getInstance().saveBoolean("LoginAuto", false);
					ImUtil.logout((MainActivity) getActivity());
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 1: // 更新版本
				updateBean = (UpdateBean) msg.obj;

				// Status "1" offers an upgrade and keeps the activity either way; status "2"
				// finishes the activity on both upgrade and cancel. Any other status only shows
				// the up-to-date toast.
				if ("1".equals(updateBean.getStatus())
						|| "2".equals(updateBean.getStatus())) {
					updateHandle.forceCloseProgress();

					new AlertDialog.Builder(getActivity())
							.setTitle("版本升级")
							.setMessage("选择更新")
							.setPositiveButton("升级",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											Intent intent = new Intent();
											// The download address from the update response is
											// handed to UpdateService in the "url" extra.
											intent.putExtra("url",
													updateBean.getUrl());
											intent.setClass(getActivity(),
													UpdateService.class);

											getActivity().startService(intent);
											dialog.dismiss();

											if (!"1".equals(updateBean
													.getStatus())) {
												getActivity().finish();
											}
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											if ("2".equals(updateBean
													.getStatus())) {
												getActivity().finish();
											}
										}
									}).show();

				} else {
					Toast.makeText(getActivity(), "已是最新版本", Toast.LENGTH_LONG)
							.show();
				}

				break;
			case 3: // 下载新版成功
				new AlertDialog.Builder(getActivity())
						.setTitle("升级")
						.setMessage("版本下载成功，是否安装？")
						.setPositiveButton(
								getString(R.string.confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										// Uses the UpdateHandle stored by the latest updateReq
										// call.
										updateHandle.instatllApk();
									}
								})
						.setNegativeButton(
								getString(R.string.cancle),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {

									}
								}).show();

				break;

			case 5: // 查找孩子
				// The list is also stored in LoginSuccessInfo, where PersionCenterFragment reads
				// it; the first child becomes current, and an empty list leaves the previous
				// childId and childName unchanged.
				findChildRes = (FindChildRes) msg.obj;

				childInfoList = findChildRes.getChildList();
				LoginSuccessInfo.getInstance().childInfoList = childInfoList;

				if (childInfoList.size() > 0) {
					LoginSuccessInfo.getInstance().childId = childInfoList
							.get(0).getChildId();
					LoginSuccessInfo.getInstance().childName = childInfoList
							.get(0).getChildName();
				}

				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_setting, null);
	}

	/**
	 * Runs after onCreateView, so getView() is non-null when initView looks up the rows.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		mReceiveMsgSwitch = (MySlipSwitch) getView().findViewById(
				R.id.setting_receive_msg_myslipswitch);

		mReceiveMsgSwitch.setImageResource(R.drawable.setting_switch_on,
				R.drawable.setting_switch_off, R.drawable.setting_switch_btn);
		// Starts from the saved "isPush" value, defaulting to on when nothing was saved.
		mReceiveMsgSwitch.updateSwitchState(LocalDataCommend
				.getOriginalBoolean(getActivity(), "isPush", true));
		mReceiveMsgSwitch.setOnSwitchListener(new onTouchImpl());

		mReceiveMsgChk = (CheckBox) getView().findViewById(
				R.id.setting_receive_msg_checkbox);
		mReceiveMsgChk
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
					}
				});

		mPerInfoLayout = (RelativeLayout) getView().findViewById(
				R.id.setting_personalinfo_layout);
		mPerInfoLayout.setOnClickListener(this);
		mChangePsdLayout = (RelativeLayout) getView().findViewById(
				R.id.setting_changepassword_layout);
		mChangePsdLayout.setOnClickListener(this);
		mRoleChangeLayout = (RelativeLayout) getView().findViewById(
				R.id.setting_changerole_layout);
		mRoleChangeLayout.setOnClickListener(this);
		mVersionTxt = (TextView) getView().findViewById(
				R.id.setting_version_info);
		mAboutLayout = (RelativeLayout) getView().findViewById(
				R.id.setting_about_layout);
		mAboutLayout.setOnClickListener(this);
		mLogoutLayout = (RelativeLayout) getView().findViewById(
				R.id.setting_logout_layout);
		mLogoutLayout.setOnClickListener(this);

		versionBtn = (Button) getView().findViewById(R.id.setting_version_btn);
		versionBtn.setOnClickListener(this);
		mCollectLayout = (RelativeLayout) getView().findViewById(
				R.id.setting_collect_layout);
		mCollectLayout.setOnClickListener(this);
		getView().findViewById(R.id.top_back).setOnClickListener(this);
		
		// The role-switch row is shown only when isChangeRole is true.
		if (!LoginSuccessInfo.getInstance().isChangeRole) { // true: 具有多个身份
			mRoleChangeLayout.setVisibility(View.GONE);
		} else {
			mRoleChangeLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		// 获取版本信息
		getVersionInfo();
	}

	/**
	 * 获取版本信息
	 */
	private void getVersionInfo() {
		PackageManager manager;
		PackageInfo info = null;
		manager = getActivity().getPackageManager();
		try {
			// Flags 0 fetch only basic package info; versionName "1.2" is shown as "v1.2". If the
			// lookup fails the text keeps its layout default.
			info = manager.getPackageInfo(getActivity().getPackageName(), 0);
			String version = info.versionName;
			Log.e("Settings", "current version = " + version);

			mVersionTxt.setText("v" + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			((MainActivity) getActivity()).backFragment();
			break;
		case R.id.setting_personalinfo_layout: {
			// 个人信息
			Intent mPerIntent = new Intent();
			mPerIntent = new Intent(getActivity(), PersonalInfo.class);
			startActivity(mPerIntent);
			break;
		}
		case R.id.setting_collect_layout: {
			// 收藏
			Intent mCollectIntent = new Intent(
					getActivity().getApplicationContext(), CollectingActivity.class);
			startActivity(mCollectIntent);
			
			break;
		}
		case R.id.setting_changepassword_layout: {
			// 修改密码
			Intent mChgPsdntent = new Intent();
			mChgPsdntent = new Intent(getActivity(), ChangePassword.class);
			startActivity(mChgPsdntent);
			break;
		}
		case R.id.setting_changerole_layout: {
			// 身份切换
			showLoginType(LoginSuccessInfo.getInstance().responceStatus); // 修改显示身份列表
			break;
		}
		case R.id.setting_version_btn: {
			// 更新版本
			updateReq();
			break;
		}
		case R.id.setting_about_layout: {
			// 关于
			Intent mAboutIntent = new Intent();
			mAboutIntent = new Intent(getActivity(), About.class);
			startActivity(mAboutIntent);
			break;
		}
		case R.id.setting_logout_layout: {
			// 注销
			showLoginOutDialog();
			break;
		}
		}
	}

	// 进行更新请求
	private void updateReq() {
		// A new UpdateHandle replaces any earlier one on each click, so messages 1 and 3 act on
		// the most recent request.
		updateHandle = new UpdateHandle(getActivity(), handler);
		updateHandle.initRequestParam();
	}

	
	/**
	 * 选择登录身份
	 * @param statue
	 */
	
	private void showLoginType(String statue) {
		String id = LoginSuccessInfo.getInstance().userStatus;
		int checkId = 0;

		// Status "3" offers student/teacher, "5" student/parent, "6" teacher/parent and "7" all
		// three; itemId holds the matching userStatus codes 1, 2 and 4. checkId preselects the
		// current role, e.g. status "7" with userStatus "2" selects index 1. Any other status
		// leaves items and itemId as they were, with checkId 0.
		if (statue.equals("3")) {
			items = new CharSequence[] { "学生", "老师" };
			itemId = new CharSequence[] { "1", "2" };
			if (id.equals("1")) {
				checkId = 0;
			} else {
				checkId = 1;
			}
		} else if (statue.equals("5")) {
			items = new CharSequence[] { "学生", "家长" };
			itemId = new CharSequence[] { "1", "4" };
			if (id.equals("1")) {
				checkId = 0;
			} else {
				checkId = 1;
			}
		} else if (statue.equals("6")) {
			items = new CharSequence[] { "老师", "家长" };
			itemId = new CharSequence[] { "2", "4" };
			if (id.equals("2")) {
				checkId = 0;
			} else {
				checkId = 1;
			}
		} else if (statue.equals("7")) {
			items = new CharSequence[] { "学生", "老师", "家长" };
			itemId = new CharSequence[] { "1", "2", "4" };
			if (id.equals("1")) {
				checkId = 0;
			} else if (id.equals("2")) {
				checkId = 1;
			} else {
				checkId = 2;
			}
		}

		ChangeRoleDialog changeRolDialog = new ChangeRoleDialog(getActivity(),
				R.style.ChangeRoleDialog, items, itemId, handler, "1");
		changeRolDialog.setCheckId(checkId);
		changeRolDialog.show();

	}

	// 切换孩子
	private void showChildList() {
		// childItem and childId are parallel arrays filled in list order; checkId ends at the last
		// child whose name matches the current childName, e.g. names [A, B] with current B gives
		// 1, and stays 0 when none match.
		childItem = new String[childInfoList.size()];
		childId = new String[childInfoList.size()];
		int checkId = 0;
		String childName = LoginSuccessInfo.getInstance().childName;

		for (int i = 0; i < childInfoList.size(); i++) {
			childItem[i] = childInfoList.get(i).getChildName();
			childId[i] = childInfoList.get(i).getChildId();
			if (childName.equals(childInfoList.get(i).getChildName())) {
				checkId = i;
			}
		}

		childListDialog = new AlertDialog.Builder(getActivity())
				.setSingleChoiceItems(childItem, checkId,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int item) {
								// item indexes both parallel arrays, so the stored name and id
								// always belong to the same child.
								LoginSuccessInfo.getInstance().childName = childItem[item]
										.toString();
								LoginSuccessInfo.getInstance().childId = childId[item]
										.toString();
								childListDialog.dismiss();
							}
						}).create();

		childListDialog.setCanceledOnTouchOutside(true);
		childListDialog.show();
	}

	/**
	 * 弹出注销页面
	 */
	private void showLoginOutDialog() {
		// A new dialog is built on every call; its confirm button sends the logout request with
		// the stored token and user id, and message 404 later dismisses it.
		dialog = new LoginOutDialog(getActivity(), R.style.LoginOutDialog);
		dialog.show();
		dialog.getSure().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				LoginOutHandle loginOutHandle = new LoginOutHandle(
						getActivity(), handler);
				loginOutHandle.LoginOutReq(SiTuTools.getToken(),
						SiTuTools.getUserId());

			}
		});
		dialog.getCancle().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Clearing the field lets onDestroy and the 404 case skip a dialog that is already
				// gone.
				dialog = null;
			}
		});
	}

	@Override
	public void onDestroy() {
		// Dismissing dialogs here keeps their windows from outliving the destroyed fragment.
		super.onDestroy();
		if (loginTypeDialog != null) {
			loginTypeDialog.dismiss();
			loginTypeDialog = null;
		}
		if (childListDialog != null) {
			childListDialog.dismiss();
			childListDialog = null;
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	class onTouchImpl implements MySlipSwitch.OnSwitchListener {
		public onTouchImpl() {
		}

		@Override
		public void onSwitched(boolean isSwitchOn) {
			// Saved under the same "isPush" key that initView reads, so the switch keeps its state
			// across screens.
			LocalDataCommend.saveOriginalBoolean(getActivity(), "isPush",
					isSwitchOn);
			MainActivity.initPushService(getActivity(), isSwitchOn);
		}
	}
}
