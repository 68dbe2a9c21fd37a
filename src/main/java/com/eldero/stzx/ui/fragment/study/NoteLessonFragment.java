/*
 * Lists the lessons of one CourseLesson passed in "dto", titled with the course name, without any
 * network request. Tapping a lesson opens NoteFragment with the Lesson under "dto" and the
 * course's name and id under "coursename" and "courseid". Rows are built from the inflater saved
 * in onCreateView.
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
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.dto.CourseLesson;
import com.eldero.stzx.dto.Lesson;
import com.eldero.stzx.ui.fragment.SiTuBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class NoteLessonFragment extends SiTuBaseFragment implements
		OnClickListener {

	private CourseLesson courseLesson;
	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.note_lesson, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be present: initUI reads its name and lesson list at once.
		courseLesson = (CourseLesson) getArguments().getSerializable("dto");

		initUI();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private TextView weixuetang_title;

	/**
	 * 初始化控件
	 */
	private void initUI() {
		findViewById(R.id.back_button).setOnClickListener(this);

		weixuetang_title = (TextView) findViewById(R.id.weixuetang_title);
		weixuetang_title.setText(courseLesson.getCoName());

		note_lesson_listview = (ListView) findViewById(R.id.note_lesson_listview);
		// The adapter reads the course's own lesson list; a null list gives zero rows.
		noteLessonAdapter = new NoteLessonAdapter(courseLesson.getLessonList());
		note_lesson_listview.setAdapter(noteLessonAdapter);
		note_lesson_listview.setOnItemClickListener(noteLessonAdapter);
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

	private class NoteLessonAdapter extends BaseAdapter implements
			OnItemClickListener {
		private List<Lesson> lessonList;

		public NoteLessonAdapter(List<Lesson> lessonList) {
			this.lessonList = new ArrayList<Lesson>();
			// The adapter keeps a reference to the given list, which may be null.
			this.lessonList = lessonList;
		}

		@Override
		public int getCount() {
			return lessonList != null ? lessonList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return lessonList != null ? lessonList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NoteLessonHolder noteLessonHolder = null;
			// Row views are recycled, with the title view cached in the tag.
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.note_lesson_item, null);
				noteLessonHolder = new NoteLessonHolder();
				noteLessonHolder.note_lesson_title = (TextView) convertView
						.findViewById(R.id.note_lesson_title);
				convertView.setTag(noteLessonHolder);
			} else {
				noteLessonHolder = (NoteLessonHolder) convertView.getTag();
			}

			Lesson lesson = (Lesson) getItem(position);
			// A null lesson leaves the row's text as it was.
			if (lesson != null) {
				noteLessonHolder.note_lesson_title.setText(lesson
						.getLessonName());
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Lesson lesson = (Lesson) getItem(position);
			if (lesson != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("dto", lesson);
				// NoteFragment reads these two string keys alongside the lesson.
				bundle.putString("coursename", courseLesson.getCoName());
				bundle.putString("courseid", courseLesson.getCoid());
				loadFragment(NoteFragment.class, bundle);
			}
		}
	}

	private NoteLessonAdapter noteLessonAdapter;
	private ListView note_lesson_listview;

	private class NoteLessonHolder {
		private TextView note_lesson_title;
	}
}
