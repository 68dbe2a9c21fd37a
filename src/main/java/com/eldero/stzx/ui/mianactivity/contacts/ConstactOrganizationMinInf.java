/*
 * Lists the organizations the current user belongs to and opens the next level for a chosen one.
 * onCreate must call initView before initData, because initData shows the ProgressDialog that
 * initView creates. initData then runs a StudyAsyncTask for Operation.belongToStructure with the
 * token parameter. The task reports back through onFinsh or onError, and both dismiss the dialog.
 * On success, the returned structure list fills beyondsGrade and the MyAdapter built on it, and a
 * row click sends that entry's name and id to OrganizationListInf.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import android.app.ProgressDialog;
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
import com.eldero.stzx.dto.param.BaseParam;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.view.StudyTitleBarViewCenter;
import com.eldero.stzx.utils.DateUtlis;
import com.eldero.stzx.utils.MyLog;
import com.eldero.stzx.utils.ToastUtil;
import com.eldero.stzx.utils.ViewHolder;
import com.eldero.stzx.utils.tools.ParamsTools;

import java.util.ArrayList;
import java.util.List;

public class ConstactOrganizationMinInf extends BaseActivity implements AsyncTaskListener {

	private StudyTitleBarViewCenter organization_min_layout_titlebar = null;//标题栏
	private ListView my_group = null;//我的群组
	private MyAdapter adapter = null;//适配器
	private ProgressDialog pd = null;//圆形进度条
	/**
	 * Stays null until the belongToStructure result arrives. The click handler can index it safely
	 * because rows only exist after the adapter is set from this same list.
	 */
	private ArrayList<GradeBean> beyondsGrade = null;//机构列表  没父结构

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.constact_organization_min_inf_layout);

		initView();
		initData();
	}

	/**
	 * 获取数据
	 *
	 */
	private void initData() {
		//显示圆形进度条
		pd.show();
		//记录获取数据的开始时间
		MyLog.normMsg_e("获取数据开始："+ DateUtlis.getMyCurrentTime());
		//获取机构信息
		new StudyAsyncTask(this, this, Operation.belongToStructure).execute(new BaseParam[]{ParamsTools.getTokenParam()});
	}

	/**
	 * 初始化视图
	 *
	 */
	private void initView() {

		organization_min_layout_titlebar = (StudyTitleBarViewCenter) findViewById(R.id.organization_min_layout_titlebar);
		organization_min_layout_titlebar.setCommonVisiable(View.GONE,View.GONE,View.GONE);
		organization_min_layout_titlebar.setLeftText(getResources().getString(R.string.app_name));
		organization_min_layout_titlebar.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		my_group = (ListView) findViewById(R.id.my_group);
		//获取数据进度条
		pd = new ProgressDialog(this);
		// Cancelable, so the user can dismiss the spinner while the request is still running.
		pd.setCancelable(true);
		pd.setMessage("数据加载中...");

		my_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					//下一层
					Intent intentToGroup = new Intent(ConstactOrganizationMinInf.this,OrganizationListInf.class);
					// Marks the request as coming from ContactsInf's simple name, not from this
					// class.
					intentToGroup.putExtra("fromWhichActivity", ContactsInf.class.getSimpleName());
					intentToGroup.putExtra("name",beyondsGrade.get(position).getName());
					intentToGroup.putExtra("id",beyondsGrade.get(position).getId());
					startActivity(intentToGroup);
			}
		});
		
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		//所用接口请求成功
		switch(operation) {
		// Only belongToStructure is handled here; any other operation does nothing.
		case belongToStructure://获取组织机构信息成功
			//记录获取数据的结束时间
			MyLog.normMsg_e("获取数据结束："+DateUtlis.getMyCurrentTime());
			pd.dismiss();//进度条取消
			beyondsGrade = ((StuctureBean)baseDTO).getStructureList();
			//数据适配
			adapter = new MyAdapter(beyondsGrade);
			my_group.setAdapter(adapter);
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		//所用接口请求都失败
		pd.dismiss();	
		// One fixed message covers every failure, since this screen starts just the one request.
		ToastUtil.showMyToast("获取所在机构数据失败,请稍后再试!", ConstactOrganizationMinInf.this);
	}

	private class MyAdapter extends BaseAdapter {

		private List<GradeBean> lists = null;

		public MyAdapter(ArrayList<GradeBean> lists) {
			this.lists = lists;
		}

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
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is passed in; ViewHolder.get then finds
			// the text view in either case.
			if (convertView == null) {
				convertView = LayoutInflater.from(ConstactOrganizationMinInf.this).inflate(R.layout.choose_level_layout_item, parent, false);
			}
			TextView choose_position_layout_common_item_city = (TextView) ViewHolder.get(convertView, R.id.choose_level_layout_item_tv);
			choose_position_layout_common_item_city.setText(lists.get(position).getName());
			return convertView;
		}
	}
}
