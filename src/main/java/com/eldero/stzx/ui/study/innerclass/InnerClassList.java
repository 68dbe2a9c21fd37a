/*
 * Shows the courses in one folder as a grid. It reads the folder name and id from the Intent and
 * requests the class list through StudyAsyncTask. It starts with an empty adapter and a visible
 * loading view. The listener callbacks hide the loader, then either add the returned items or
 * report an empty or failed result. Pending toasts are cancelled on pause and destroy.
 */
package com.eldero.stzx.ui.study.innerclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.InnerClassListResult;
import com.eldero.stzx.ui.adapter.InnerClassListAdapter;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.view.StudyTitleBarView;
import com.eldero.stzx.utils.ImageManagerUtils;
import com.eldero.stzx.utils.ToastUtil;
import com.eldero.stzx.utils.tools.ParamsTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：InnerClassList	功能：专业学科课程列表
 */
public class InnerClassList extends BaseActivity implements AsyncTaskListener {
	private StudyTitleBarView titleBar = null;
	private GridView inner_class_list_layout_lv = null;
	private List<InnerClassListResult.InnerClassBeanTemp> classDatas = null;
	private InnerClassListAdapter innerClassListAdapter = null;
	private View loading_view;
	private TextView hint_class;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inner_class_list_layout);
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		// The folder name becomes the title bar text and the folder id is the only request
		// parameter.
		String fileName = intent.getStringExtra("foldername");
		String fileId = intent.getStringExtra("folderId");
		System.out.println("fileId:" + fileId);
		
		new StudyAsyncTask(getActivity(), this, Operation.getClassList).execute(ParamsTools.getInnerClassListParam(fileId));
		titleBar = (StudyTitleBarView) findViewById(R.id.inner_class_list_layout_titlebar);
		titleBar.setCommonVisiable(View.GONE, View.GONE, View.GONE);

		titleBar.setLeftText(fileName);
		// 为Titlebar的返回健添加点击事件
		titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter starts empty and is filled later by addAll when the request completes.
		classDatas = new ArrayList<InnerClassListResult.InnerClassBeanTemp>();
		inner_class_list_layout_lv = (GridView) findViewById(R.id.inner_class_list_layout_gv);
		// Grid scrolling is handled by the shared pauseScrollListener from ImageManagerUtils.
		inner_class_list_layout_lv.setOnScrollListener(ImageManagerUtils.pauseScrollListener);
		innerClassListAdapter = new InnerClassListAdapter(this, classDatas, inner_class_list_layout_lv);
		inner_class_list_layout_lv.setAdapter(innerClassListAdapter);
		
		loading_view = findViewById(R.id.loading_view);
		loading_view.setVisibility(View.VISIBLE);
		hint_class = (TextView) findViewById(R.id.hint_class);
		
	}

	/**
	 * Only getClassList is handled. A null or empty list leaves the grid empty and shows a toast
	 * instead of the hint text.
	 */
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case getClassList:
			loading_view.setVisibility(View.GONE);
			InnerClassListResult innerClassListResult = (InnerClassListResult) baseDTO;
			if (innerClassListResult.getList() != null && innerClassListResult.getList().size() != 0) {
				innerClassListAdapter.addAll(innerClassListResult.getList());
			} else {
				ToastUtil.showMyToast("文件夹下没有文件!",getApplicationContext());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * On failure the loader is replaced by a persistent hint text rather than a toast, so the
	 * message stays on screen.
	 */
	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case getClassList:
			loading_view.setVisibility(View.GONE);
			hint_class.setVisibility(View.VISIBLE);
			hint_class.setText("获取课程失败，请稍后再试");
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		ToastUtil.cancelMyToast();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ToastUtil.cancelMyToast();
	}
}
