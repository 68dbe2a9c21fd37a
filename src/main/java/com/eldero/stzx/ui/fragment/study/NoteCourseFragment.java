/*
 * Shows the courses that have notes, fetched once with a StudyAsyncTask for
 * Operation.getCourseLessonNotes using the token parameter. onActivityCreated builds the list with
 * the loading view shown and the list hidden, then starts the request. onFinsh replaces the
 * adapter's data and adds or removes the "no notes" footer to match. Both onFinsh and onError hide
 * the loading view and reveal the list. Tapping a course that has a lesson list opens
 * NoteLessonFragment with that CourseLesson under "dto".
 */
package com.eldero.stzx.ui.fragment.study;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.CourseLesson;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.CourseLessonResult;
import com.eldero.stzx.ui.fragment.SiTuBaseFragment;
import com.eldero.stzx.utils.tools.ParamsTools;

import java.util.ArrayList;
import java.util.List;

public class NoteCourseFragment extends SiTuBaseFragment implements
		AsyncTaskListener, OnClickListener {
	private ListView note_course_listview;
	private NoteCourseAdapter noteCourseAdapter;
	/**
	 * Saved in onCreateView and read later by setEmptyView and the adapter's getView, so both
	 * depend on the view having been created first.
	 */
	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.note_course, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI();

		// Started after initUI so that loading_view, the list and the adapter exist before onFinsh
		// or onError touch them.
		new StudyAsyncTask(getActivity(), this, Operation.getCourseLessonNotes)
				.execute(ParamsTools.getTokenParam());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化控件
	 */
	private View loading_view;

	private void initUI() {
		findViewById(R.id.back_button).setOnClickListener(this);

		note_course_listview = (ListView) findViewById(R.id.note_course_listview);

		// Must run before the footer is added, because empty_view is created here.
		setEmptyView();

		// The footer is added before setAdapter, an order that older platform versions require.
		// Passing false makes it unselectable, so taps on it never reach onItemClick. It stays in
		// place until a non-empty result removes it, so an error leaves the "no notes" message
		// showing.
		note_course_listview.addFooterView(empty_view, null, false);

		loading_view = findViewById(R.id.loading_view);
		loading_view.setVisibility(View.VISIBLE);
		note_course_listview.setVisibility(View.GONE);

		noteCourseAdapter = new NoteCourseAdapter();
		note_course_listview.setAdapter(noteCourseAdapter);
		// The adapter is also the click listener. There are no header views, so the click position
		// equals the index into courseLessonList.
		note_course_listview.setOnItemClickListener(noteCourseAdapter);
	}

	/**
	 * A single footer instance is shared by initUI and onFinsh, which add and remove this same
	 * view.
	 */
	private View empty_view;
	private TextView empty_title;

	private void setEmptyView() {
		empty_view = inflater.inflate(R.layout.empty_view, null);
		// 空提示
		empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
		empty_title.setText(R.string.no_any_note);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			backFragment();
			break;
		}
	}

	@Override
	protected boolean onBackPressed() {
		backFragment();
		return true;
	}

	private class NoteCourseAdapter extends BaseAdapter implements
			OnItemClickListener {
		/**
		 * Starts empty, so the list shows zero rows until onFinsh swaps in the server's list.
		 */
		private List<CourseLesson> courseLessonList = new ArrayList<CourseLesson>();

		@Override
		public int getCount() {
			return courseLessonList != null ? courseLessonList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return courseLessonList != null ? courseLessonList.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NoteCourseHolder noteCourseHolder = null;
			// Row views are recycled: the holder is created once per inflated row and fetched from
			// the tag afterwards.
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.note_course_item, null);
				noteCourseHolder = new NoteCourseHolder();
				noteCourseHolder.note_course_icon = (ImageView) convertView
						.findViewById(R.id.note_course_icon);
				noteCourseHolder.note_course_title = (TextView) convertView
						.findViewById(R.id.note_course_title);
				convertView.setTag(noteCourseHolder);
			} else {
				noteCourseHolder = (NoteCourseHolder) convertView.getTag();
			}

			CourseLesson courseLesson = (CourseLesson) getItem(position);
			// Every row gets the same play icon.
			noteCourseHolder.note_course_icon
					.setImageResource(R.drawable.play_icon);
			if (courseLesson != null) {
				noteCourseHolder.note_course_title.setText(courseLesson
						.getCoName());
			}

			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			CourseLesson courseLesson = (CourseLesson) getItem(position);
			// A course whose lesson list is null ignores the tap.
			if (courseLesson != null && courseLesson.getLessonList() != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("dto", courseLesson);
				loadFragment(NoteLessonFragment.class, bundle);
			}
		}
	}

	private class NoteCourseHolder {
		private ImageView note_course_icon;
		private TextView note_course_title;
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Results that arrive after the fragment's view is gone are dropped.
		if (getView() == null) {
			return;
		}

		switch (operation) {
		case getCourseLessonNotes:
			// Cast to the result type that this operation produces; a null result skips the data
			// update.
			CourseLessonResult courseLessonResult = (CourseLessonResult) baseDTO;
			if (courseLessonResult != null
					&& courseLessonResult.getCourseList() != null) {
				// The list is replaced, not merged.
				noteCourseAdapter.courseLessonList = courseLessonResult
						.getCourseList();
				noteCourseAdapter.notifyDataSetChanged();

				// The footer counts are checked so the footer is never added twice or removed when
				// absent. With 0 courses the footer is re-added if missing; with 3 courses it is
				// removed.
				if (noteCourseAdapter.isEmpty()) {
					if (note_course_listview.getFooterViewsCount() == 0) {
						note_course_listview
								.addFooterView(empty_view, null, false);
					}
				} else {
					if (note_course_listview.getFooterViewsCount() > 0) {
						note_course_listview.removeFooterView(empty_view);
					}
				}

			}
			// Runs even when the result or its list is null, so the loading view always ends once
			// this operation finishes.
			loading_view.setVisibility(View.GONE);
			note_course_listview.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if (getView() == null) {
			return;
		}

		switch (operation) {
		case getCourseLessonNotes:
			// Only reveals the list. The footer added in initUI is still there, so the empty
			// message is what the user sees.
			loading_view.setVisibility(View.GONE);
			note_course_listview.setVisibility(View.VISIBLE);
			break;
		}
	}
}
