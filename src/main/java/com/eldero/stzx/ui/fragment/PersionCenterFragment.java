/*
 * Shows a personal-center grid whose modules depend on the logged-in role. Each onStart rebuilds
 * the view references, picks a MyCenterManager role from LoginSuccessInfo.userStatus and fills the
 * grid with that role's currentModules; tapping a cell starts that module's activity. For the
 * parent role a child selector is shown, and its popup list writes the chosen child's name and id
 * back into LoginSuccessInfo. onStop calls dispose, which nulls every view and data field, so
 * onStart must run again before any click handler can use them.
 */
package com.eldero.stzx.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.ChildInfo;
import com.eldero.stzx.ui.adapter.GridListAdapter;
import com.eldero.stzx.ui.adapter.PopupWindowAdapter;
import com.eldero.stzx.ui.mianactivity.myCenter.MyCenterManager;

import java.util.List;

/**
 * 个人中心
 */
public class PersionCenterFragment extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private RelativeLayout childNameRl;// 选择孩子的布局
	private TextView childNameTxt;// 孩子名字
	/**
	 * Flipped by changPopState and cleared by the popup's dismiss listener, so a popup closed by
	 * an outside touch leaves the next selector click opening it again.
	 */
	private boolean isOpenPop = false;
	private MyCenterManager myCenterManager;
	private PopupWindow window;
	private GridView gridView;
	private List<ChildInfo> childInfoList;// 孩子列表信息

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root layout params of fragment_3 are not resolved
		// against the container.
		return inflater.inflate(R.layout.fragment_3, null);
	}

	// 初始化界面
	private void initView() {
		myCenterManager = MyCenterManager.getInstance();
		childNameRl = (RelativeLayout) getView().findViewById(
				R.id.fragment3_spinner_ly);
		childNameTxt = (TextView) getView().findViewById(
				R.id.fragment3_spinner_txt);
		gridView = (GridView) getView().findViewById(R.id.gridview);
		childNameTxt.setText(LoginSuccessInfo.getInstance().childName);
		childNameRl.setOnClickListener(this);
	}

	/**
	 * 释放内存
	 */
	public void dispose() {
		if (window != null) {
			window.dismiss();
		}
		window = null;
		gridView = null;
		childNameTxt = null;
		childNameRl = null;
		myCenterManager = null;
		childInfoList = null;
	}

	@Override
	public void onStop() {
		super.onStop();
		dispose();
	}

	@Override
	public void onStart() {
		super.onStart();
		initView();

		// Role codes: "1" student, "2" teacher, "4" parent; any other value, including null, falls
		// through to the teacher role.
		String loginRole = LoginSuccessInfo.getInstance().userStatus;
		if ("1".equals(loginRole)) {
			// 初始化学生版
			myCenterManager.initRole(MyCenterManager.Role.student);
		} else if ("2".equals(loginRole)) {
			// 初始化老师版
			myCenterManager.initRole(MyCenterManager.Role.teacher);
		} else if ("4".equals(loginRole)) {
			// 初始化家长版
			myCenterManager.initRole(MyCenterManager.Role.patriarch);
		} else {
			// 初始化老师版
			myCenterManager.initRole(MyCenterManager.Role.teacher);
		}
		gridView.setAdapter(new GridListAdapter(getActivity(),
				myCenterManager.currentModules));
		gridView.setOnItemClickListener(this);
		// 处理角色信息
		if (myCenterManager.current_role != null) {
			switch (myCenterManager.current_role) {
			case patriarch:
				// 家长显示孩子选择
				childNameRl.setVisibility(View.VISIBLE);
				childInfoList = LoginSuccessInfo.getInstance().childInfoList;
				break;

			default:
				childNameRl.setVisibility(View.INVISIBLE);
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int location,
			long arg3) {
		// location indexes the same currentModules list that was given to GridListAdapter, so grid
		// positions and modules line up.
		startActivity(new Intent(getActivity(), myCenterManager.currentModules.get(location).changeActivity));
	}

	/**
	 * 弹出孩子选择窗口
	 * 
	 * @param v
	 * @param tx
	 *            窗口下拉所依附的控件
	 */
	private void popAwindow(View v, final TextView tx) {
		Context context = getActivity();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popupwindow_listview, null);
		ListView popupwindowListView = (ListView) layout
				.findViewById(R.id.popwindow_listview);

		// Popup width and height come from dimension resources, truncated to whole pixels.
		int x = (int) context.getResources().getDimension(R.dimen.pop_x);
		int y = (int) context.getResources().getDimension(R.dimen.pop_y);
		window = new PopupWindow(layout, x, y);

		PopupWindowAdapter popupwindowAdapter = new PopupWindowAdapter(context,
				childInfoList);
		popupwindowListView.setAdapter(popupwindowAdapter);
		popupwindowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is a position in the adapter built over childInfoList, so it indexes that
				// list directly.
				LoginSuccessInfo.getInstance().childName = childInfoList.get(
						arg2).getChildName();
				LoginSuccessInfo.getInstance().childId = childInfoList.get(arg2)
						.getChildId();
				childNameTxt.setText(LoginSuccessInfo.getInstance().childName);
				window.dismiss();
			}
		});
		window.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.popupwindow_bg));
		// Focusable plus outside-touchable lets a tap outside the list dismiss the popup, which
		// fires the listener below and resets isOpenPop.
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				isOpenPop = false;
			}
		});
		window.showAsDropDown(tx, 0, 0);
	}

	/**
	 * 切换弹出窗口的显示状态
	 * 
	 * @param v
	 * @param tx
	 */
	public void changPopState(View v, final TextView tx) {
		// Each toggle from closed builds a new PopupWindow; from open it only dismisses. Example:
		// first click false→true opens, second click true→false dismisses.
		this.isOpenPop = !this.isOpenPop;
		if (this.isOpenPop) {
			popAwindow(v, tx);
		} else {
			if (window != null) {
				window.dismiss();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment3_spinner_ly: {
			// 孩子布局
			if (childInfoList != null && childInfoList.size() > 1) {
				changPopState(childNameRl, childNameTxt);
			}
			break;
		}

		default:
			break;
		}
	}

}
