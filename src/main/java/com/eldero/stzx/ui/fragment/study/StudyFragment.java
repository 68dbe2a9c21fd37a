/*
 * Builds a two-tab study screen: a grid of inner classes, first filled from a serialized cache and
 * reloaded by swipe, and a "my study" list with a single summary row of course count, study time
 * and ranking. onCreateView starts the class-list request and registers with EventBus;
 * onActivityCreated wires the views and then requests the learning count. Both results come back
 * through onFinsh, which branches on the Operation to refill data, save it and switch panel
 * visibility. selectId and hasClass are shared state that showViewMethod and onFinsh both read to
 * decide which panel is visible. The host activity must implement OnChangeVisiableSearch, which
 * onAttach checks.
 */
package com.eldero.stzx.ui.fragment.study;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.eventbus.EventRefreshDataEvent;
import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.Course;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.param.BaseParam;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.CourseInfoResult;
import com.eldero.stzx.dto.result.GetLearningCountResult;
import com.eldero.stzx.dto.result.InnerClassListResult;
import com.eldero.stzx.dto.result.InnerClassListResult.InnerClassBeanTemp;
import com.eldero.stzx.mystudy.download.DownLoadFileManage;
import com.eldero.stzx.ui.adapter.study.inner.StudyFragmentInnerClassViewLayoutGVAdapter;
import com.eldero.stzx.ui.common.XListView;
import com.eldero.stzx.ui.common.XListView.IXListViewListener;
import com.eldero.stzx.ui.fragment.SiTuBaseFragment;
import com.eldero.stzx.ui.fragment.study.gongan.GonganTeacherListFragment;
import com.eldero.stzx.ui.study.exam.ExamActivity;
import com.eldero.stzx.ui.view.BadgeView;
import com.eldero.stzx.utils.ImageManagerUtils;
import com.eldero.stzx.utils.SerializeUtils;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fragment itself is the click listener for both tab labels and for every button in the
 * my-study row, so onClick tells them apart by view id.
 */
public class StudyFragment extends SiTuBaseFragment implements
		OnClickListener, OnItemClickListener, AsyncTaskListener,
		AdapterView.OnItemLongClickListener, OnRefreshListener {
	/**
	 * Set in onAttach from the host activity and later handed to the grid adapter.
	 */
	private Context mContext = null;
	private TextView study_frament_layout_my_study_tv = null;
	private View study_fragment_my_study_view_layout_include = null;
	private SwipeRefreshLayout study_fragment_inner_class_view_layout_include = null;
	private GridView study_fragment_inner_class_view_layout_gv = null;
	private StudyFragmentInnerClassViewLayoutGVAdapter innerClassGvAdapter = null;
	private LinearLayout study_fragment_layout_center = null;
	private RelativeLayout study_fragment_layout_no_class = null;
	/**
	 * Starts true so the class panel shows before the first response; onFinsh sets it false when
	 * the server list is null or empty.
	 */
	private Boolean hasClass = true;
	/**
	 * Attached to the my-study tab label with the text "1" and hidden straight away in initView.
	 */
	private BadgeView badge = null;
	/**
	 * Values for selectId; because selectId defaults to 0, the inner-class tab is the first one
	 * shown.
	 */
	public static final int INNER_CLASS = 0;
	public static final int MY_STUDY = 1;
	private LayoutInflater inflater;

	private XListView my_study_listView;
	private int selectId;
	/**
	 * onFinsh refills this same list instance and then notifies the adapter it was handed to,
	 * instead of building a new list.
	 */
	private ArrayList<InnerClassBeanTemp> classDatas;
	private TextView study_frament_layout_inner_class_tv;
	private MyStudyAdapter myStudyAdapter;

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
		}
	};
	/**
	 * Holds the host activity cast in onAttach.
	 */
	OnChangeVisiableSearch changeVisiableSearch;

	/**
	 * The host activity must implement this, otherwise onAttach throws.
	 */
	public interface OnChangeVisiableSearch {
		public void changeSearch(int visibility);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		try {
			changeVisiableSearch = (OnChangeVisiableSearch) activity;
		} catch (ClassCastException e) {
			// The failed cast is rethrown with the activity's toString() added to the message.
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		// Registering here and unregistering in onDestroyView keeps the pairs balanced when the
		// view is rebuilt, so events arrive only while the views exist.
		EventBus.getDefault().register(this);

		// The class list is requested at once with the parameter "0"; until the result arrives,
		// the grid shows whatever initView loaded from the cache.
		new StudyAsyncTask(getActivity(), this, Operation.getClassList)
				.execute(ParamsTools.getInnerClassListParam("0"));
		return inflater.inflate(R.layout.study_frament_layout, null);
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		// Drops pending delayed refresh runnables so they cannot touch my_study_listView after the
		// view is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first because getLearningCount's result is written into
		// myStudyAdapter, which initView creates.
		initView();
		getLearningCount();
	}

	/**
	 * EventBus calls this on the main thread. It redraws the row at once with the current data and
	 * asks for fresh counts, which arrive later through onFinsh.
	 */
	public void onEventMainThread(EventRefreshDataEvent event) {
		if (event.isRefresh()) {
			getLearningCount();
			myStudyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Uses only the token parameter; the result is handled in the GetLearningCount case of
	 * onFinsh.
	 */
	private void getLearningCount() {
		new StudyAsyncTask(getActivity(), this, Operation.GetLearningCount)
				.execute(ParamsTools.getTokenParam());
	}

	private void initView() {
		my_study_listView = (XListView) findViewById(R.id.my_study_listView);
		myStudyAdapter = new MyStudyAdapter();
		my_study_listView.setAdapter(myStudyAdapter);

		// 去掉底部加载view以及点击加载更多的功能
		my_study_listView.setPullLoadEnable(false);
		// Pull-to-refresh and load-more do the same thing after a 1000 ms delay: request the
		// counts and reset the list header. onLoad stops the indicators right after the request
		// starts, without waiting for its response.
		my_study_listView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getLearningCount();
						onLoad();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getLearningCount();
						onLoad();
					}
				}, 1000);
			}

			private void onLoad() {
				my_study_listView.stopRefresh();
				my_study_listView.stopLoadMore();
				my_study_listView.setRefreshTime(new Date());
			}
		});
		// Shows a refresh time in the header before the user has pulled once.
		my_study_listView.setRefreshTime(new Date());

		study_fragment_layout_center = (LinearLayout) findViewById(R.id.study_fragment_layout_center);
		study_fragment_layout_no_class = (RelativeLayout) findViewById(R.id.study_fragment_layout_no_class);
		study_fragment_my_study_view_layout_include = findViewById(R.id.study_fragment_my_study_view_layout_include);
		study_fragment_inner_class_view_layout_include = (SwipeRefreshLayout) findViewById(R.id.study_fragment_inner_class_view_layout_include);
		study_fragment_inner_class_view_layout_gv = (GridView) study_fragment_inner_class_view_layout_include
				.findViewById(R.id.study_fragment_inner_class_view_layout_gv);
		// A swipe on the grid calls this fragment's onRefresh, which fetches the class list again;
		// onFinsh and onError both stop the spinner.
		study_fragment_inner_class_view_layout_include
				.setOnRefreshListener(this);
		// support-v4 19.1.0 takes the colour resources themselves
		study_fragment_inner_class_view_layout_include.setColorScheme(
				R.color.aquamarine, R.color.aquamarine_deep,
				R.color.aquamarine, R.color.aquamarine_light);

		// Starts empty and is replaced by the cached list when deserialization under
		// "InnerClassBeanTemp" returns non-null, the same key onFinsh writes after a successful
		// fetch.
		classDatas = new ArrayList<InnerClassBeanTemp>();
		if (((ArrayList<InnerClassBeanTemp>) SerializeUtils
				.deserialization("InnerClassBeanTemp")) != null) {
			classDatas = (ArrayList<InnerClassBeanTemp>) SerializeUtils
					.deserialization("InnerClassBeanTemp");
		}

		innerClassGvAdapter = new StudyFragmentInnerClassViewLayoutGVAdapter(
				mContext, classDatas,
				study_fragment_inner_class_view_layout_gv);
		study_fragment_inner_class_view_layout_gv.setAdapter(innerClassGvAdapter);
		study_fragment_inner_class_view_layout_gv
				.setOnScrollListener(ImageManagerUtils.pauseScrollListener);
		

		study_frament_layout_inner_class_tv = (TextView) findViewById(R.id.study_frament_layout_inner_class_tv);
		study_frament_layout_my_study_tv = (TextView) findViewById(R.id.study_frament_layout_my_study_tv);
		badge = new BadgeView(getActivity(), study_frament_layout_my_study_tv);
		badge.setText("1");
		badge.setTextSize(12);
		badge.hide();
		study_frament_layout_inner_class_tv.setOnClickListener(this);
		study_frament_layout_my_study_tv.setOnClickListener(this);

		// On the first call selectId is still 0, so the inner-class tab is shown.
		showViewMethod(selectId);
	}

	@Override
	public void onClick(View v) {
		// Most ids open a fragment through loadFragment; exam and the download entry start
		// activities instead. The row buttons are bound to this listener in
		// MyStudyAdapter.getView.
		switch (v.getId()) {
		case R.id.view_course_detail_layout:
			// 查看课程详情
			loadFragment(CourseListFragment.class);

			break;
		case R.id.study_time_and_ranking_layout:
			// 学习时长、排名
			loadFragment(StudyTimeRankFragment.class);

			break;
		case R.id.learning_record_tv:
			// 学习记录
			loadFragment(LearningRecordFragment.class);

			break;
		case R.id.learning_record_note_tv:
			// 课程笔记
			loadFragment(NoteCourseFragment.class);

			break;
		case R.id.learning_record_answer_tv:
			// 问答记录
			loadFragment(QuestionAnswerFragment.class);

			break;
		case R.id.gongan:
			// 公安
			loadFragment(GonganTeacherListFragment.class);
			break;
		case R.id.exam:
			Intent intent = new Intent(getActivity(), ExamActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.study_frament_layout_inner_class_tv:
			// Acts only when the tab really changes, so clicking the tab that is already selected
			// does nothing.
			if (selectId != INNER_CLASS) {
				selectId = INNER_CLASS;
				showViewMethod(selectId);
			}
			break;

		case R.id.study_frament_layout_my_study_tv:
			if (selectId != MY_STUDY) {
				selectId = MY_STUDY;
				showViewMethod(selectId);
			}
			break;
		case R.id.innerclass_mystudy_download:
			// 跳转到缓存目录
			startActivity(new Intent(getActivity(), DownLoadFileManage.class));
			break;
		default:

			break;
		}
	}

	/**
	 * Example: with INNER_CLASS and hasClass false, the center is GONE, the no-class view is
	 * VISIBLE and the grid include is VISIBLE. The MY_STUDY branch always hides the no-class view
	 * and shows the center, whatever hasClass is.
	 */
	private void showViewMethod(int selectId) {
		if (selectId == INNER_CLASS) {
			if (hasClass) {
				study_fragment_layout_center.setVisibility(View.VISIBLE);
				study_fragment_layout_no_class.setVisibility(View.GONE);
			} else {
				study_fragment_layout_center.setVisibility(View.GONE);
				study_fragment_layout_no_class.setVisibility(View.VISIBLE);
			}
			study_fragment_inner_class_view_layout_include
					.setVisibility(View.VISIBLE);
			study_fragment_my_study_view_layout_include
					.setVisibility(View.GONE);

			study_frament_layout_inner_class_tv.setSelected(true);
			study_frament_layout_my_study_tv.setSelected(false);

		} else {
			study_fragment_layout_no_class.setVisibility(View.GONE);
			study_fragment_layout_center.setVisibility(View.VISIBLE);
			study_fragment_inner_class_view_layout_include
					.setVisibility(View.GONE);
			study_fragment_my_study_view_layout_include
					.setVisibility(View.VISIBLE);
			study_frament_layout_inner_class_tv.setSelected(false);
			study_frament_layout_my_study_tv.setSelected(true);
		}
	}

	/**
	 * Sums the measured height of each row, built fresh through getView, plus one divider between
	 * each pair of rows. Example: 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304.
	 * measure(0, 0) measures with an UNSPECIFIED spec, so each row takes its natural height.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView,
			BaseAdapter listAdapter) {
		if (listView == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	// -----------------内部类我的学习_Adapter-开始-------------------
	public class MyStudyAdapter extends BaseAdapter {
		/**
		 * onFinsh clears this list before adding, so it holds at most one result, the latest one.
		 */
		private List<GetLearningCountResult> myStudyList = new ArrayList<GetLearningCountResult>();

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			// Returns null until the first count result arrives; with a single row, position is
			// always 0.
			return (myStudyList == null || myStudyList.isEmpty()) ? null
					: myStudyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder kept in the row's tag avoids repeated findViewById; the listeners are
			// set again on every call, whether the view is new or recycled.
			MyStudyHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.my_study_item, null);
				holder = new MyStudyHolder();
				holder.view_course_detail_layout = convertView
						.findViewById(R.id.view_course_detail_layout);
				holder.study_time_and_ranking_layout = convertView
						.findViewById(R.id.study_time_and_ranking_layout);
				holder.learning_record_tv = (TextView) convertView
						.findViewById(R.id.learning_record_tv);
				holder.innerclass_mystudy_download = (TextView) convertView.findViewById(R.id.innerclass_mystudy_download);
				holder.learning_record_answer_tv = (TextView) convertView
						.findViewById(R.id.learning_record_answer_tv);
				holder.learning_record_note_tv = (TextView) convertView
						.findViewById(R.id.learning_record_note_tv);
				holder.my_course_count_tv = (TextView) convertView
						.findViewById(R.id.my_course_count_tv);
				holder.study_time_tv = (TextView) convertView
						.findViewById(R.id.study_time_tv);
				holder.ranking_tv = (TextView) convertView
						.findViewById(R.id.ranking_tv);
				holder.ranking_imageView = (ImageView) convertView
						.findViewById(R.id.ranking_imageView);
				holder.gongan = (TextView) convertView
						.findViewById(R.id.gongan);
				holder.exam = (TextView) convertView
						.findViewById(R.id.exam);
				convertView.setTag(holder);
			} else {
				holder = (MyStudyHolder) convertView.getTag();
			}
			GetLearningCountResult result = (GetLearningCountResult) getItem(position);
			holder.view_course_detail_layout.setOnClickListener(StudyFragment.this);
			holder.study_time_and_ranking_layout
					.setOnClickListener(StudyFragment.this);
			holder.learning_record_tv.setOnClickListener(StudyFragment.this);
			holder.innerclass_mystudy_download.setOnClickListener(StudyFragment.this);
			holder.learning_record_answer_tv
					.setOnClickListener(StudyFragment.this);
			holder.learning_record_note_tv.setOnClickListener(StudyFragment.this);
			holder.gongan.setOnClickListener(StudyFragment.this);
			// The exam entry is always hidden here, although a listener is still attached to it.
			holder.exam.setVisibility(View.GONE);
			holder.exam.setOnClickListener(StudyFragment.this);
			if (result != null) {
				holder.my_course_count_tv
						.setText(result.getMyCourseCount());
				holder.study_time_tv
						.setText(result.getLearningCount());
				holder.ranking_tv.setText(result
						.getTodayRanking());
				// getRankImage picks the arrow by comparing today's ranking with yesterday's.
				holder.ranking_imageView.setImageResource(getRankImage(result));
			} else {
				// With no result yet, only the course count is filled, from the "StudyNum" value
				// saved by onFinsh, falling back to "0"; the other fields keep their layout text.
				holder.my_course_count_tv.setText(MyApp.getInstance()
						.readString("StudyNum", "0"));
			}
			return convertView;
		}

		private class MyStudyHolder {
			private View view_course_detail_layout;
			private View study_time_and_ranking_layout;
			private TextView learning_record_tv;
			private TextView innerclass_mystudy_download;
			private TextView learning_record_answer_tv;
			private TextView learning_record_note_tv;
			private TextView my_course_count_tv;
			private TextView study_time_tv;
			private TextView ranking_tv;
			private ImageView ranking_imageView;
			private TextView gongan;
			private TextView exam;

		}
	}

	// -----------------内部类我的学习_Adapter-结束-------------------

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	/**
	 * Returns R.drawable.ranking when today's number is greater than yesterday's, R.drawable.drop
	 * when it is smaller, and 0 (no drawable) when they are equal or either one is not numeric.
	 * Example: today "5", yesterday "8" gives 5 < 8, so drop is returned.
	 */
	private int getRankImage(GetLearningCountResult result) {
		int iconid = 0;
		String today_rank = null;
		String yesterday_rank = null;
		if (SiTuTools.isNumeric(result.getTodayRanking())
				&& SiTuTools.isNumeric(result.getYesterdayRanking())) {
			today_rank = result.getTodayRanking();
			yesterday_rank = result.getYesterdayRanking();
			if (Integer.parseInt(today_rank) > Integer.parseInt(yesterday_rank)) {
				iconid = R.drawable.ranking;
			} else if (Integer.parseInt(today_rank) < Integer
					.parseInt(yesterday_rank)) {
				iconid = R.drawable.drop;
			}
		}
		return iconid;
	}

	private Course myCourse;

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Sends each finished request to its own branch by Operation; cases with no branch are
		// ignored.
		switch (operation) {
		case getClassList:
			// The spinner is stopped first, so it clears whether the list turns out empty or full.
			study_fragment_inner_class_view_layout_include
					.setRefreshing(false);
			InnerClassListResult innerClassBean = (InnerClassListResult) baseDTO;
			// On a null or empty list, classDatas is not cleared; the cached items stay in the
			// grid, and on the class tab the center panel is swapped for the no-class view.
			if (innerClassBean.getList() == null
					|| innerClassBean.getList().size() == 0) {
				hasClass = false;
				if (selectId == INNER_CLASS) {
					study_fragment_layout_center.setVisibility(View.GONE);
					study_fragment_layout_no_class.setVisibility(View.VISIBLE);

				} else {
					study_fragment_layout_center.setVisibility(View.VISIBLE);
				}
			} else {
				// Clear then addAll replaces the old contents; serializing under the same key that
				// initView reads lets the next start show this list before the network answers.
				classDatas.clear();
				hasClass = true;
				if (selectId == INNER_CLASS) {
					study_fragment_layout_no_class.setVisibility(View.GONE);
					study_fragment_layout_center.setVisibility(View.VISIBLE);
				} else {
					study_fragment_layout_center.setVisibility(View.VISIBLE);
				}

				classDatas.addAll(innerClassBean.getList());
				SerializeUtils.serialization("InnerClassBeanTemp",
						innerClassBean.getList());
				innerClassGvAdapter.notifyDataSetChanged();
			}
			break;
		case GetLearningCount:
			GetLearningCountResult getLearningCountResult = (GetLearningCountResult) baseDTO;
			// Saved so getView can show a course count when it has no result object.
			MyApp.getInstance().saveString("StudyNum",
					getLearningCountResult.getMyCourseCount());
			myStudyAdapter.myStudyList.clear();
			myStudyAdapter.myStudyList.add(getLearningCountResult);
			myStudyAdapter.notifyDataSetChanged();
			break;
		case getCourseInfo:
			// Opens the course using the type from the response together with the name and ids
			// stored in myCourse.
			CourseInfoResult courseInfoResult = (CourseInfoResult) baseDTO;
			SiTuTools.viewCourse(getActivity(), myCourse.getCourseName(),
					myCourse.getCoid(), myCourse.getMcid(),
					courseInfoResult.getType());
			break;
		default:
			break;
		}

	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		// Only a failed class-list request needs handling here, to stop the swipe spinner; a
		// failed count request leaves the previous display unchanged.
		switch (operation) {
		case getClassList:
			study_fragment_inner_class_view_layout_include
			.setRefreshing(false);
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onRefresh() {
		new StudyAsyncTask(getActivity(), this, Operation.getClassList)
		.execute(ParamsTools.getInnerClassListParam("0"));
	}
}
