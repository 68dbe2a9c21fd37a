/*
 * Lists class structures fetched from the server and opens OrganizationListInf for the one the
 * user taps. onCreate builds the views and an empty list, then starts a StudyAsyncTask for
 * getStructureList with the token parameters. When the task finishes, onFinsh replaces the lists
 * field and refreshes MyAdapter. MyAdapter reads that field on every call, so the new data shows
 * without a new adapter. A failed request shows a toast, and onDestroy cancels any toast still
 * shown.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.bean.GradeBean;
import com.eldero.stzx.bean.StuctureBean;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.view.StudyTitleBarViewCenter;
import com.eldero.stzx.utils.ToastUtil;
import com.eldero.stzx.utils.ViewHolder;
import com.eldero.stzx.utils.tools.ParamsTools;

import java.util.ArrayList;

public class ChooseLevel extends BaseActivity implements AsyncTaskListener {
	private StudyTitleBarViewCenter choose_level_layout_titlebar = null;
	private ListView choose_level_layout_lv = null;
	private ArrayList<GradeBean> lists = null;
	private MyAdapter myAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_level_layout);

		initView();
		initData();
	}

	private void initData() {
		// The task reports back to this activity through onFinsh or onError, which are the only
		// places lists is replaced or an error is shown.
		new StudyAsyncTask(getActivity(), this, Operation.getStructureList)
				.execute(ParamsTools.getTokenParam());
	}

	private void initView() {
		choose_level_layout_lv = (ListView) findViewById(R.id.choose_level_layout_lv);
		choose_level_layout_titlebar = (StudyTitleBarViewCenter) findViewById(R.id.choose_level_layout_titlebar);
		choose_level_layout_titlebar.setCommonVisiable(View.GONE, View.GONE,
				View.GONE);
		choose_level_layout_titlebar.setLeftText("选择班级");
		choose_level_layout_titlebar
				.setBtnLeftOnclickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Starts with an empty list so the adapter reports zero rows until the request completes.
		lists = new ArrayList<GradeBean>();
		myAdapter = new MyAdapter();
		choose_level_layout_lv.setAdapter(myAdapter);
		choose_level_layout_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The next screen receives the tapped entry's name and id, plus
						// "ChooseLevel" under fromWhichActivity to identify this screen as the
						// caller.
						Intent intentToGroup = new Intent(ChooseLevel.this,
								OrganizationListInf.class);
						intentToGroup.putExtra("name", lists.get(position).getName());
						intentToGroup.putExtra("id", lists.get(position).getId());
						intentToGroup.putExtra("fromWhichActivity",
								ChooseLevel.class.getSimpleName());
						startActivity(intentToGroup);
					}
				});

	}

	/**
	 * Always reads the outer lists field rather than keeping its own copy, so replacing that field
	 * and calling notifyDataSetChanged is enough to refresh.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is given; recycled rows just get their
			// text reset below.
			if (convertView == null) {
				convertView = LayoutInflater.from(ChooseLevel.this).inflate(
						R.layout.choose_level_layout_item, parent, false);
			}
			TextView choose_position_layout_common_item_city = ViewHolder.get(
					convertView, R.id.choose_level_layout_item_tv);
			choose_position_layout_common_item_city.setText(lists.get(position)
					.getName());

			return convertView;
		}

	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// The result is cast to StuctureBean, and its structure list becomes the new backing data
		// for the adapter.
		StuctureBean result = (StuctureBean)baseDTO;
		lists = result.getStructureList();
		myAdapter.notifyDataSetChanged();
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		ToastUtil.showMyToast("获取数据失败,请稍后再试!",
				getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the toast so a pending error message does not outlive the screen.
		ToastUtil.cancelMyToast();
	}
}
