/*
 * Shows the user's own day, week and month ranks and learning time in a header, above a list of
 * learning records. onActivityCreated starts two StudyAsyncTasks: getCurrentRanking with the token
 * parameters, and getElearningRecord. Both report to onFinsh, which dispatches on the Operation,
 * and they may finish in either order. Only the record request controls the loading view and the
 * empty footer. Tapping the ranking layout opens StudyRankFragment with the full leaderboard.
 */
package com.eldero.stzx.ui.fragment.study;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.CurrentRankingResult;
import com.eldero.stzx.dto.result.ElearningRecord;
import com.eldero.stzx.ui.adapter.study.LearningRecordAdapter;
import com.eldero.stzx.ui.fragment.SiTuBaseFragment;
import com.eldero.stzx.utils.tools.ParamsTools;

import java.util.ArrayList;

/**
 * 学习时间排名fragment
 * 
 */
public class StudyTimeRankFragment extends SiTuBaseFragment implements
		View.OnClickListener, AsyncTaskListener {
	/**
	 * Kept from onCreateView so setEmptyView can inflate the footer.
	 */
	private LayoutInflater inflater;
	/** 今日排名,周排名,月排名,学习时间TextView **/
	private TextView today_rank_tv, week_rank_tv, month_rank_tv,
			study_time_tv, user_info_tv;
	private LearningRecordAdapter learningRecordAdapter;
	private ListView study_time_listview;
	private View empty_view;
	private TextView empty_title;
	private View loading_view;
	/** 排名布局 **/
	private View ranking_layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.study_time_rank, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initUI();
		
		// Both requests are sent once per activity creation; onResume adds nothing, so returning
		// from StudyRankFragment does not refetch.
		new StudyAsyncTask(getActivity(), this,
				Operation.getCurrentRanking).execute(ParamsTools
                .getTokenParam());
		
		new StudyAsyncTask(getActivity(), this,
				Operation.getElearningRecord).execute(ParamsTools
                .getElearningRecordParam("0", "20"));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initUI() {
		findViewById(R.id.back_button).setOnClickListener(this);

		ranking_layout = findViewById(R.id.ranking_layout);
		ranking_layout.setOnClickListener(this);

		today_rank_tv = (TextView) findViewById(R.id.today_rank_tv);
		week_rank_tv = (TextView) findViewById(R.id.week_rank_tv);
		month_rank_tv = (TextView) findViewById(R.id.month_rank_tv);
		study_time_tv = (TextView) findViewById(R.id.study_time_tv);
		user_info_tv = (TextView) findViewById(R.id.user_info_tv);
		// Reads the stored "UserName" string, defaulting to "" when nothing is saved.
		user_info_tv.setText(MyApp.getInstance().readString("UserName", ""));
		study_time_listview = (ListView) findViewById(R.id.study_time_listview);
		
		setEmptyView();
		
		// The footer is attached before data arrives and is not selectable; onFinsh later keeps or
		// removes it.
		study_time_listview.addFooterView(empty_view, null, false);
		
		loading_view = findViewById(R.id.loading_view);
		// The list stays hidden until the record request finishes or fails; the ranking result
		// never changes this.
		loading_view.setVisibility(View.VISIBLE);
		study_time_listview.setVisibility(View.GONE);

		// Starts with an empty list that onFinsh replaces through setDataList.
		learningRecordAdapter = new LearningRecordAdapter(getActivity(),
				new ArrayList<>(), false);
		study_time_listview.setAdapter(learningRecordAdapter);
	}
	
	private void setEmptyView() {
		empty_view = inflater.inflate(R.layout.empty_view, null);
		empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
		// The empty text is fixed because this screen has only one kind of list.
		empty_title.setText(R.string.no_study_record);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button:
			backFragment();
			break;
		case R.id.ranking_layout:
			// Opens the full leaderboard; when the user comes back, this fragment's data is not
			// reloaded.
			loadFragment(StudyRankFragment.class);
			break;
		}
	}

	@Override
	protected boolean onBackPressed() {
		backFragment();
		return true;
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Results that arrive after the fragment's view is gone are ignored.
		if (getView() == null) {
			return;
		}
		switch (operation) {
		case getElearningRecord:
			ElearningRecord elearningRecord = (ElearningRecord) baseDTO;
			if (elearningRecord != null) {
				learningRecordAdapter.setDataList(elearningRecord.getRecordList());
				learningRecordAdapter.notifyDataSetChanged();
				if (learningRecordAdapter.isEmpty()) {
					// The count check keeps at most one copy of the empty footer attached.
					if (study_time_listview.getFooterViewsCount() == 0) {
						study_time_listview.addFooterView(empty_view, null, false);
					}
				} else {
					if (study_time_listview.getFooterViewsCount() > 0) {
						study_time_listview.removeFooterView(empty_view);
					}
				}
			}
			// Runs even when the result is null, so the loading view always ends after a reply.
			loading_view.setVisibility(View.GONE);
			study_time_listview.setVisibility(View.VISIBLE);
			break;
		case getCurrentRanking:
			CurrentRankingResult currentRankingResult = (CurrentRankingResult) baseDTO;
			// A null ranking result leaves the header texts as they were.
			if (currentRankingResult != null) {
				today_rank_tv.setText(currentRankingResult.getTodayRanking());
				week_rank_tv.setText(currentRankingResult.getThisWeekRanking());
				month_rank_tv
						.setText(currentRankingResult.getThisMonthRanking());
				study_time_tv.setText(currentRankingResult.getLearningCount());
			}
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if (getView() == null) {
			return;
		}
		switch (operation) {
		// Only the record request has error handling; a failed ranking request leaves the header
		// as laid out.
		case getElearningRecord:
			loading_view.setVisibility(View.GONE);
			study_time_listview.setVisibility(View.VISIBLE);
			break;
		}
	}
}
