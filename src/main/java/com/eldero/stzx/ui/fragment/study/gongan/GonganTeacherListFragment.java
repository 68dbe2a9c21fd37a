/*
 * Lists teachers and opens GonganCourseListFragment with the tapped teacher's id and nickname.
 * onActivityCreated binds the views, fires getDocCourseByTeacher and wires pull-to-refresh and
 * load-more, which repost the request through mHandler after one second. The StudyAsyncTask
 * answers through onFinsh, which replaces the shared list behind the inner Adapter, or through
 * onError.
 */
package com.eldero.stzx.ui.fragment.study.gongan;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.TeacherListResult;
import com.eldero.stzx.ui.common.XListView;
import com.eldero.stzx.ui.fragment.SiTuBaseFragment;
import com.eldero.stzx.utils.tools.ParamsTools;

import java.util.ArrayList;
import java.util.Date;

/**
 * 类说明：选择教师
 * 
 */
public class GonganTeacherListFragment extends SiTuBaseFragment implements AsyncTaskListener {

	private LayoutInflater inflater;
	private TextView backText;
	private ImageButton backBut;

	private View loading_view;
	private TextView hint_teacher;
	private XListView listview;

	/**
	 * Filled only by onFinsh, which replaces its whole content each time.
	 */
	private ArrayList<TeacherListResult.Teacher> list = new ArrayList<TeacherListResult.Teacher>();
	private Adapter adapter;
	private TeacherListResult result;
	
	private Handler mHandler = new Handler();
	/**
	 * Paging works as in the request list: page "1" is always sent with pageCount * currentPage
	 * rows.
	 */
	private int currentPage = 1;
	private int pageCount = 20;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.gonganteacher, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView binds listview and loading_view, so it has to come first.
		initView();

		adapter = new Adapter();
		listview.setAdapter(adapter);
		loading_view.setVisibility(View.VISIBLE);
		getDocCourseByTeacher();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 1 maps to list.get(0).
				String teacherid = list.get(position - 1).getTeacherid();
				String teachername = list.get(position - 1).getNickName();
				Bundle b = new Bundle();
				b.putString("teachername", teachername);
				b.putString("teacherid", teacherid);
				loadFragment(GonganCourseListFragment.class,b);
			}
		});
		// 设置是否上拉加载更多
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				mHandler.postDelayed(new Runnable() {
					public void run() {
						getDocCourseByTeacher();
						onLoad();
					}
				}, 1000);
			}

			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {
					public void run() {
						// Null means no answer yet or a pending load-more; "0" means the last
						// page; "1" raises currentPage and refetches.
						if (result == null) {
							onLoad();
						} else if (result.getLastPage().equals("0")) {
							Toast.makeText(getActivity(), "当前已为最后一页！！", 0).show();
							onLoad();
						} else if (result.getLastPage().equals("1")) {
							currentPage++;
							result = null;
							getDocCourseByTeacher();
							onLoad();
						}
					}
				}, 1000);
			}

			private void onLoad() {
				listview.stopRefresh();
				listview.stopLoadMore();
				listview.setRefreshTime(new Date());
			}
		});
	}

	private void initView() {
		hint_teacher = (TextView) findViewById(R.id.hint_teacher);
		loading_view = findViewById(R.id.loading_view);
		listview = (XListView) findViewById(R.id.listview);
		backBut = (ImageButton) findViewById(R.id.teacher_list_back_button);
		backBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backFragment();
			}
		});
		backText = (TextView) findViewById(R.id.teacher_list_cancel);
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backFragment();
			}
		});
	}

	/**
	 * 方法说明：获取教师列表
	 */
	private void getDocCourseByTeacher() {
		// The refresh time is stamped whenever a request starts, so refresh and load-more stamp it
		// a second time in onLoad.
		listview.setRefreshTime(new Date());
		int totalCount = pageCount * currentPage;
		
		// After one load-more, currentPage 2 asks for 40 rows.
		new StudyAsyncTask(getActivity(), this, Operation.getDocCourseByTeacher).execute(ParamsTools.getDocCourseByTeacher(
				"1", totalCount+""));
	}

	@Override
	public void onDestroyView() {
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		loading_view.setVisibility(View.GONE);
		result = (TeacherListResult) baseDTO;
		if (result != null) {
			ArrayList<TeacherListResult.Teacher> teachers = result.getTeacherDocList();
			// An empty answer hides the list and shows a hint, but leaves the old rows in list.
			if (teachers == null || teachers.size() == 0) {
				hint_teacher.setText("教师列表暂无数据");
				hint_teacher.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			} else {
				hint_teacher.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				list.clear();
				list.addAll(teachers);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		loading_view.setVisibility(View.GONE);
		// Rows already loaded stay on screen; the failure hint is shown only when no teachers are
		// loaded yet.
		if (list.isEmpty()) {
			hint_teacher.setVisibility(View.VISIBLE);
			hint_teacher.setText("获取教师列表失败，请稍后再试");
		}
	}
	
	
	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_gonganteacher, null);
				holder = new ItemViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			holder.name.setText(list.get(position).getNickName());
			// The icon depends on the row position, not on the teacher: positions 0 and 2 get
			// gongan_icon1, 1 and 3 get gongan_icon2.
			if (position % 2 == 0) {
				holder.image.setBackgroundResource(R.drawable.gongan_icon1);
			} else {
				holder.image.setBackgroundResource(R.drawable.gongan_icon2);
			}
			return convertView;
		}

		protected class ItemViewHolder {
			public ImageView image;
			public TextView name;
		}
	}

}
