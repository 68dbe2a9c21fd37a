/*
 * Activity that lists downloaded files grouped by class id, one row per class. onCreate runs
 * initView, which creates the lists, adapter and download manager, and then initData, which reads
 * every download record, collects the distinct class ids and builds one FilesBean per class for
 * the adapter. classLists and myClassLists are filled in the same order, so a row position indexes
 * both. An EventRefreshDataEvent with its refresh flag set rebuilds both lists and redraws the
 * list. The EventBus registration made in onCreate is removed in onDestroy.
 */
package com.eldero.stzx.mystudy.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.eventbus.EventRefreshDataEvent;
import com.eldero.stzx.R;
import com.eldero.stzx.bean.FilesBean;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.study.download.common.DownloadManager;
import com.eldero.stzx.ui.study.download.common.DownloadService;
import com.eldero.stzx.ui.study.innerclass.DownloadClassItemManage;
import com.eldero.stzx.ui.xdb.common.bean.DownloadInfo;
import com.eldero.stzx.utils.FileUtil;
import com.eldero.stzx.utils.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * @Description 视图管理
 * 
 */
public class DownLoadFileManage extends BaseActivity {

	/**
	 * Assigned in initView and used by initData for the record query, the per-class sync and the
	 * size totals.
	 */
	private DownloadManager downloadManager = null;
	// 保存所有班级集合
	private ArrayList<String> classLists;
	// 存放文件属性列表
	private ArrayList<FilesBean> myClassLists;
	// 班级 listview
	private ListView download_file_manage_layout_lv = null;
	// 适配器
	private FilesAdapter fileAdapter = null;
	// 提示
	private TextView nodata_common = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_file_manage_layout);
		EventBus.getDefault().register(this);
		// initView must run first: initData dereferences the lists, the download manager and the
		// empty-data view that initView sets up.
		initView();
		initData();
	}

	private void initData() {
		// Both lists are cleared so a refresh rebuilds them from scratch rather than appending
		// duplicate rows.
		classLists.clear();
		myClassLists.clear();
		// 获取下载对象信息
		final List<DownloadInfo> infos = downloadManager.queryAllRecord();
		if (infos == null || infos.size() == 0) {
			// 无数据
			nodata_common.setVisibility(View.VISIBLE);
			// The lists stay empty here, so the adapter reports zero rows and only the empty-data
			// view shows.
			return;
		}
		nodata_common.setVisibility(View.GONE);
		for (DownloadInfo bean : infos) {
			// Linear dedup keeps first-seen order: records with class ids A, B, A give classLists
			// [A, B] and call syncDBAndFile twice, once per new id.
			if (!classLists.contains(bean.getClassId())) {
				classLists.add(bean.getClassId());
				// 有新的班级---》同步一下
				downloadManager.syncDBAndFile(bean.getClassId());
			}
		}
		// Index i of myClassLists always describes classLists.get(i); the item click handler
		// relies on this pairing.
		for (int i = 0; i < classLists.size(); i++) {
			myClassLists.add(FileUtil.getFileAtrr(classLists.get(i), downloadManager));
		}
	}

	public void onEventMainThread(EventRefreshDataEvent event) {
		if (event.isRefresh()) {
			initData();
			fileAdapter.notifyDataSetChanged();
		}
	}

	private void initView() {
		download_file_manage_layout_lv = (ListView) findViewById(R.id.download_file_manage_layout_lv);
		nodata_common = (TextView) findViewById(R.id.nodata_common);
		classLists = new ArrayList<String>();
		myClassLists = new ArrayList<FilesBean>();
		fileAdapter = new FilesAdapter(this);
		download_file_manage_layout_lv.setAdapter(fileAdapter);
		downloadManager = DownloadService.getDownloadManager(getApplicationContext());
		download_file_manage_layout_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(DownLoadFileManage.this,
						DownloadClassItemManage.class);
				// The clicked row position is used directly on classLists, which is valid because
				// both lists share one order.
				i.putExtra("coid", classLists.get(position));
				startActivity(i);
			}
		});
	}

	/**
	 * Closes the screen; the View parameter matches the signature of a view click handler.
	 */
	public void finishActivity(View view) {
		finish();
	}

	protected class FilesAdapter extends BaseAdapter {
		private Context mContext;

		public FilesAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return myClassLists.size();
		}

		@Override
		public Object getItem(int position) {
			return myClassLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.download_file_manage_layout_item, null);
			TextView download_file_manage_item_name = ViewHolder.get(
					convertView, R.id.download_file_manage_item_name);
			TextView download_file_manage_item_detail = ViewHolder.get(
					convertView, R.id.download_file_manage_item_detail);
			download_file_manage_item_name.setText(myClassLists.get(position)
					.getFileName());
			// With childSize 3 and size 12 the row reads "共3个文件,占用12MB".
			download_file_manage_item_detail.setText("共"
					+ myClassLists.get(position).getChildSize() + "个文件,占用"
					+ myClassLists.get(position).getSize() + "MB");
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so no further refresh events reach this
		// activity after it is destroyed.
		EventBus.getDefault().unregister(this);
	}
}
