/*
 * Shows a pull-to-refresh list of one teacher's courses, and opens a course's detail fragment when
 * a row is tapped. The teacher's name and id come from the fragment arguments.
 * getDocCourseByTeacher starts a StudyAsyncTask with this fragment as listener. onFinsh replaces
 * the whole list with the response, while onError only shows a hint when nothing is listed yet.
 * Refresh and load-more each wait one second through mHandler, and load-more reads the last stored
 * response to decide whether to grow currentPage.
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
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.DocListResult;
import com.eldero.stzx.ui.common.XListView;
import com.eldero.stzx.ui.fragment.SiTuBaseFragment;
import com.eldero.stzx.utils.tools.ParamsTools;

import java.util.ArrayList;
import java.util.Date;

public class GonganCourseListFragment extends SiTuBaseFragment implements
		AsyncTaskListener {

	/**
	 * Kept from onCreateView so the adapter can inflate row layouts later.
	 */
	private LayoutInflater inflater;
	private ArrayList<GonganKecheng> list = new ArrayList<GonganKecheng>();

	private View loading_view;
	private TextView hint_course;
	private XListView listview;
	private Adapter adapter;

	private TextView titleText;
	private ImageButton backBut;
	private TextView backText;

	private Handler mHandler = new Handler();
	private String teachername;
	private String teacherid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.gongankecheng, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// getArguments() is read without a null check, so the caller must pass a bundle;
		// teachername also builds the title and is forwarded to the detail fragment.
		teachername = this.getArguments().getString("teachername");
		teacherid = this.getArguments().getString("teacherid");
		titleText.setText(teachername+"课程");
		adapter = new Adapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped position is one higher than the list index, so the first data row
				// (position 1) reads list.get(0).
				String coid = list.get(position-1).getCoid();
				Bundle bundle = new Bundle();
				bundle.putString("coid", coid);
				bundle.putString("teachername", teachername);
				bundle.putString("teacherid", teacherid);
				loadFragment(GonganCourseDetailFragment.class,bundle);
			}
		});
		
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The refresh indicator is stopped right after the request starts, not when the
				// response arrives.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getDocCourseByTeacher();
						onLoad();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// result is cleared before each load-more request and set again in
						// onFinsh, so null means no response has arrived yet and the gesture only
						// ends the spinner.
						if (result == null) {
							onLoad();
						} else if (result.getLastPage().equals("0")) {
							Toast.makeText(getActivity(), "当前已为最后一页！！",
									Toast.LENGTH_SHORT).show();
							onLoad();
						} else if (result.getLastPage().equals("1")) {
							// For example, currentPage 1 becomes 2, so the next request asks for
							// 40 rows instead of 20.
							currentPage += 1;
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
		loading_view.setVisibility(View.VISIBLE);
		getDocCourseByTeacher();
	}

	@Override
	public void onDestroyView() {
		// Drops pending delayed refresh and load-more runnables so they cannot touch views after
		// they are destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	private void initView() {
		hint_course = (TextView) findViewById(R.id.hint_course);
		loading_view = findViewById(R.id.loading_view);
		listview = (XListView) findViewById(R.id.listview);
		titleText = (TextView) findViewById(R.id.course_list_title);
		backBut = (ImageButton) findViewById(R.id.course_list_back_button);
		backBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backFragment();
			}
		});
		backText = (TextView) findViewById(R.id.course_list_cancel);
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backFragment();
			}
		});
	}
	
	/**
	 * Starts at 1 and is only increased by load-more; refresh keeps it, so a refresh reloads every
	 * row already shown.
	 */
	private int currentPage = 1;
	private int pageCount = 20;
	private  DocListResult result;
	// 根据老师，返回课程
	private void getDocCourseByTeacher() {
		// The count sent is 20 times currentPage, because onFinsh replaces the list rather than
		// appending to it; page 3 sends "60".
		int cur = pageCount * currentPage;
		new StudyAsyncTask(getActivity(), this,
				Operation.getDocCourseList).execute(ParamsTools
				.getDocCourseList(teacherid, "1",cur+""));
	}

	@Override
	public void onFinsh(BaseDTO baseDto, Operation operation) {
		loading_view.setVisibility(View.GONE);
		// Stored even when null, which load-more then treats as a request still pending.
		result = (DocListResult) baseDto;
		if (result != null) {
			ArrayList<GonganKecheng> docs = result.getDocCourseList();
			// An empty or missing course list hides the list view and shows the hint, leaving the
			// old rows in list untouched.
			if (docs == null || docs.size() == 0) {
				hint_course.setText("课程列表暂无数据");
				hint_course.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			} else {
				hint_course.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				list.clear();
				list.addAll(docs);
				adapter.notifyDataSetChanged();
			} 
		}
	}

	@Override
	public void onError(BaseDTO baseDto, Operation operation) {
		loading_view.setVisibility(View.GONE);
		// After a failed refresh or load-more, existing rows stay visible; the error hint only
		// appears when nothing has been loaded.
		if(list.isEmpty()){
			hint_course.setVisibility(View.VISIBLE);
			hint_course.setText("获取课程列表失败，请稍后再试");
		}
	}
	
	private class Adapter extends BaseAdapter{
		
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
			ItemViewHolder vh;
			// Rows are recycled: a row is inflated only when no convertView is offered, and its
			// TextViews are cached in the tag so later calls skip findViewById.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.item_gongankecheng, null);
				vh = new ItemViewHolder();
				vh.name = (TextView) convertView.findViewById(R.id.name);
				vh.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(vh);
			}else{
				vh = (ItemViewHolder) convertView.getTag();
			}
			vh.name.setText(list.get(position).getCourseName());
			vh.time.setText(list.get(position).getAddtime());
			return convertView;
		}
		
		
		protected class ItemViewHolder {
			public TextView name;
			public TextView time;
		}
		
	}
	
}
