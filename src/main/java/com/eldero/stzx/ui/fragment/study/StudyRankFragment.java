/*
 * Shows a leaderboard for one of three periods (today, week or month), chosen with three tab
 * TextViews. Each resume, and each switch to a different tab, runs loadData: it clears the list,
 * shows the loading view and starts a StudyAsyncTask for Operation.GetLeaderboard. The result
 * comes back through onFinsh, which swaps in the adapter's list and adds or removes the empty
 * footer. selectId is the shared state that ties the selected tab, the requested period string and
 * the empty-state text together. Tapping a row opens CourseMemberActivity for that row's user.
 */
package com.eldero.stzx.ui.fragment.study;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.UserRank;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.GetLeaderboardResult;
import com.eldero.stzx.ui.fragment.SiTuBaseFragment;
import com.eldero.stzx.ui.study.innerclass.CourseMemberActivity;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习排名fragment
 * 
 */
public class StudyRankFragment extends SiTuBaseFragment implements
		View.OnClickListener, AsyncTaskListener {
	/**
	 * Kept from onCreateView for setEmptyView and the adapter's getView, so both work only after
	 * onCreateView has run.
	 */
	private LayoutInflater inflater;
	/** 排名TextView **/
	private TextView rank_today_tv, rank_week_tv, rank_month_tv;
	private ListView study_rank_listview;
	/** 用来区分哪个TextView被选择 今日排名为0,周排名为1,月排名为2 **/
	private int selectId;
	private StudyRankAdapter studyRankAdapter;
	/**
	 * Inflated once and reused; onFinsh adds or removes this same view as the only footer, so
	 * footer counts stand for it alone.
	 */
	private View empty_view;
	private TextView empty_title;
	private View loading_view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.study_rank, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from CourseMemberActivity refetches. selectId
		// starts at 0, so the first load is today's ranking.
		loadData(selectId);
	}

	/**
	 * 从网络请求数据
	 * 
	 * @param type
	 */
	private void loadData(int type) {
		// Clears the previous period's rows before the request, so they never show next to the new
		// period's tab.
		if (studyRankAdapter.rankList != null) {
			studyRankAdapter.rankList.clear();
			studyRankAdapter.notifyDataSetChanged();
		}
		loading_view.setVisibility(View.VISIBLE);
		study_rank_listview.setVisibility(View.GONE);
		// Maps selectId to the request string: 0 gives "day", 1 gives "week", 2 gives "month". Any
		// other value leaves it null.
		String strType = null;
		if (type == 0) {
			strType = "day";
		} else if (type == 1) {
			strType = "week";
		} else if (type == 2) {
			strType = "month";
		}
		// Sends the period with the fixed arguments "0" and "20". The reply reaches onFinsh or
		// onError tagged with Operation.GetLeaderboard.
		new StudyAsyncTask(getActivity(), this, Operation.GetLeaderboard)
				.execute(ParamsTools.getGetLeaderboardParam(strType, "0", "20"));
	}

	private void initUI() {
		findViewById(R.id.back_button).setOnClickListener(this);
		rank_today_tv = (TextView) findViewById(R.id.rank_today_tv);
		rank_today_tv.setOnClickListener(this);
		// Today's tab starts selected to match the initial selectId of 0.
		rank_today_tv.setSelected(true);
		rank_week_tv = (TextView) findViewById(R.id.rank_week_tv);
		rank_week_tv.setOnClickListener(this);
		rank_week_tv.setSelected(false);
		rank_month_tv = (TextView) findViewById(R.id.rank_month_tv);
		rank_month_tv.setOnClickListener(this);
		rank_month_tv.setSelected(false);

		study_rank_listview = (ListView) findViewById(R.id.study_rank_listview);

		// Must run before addFooterView because it creates empty_view and sets its text from
		// selectId.
		setEmptyView();

		// The footer is added before any data arrives and is not selectable, so row clicks never
		// land on it.
		study_rank_listview.addFooterView(empty_view, null, false);

		loading_view = findViewById(R.id.loading_view);

		// One object serves both as the list's data source and as its row click listener.
		studyRankAdapter = new StudyRankAdapter();
		study_rank_listview.setAdapter(studyRankAdapter);
		study_rank_listview.setOnItemClickListener(studyRankAdapter);
	}

	private void setEmptyView() {
		empty_view = inflater.inflate(R.layout.empty_view, null);
		empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
		setEmptyTitle();
	}

	/**
	 * Picks the no-ranking message for the current selectId. Any other value leaves the text as it
	 * was.
	 */
	private void setEmptyTitle() {
		if (selectId == 0) {
			empty_title.setText(R.string.no_today_rank);
		} else if (selectId == 1) {
			empty_title.setText(R.string.no_week_rank);
		} else if (selectId == 2) {
			empty_title.setText(R.string.no_month_rank);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button:
			backFragment();
			break;
		case R.id.rank_today_tv:
			// Tapping the tab that is already selected does nothing, which avoids a redundant
			// reload.
			if (selectId != 0) {
				selectId = 0;
				loadData(selectId);
				rank_today_tv.setSelected(true);
				rank_week_tv.setSelected(false);
				rank_month_tv.setSelected(false);
			}
			break;
		case R.id.rank_week_tv:
			if (selectId != 1) {
				selectId = 1;
				loadData(selectId);
				rank_today_tv.setSelected(false);
				rank_week_tv.setSelected(true);
				rank_month_tv.setSelected(false);
			}
			break;
		case R.id.rank_month_tv:
			if (selectId != 2) {
				selectId = 2;
				loadData(selectId);
				rank_today_tv.setSelected(false);
				rank_week_tv.setSelected(false);
				rank_month_tv.setSelected(true);
			}
			break;
		}
	}

	@Override
	protected boolean onBackPressed() {
		backFragment();
		return true;
	}

	/**
	 * 学习排名listView adapter
	 */
	private class StudyRankAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {
		/**
		 * Replaced wholesale in onFinsh by the server's list, which may be null; getCount and
		 * getItem treat null as an empty list.
		 */
		private List<UserRank> rankList;

		public StudyRankAdapter() {
			this.rankList = new ArrayList<UserRank>();
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only rank rows are clickable because the footer is not selectable, so position
			// indexes rankList directly.
			UserRank userRank = (UserRank) getItem(position);
			Intent intent = new Intent();
			intent.setClass(getActivity(), CourseMemberActivity.class);
			intent.putExtra("userId", userRank.getUserId());
			startActivity(intent);
		}

		@Override
		public int getCount() {
			return rankList != null ? rankList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return rankList != null ? rankList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StudyRankHolder holder;
			// View-holder pattern: a new row is inflated and its child views looked up once;
			// recycled rows reuse the holder stored in the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.study_rank_item, null);
				holder = new StudyRankHolder();
				holder.study_rank_user_icon = (ImageView) convertView
						.findViewById(R.id.study_rank_user_icon);
				holder.study_rank_tv = (TextView) convertView
						.findViewById(R.id.study_rank_tv);
				holder.study_rank_user_name_tv = (TextView) convertView
						.findViewById(R.id.study_rank_user_name_tv);
				holder.study_rank_study_time_tv = (TextView) convertView
						.findViewById(R.id.study_rank_study_time_tv);
				convertView.setTag(holder);
			} else {
				holder = (StudyRankHolder) convertView.getTag();
			}

			final UserRank rank = (UserRank) getItem(position);
			if (rank != null) {
				// Loads the avatar from the head URL, passing R.drawable.bitboy as the fallback
				// drawable.
				Bitmap bitmap = SiTuTools.getImageBitmap(getActivity(),
						rank.getHeadUrl(), R.drawable.bitboy);
				holder.study_rank_user_icon.setImageBitmap(bitmap);
				holder.study_rank_tv.setText(rank.getRank());
				holder.study_rank_user_name_tv.setText(rank.getUserName());
				holder.study_rank_study_time_tv.setText(rank.getDuration());
			}

			// 设置自己的背景颜色
			if (SiTuTools.getUserId().equals(rank.getUserId())) {
				// Both branches set a background because a recycled row keeps whatever background
				// it last had.
				convertView.setBackgroundResource(R.drawable.green_bg);
			} else { // 设置其他条目的背景颜色
				convertView.setBackgroundResource(R.drawable.gray_bg);
			}

			return convertView;
		}
	};

	/**
	 * 学习排名adapter listView holder类
	 * 
	 */
	private class StudyRankHolder {
		private ImageView study_rank_user_icon;
		private TextView study_rank_tv;
		private TextView study_rank_user_name_tv;
		private TextView study_rank_study_time_tv;
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Drops results that arrive while the fragment is not resumed; the next onResume reloads
		// anyway.
		if (!isResumed()) {
			return;
		}
		switch (operation) {
		case GetLeaderboard:
			GetLeaderboardResult getLeaderboardResult = (GetLeaderboardResult) baseDTO;
			if (getLeaderboardResult != null) {
				// Takes the result list reference as is instead of copying it into the existing
				// list.
				studyRankAdapter.rankList = getLeaderboardResult.getLists();
				studyRankAdapter.notifyDataSetChanged();
				if (studyRankAdapter.isEmpty()) {
					// Refreshes the empty text, because selectId may have changed since the footer
					// was created.
					setEmptyTitle();
					// The count check keeps at most one copy of the empty footer attached.
					if (study_rank_listview.getFooterViewsCount() == 0) {
						study_rank_listview.addFooterView(empty_view, null,
								false);
					}
				} else {
					if (study_rank_listview.getFooterViewsCount() > 0) {
						study_rank_listview.removeFooterView(empty_view);
					}
				}
			}
			// Hides the loading view even when the result is null, so the user is never left with
			// a spinner.
			loading_view.setVisibility(View.GONE);
			study_rank_listview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if (!isResumed()) {
			return;
		}
		switch (operation) {
		case GetLeaderboard:
			// On failure it only restores visibility, so the list stays as cleared by loadData.
			loading_view.setVisibility(View.GONE);
			study_rank_listview.setVisibility(View.VISIBLE);
			break;
		}
	}
}
