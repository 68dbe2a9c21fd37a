/*
 * Shows the notes for one Lesson passed in "dto", with an input for new notes and per-row delete
 * and edit buttons. getNoteList fetches the list with fixed parameters and the lesson id; onFinsh
 * puts the result into NoteAdapter and reveals the list. A successful addNote or delNote calls
 * getNoteList again, so the list is always reloaded from the server rather than patched locally.
 * The view-course button requests getCourseInfo and hands the result to SiTuTools.viewCourse. Row
 * edits open NoteEditFragment.
 */
package com.eldero.stzx.ui.fragment.study;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.Lesson;
import com.eldero.stzx.dto.Note;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.CourseInfoResult;
import com.eldero.stzx.dto.result.NoteListResult;
import com.eldero.stzx.ui.fragment.SiTuBaseFragment;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;
import java.util.List;

public class NoteFragment extends SiTuBaseFragment implements OnClickListener,
		AsyncTaskListener {

	private String coursename;
	private String courseid;
	/**
	 * Must be present: initUI and every request read its name or id.
	 */
	private Lesson lesson;
	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.note, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		lesson = (Lesson) getArguments().getSerializable("dto");
		coursename = getArguments().getString("coursename");
		courseid = getArguments().getString("courseid");

		initUI();
		// Obtained after initUI because note_input_editText is assigned there.
		inputManager = (InputMethodManager) note_input_editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		getNoteList();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化控件
	 */
	private TextView weixuetang_title;
	private Button voice_button;
	private EditText note_input_editText;
	private ImageView submit_button;
	private Button view_course_button;
	private ListView note_listview;
	private NoteAdapter noteAdapter;

	private void initUI() {
		findViewById(R.id.back_button).setOnClickListener(this);

		weixuetang_title = (TextView) findViewById(R.id.weixuetang_title);
		weixuetang_title.setText(lesson.getLessonName());

		voice_button = (Button) findViewById(R.id.voice_button);
		voice_button.setOnClickListener(this);

		submit_button = (ImageView) findViewById(R.id.submit_button);
		submit_button.setOnClickListener(this);

		view_course_button = (Button) findViewById(R.id.view_course_button);
		view_course_button.setOnClickListener(this);

		note_input_editText = (EditText) findViewById(R.id.note_input_editText);

		note_listview = (ListView) findViewById(R.id.note_listview);
		noteAdapter = new NoteAdapter();
		note_listview.setAdapter(noteAdapter);

		loading_view = findViewById(R.id.loading_view);
		loading_view.setVisibility(View.VISIBLE);
		note_listview.setVisibility(View.GONE);
	}

	@Override
	protected boolean onBackPressed() {
		backFragment();
		return true;
	}

	private InputMethodManager inputManager;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			backFragment();
			break;

		case R.id.submit_button:
			String note = note_input_editText.getEditableText().toString();
			// Only the exact empty string is skipped, so input of only spaces is still sent.
			if (!"".equals(note)) {
				new StudyAsyncTask(getActivity(), this, Operation.addNote)
						.execute(ParamsTools.getAddNoteParam(lesson.getLeid(),
								note, "0"));
			}
			break;
		case R.id.view_course_button:
			// Course info is looked up by the lesson id, not by the courseid argument.
			new StudyAsyncTask(getActivity(), this, Operation.getCourseInfo)
					.execute(ParamsTools.getCourseInfoParam(lesson.getLeid()));
			break;
		}

		// Hides the keyboard after any handled or unhandled click.
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

	}

	private void getNoteList() {
		new StudyAsyncTask(getActivity(), this, Operation.noteList)
				.execute(ParamsTools.getNoteListParam("0", lesson.getLeid(), "0",
						"20"));
	}

	private class NoteAdapter extends BaseAdapter {

		/**
		 * Replaced by onFinsh and may become null if the result carries no list; getCount then
		 * returns 0.
		 */
		private List<Note> noteList;

		public NoteAdapter() {
			noteList = new ArrayList<Note>();
		}

		@Override
		public int getCount() {
			return noteList != null ? noteList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return noteList != null ? noteList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			NoteLessonHolder noteHoder = null;
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.note_item_inner, null);
				noteHoder = new NoteLessonHolder();
				noteHoder.note_content_tv = (TextView) convertView
						.findViewById(R.id.note_content_tv);
				noteHoder.note_time_tv = (TextView) convertView
						.findViewById(R.id.note_time_tv);
				noteHoder.note_delete = (Button) convertView
						.findViewById(R.id.note_delete);
				noteHoder.note_edit = (Button) convertView
						.findViewById(R.id.note_edit);
				convertView.setTag(noteHoder);
			} else {
				noteHoder = (NoteLessonHolder) convertView.getTag();
			}

			// Listeners are set again on every bind, so a recycled row's buttons always act on the
			// note at its current position.
			Note note = (Note) getItem(position);
			noteHoder.note_content_tv.setText(note.getContent());
			noteHoder.note_time_tv.setText(note.getAddTime());
			noteHoder.note_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Delete first asks for confirmation; only the dialog's delete button sends
					// the request, and cancel just dismisses.
					final Dialog dialog = new Dialog(getActivity(),
							R.style.popupDialog);
					dialog.setContentView(R.layout.dialog_delete);
					dialog.show();

					Button cancel = (Button) dialog.findViewById(R.id.cancel);
					Button delete = (Button) dialog.findViewById(R.id.delete);

					cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});

					delete.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							// NoteFragment.this is passed because plain this here would be the
							// anonymous click listener.
							new StudyAsyncTask(getActivity(), NoteFragment.this,
									Operation.delNote).execute(ParamsTools
									.getDelNoteParam(note.getNoId()));
						}
					});
				}
			});

			noteHoder.note_edit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					// The edit screen receives this Note under the same "dto" key it reads.
					bundle.putSerializable("dto", note);
					loadFragment(NoteEditFragment.class, bundle);
				}
			});

			return convertView;
		}
	}

	private class NoteLessonHolder {
		private TextView note_content_tv;
		private TextView note_time_tv;
		private Button note_delete;
		private Button note_edit;
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		if (getView() == null) {
			return;
		}

		switch (operation) {
		case noteList:
			NoteListResult noteListResult = (NoteListResult) baseDTO;
			if (noteListResult != null) {
				// A null result leaves the previous list in place.
				noteAdapter.noteList = noteListResult.getNoteList();
				noteAdapter.notifyDataSetChanged();
			}
			loading_view.setVisibility(View.GONE);
			note_listview.setVisibility(View.VISIBLE);
			break;
		case delNote:
			// The reload does not show the loading view again, so the old rows stay visible until
			// the new list arrives.
			getNoteList();
			Toast.makeText(getActivity(), R.string.success_delete_learning_note,
					Toast.LENGTH_SHORT).show();
			break;
		case addNote:
			getNoteList();
			// The input is cleared only after a successful add, so text from a failed add remains
			// in the field.
			note_input_editText.setText("");
			Toast.makeText(getActivity(), R.string.success_submit_learning_note,
					Toast.LENGTH_SHORT).show();
			break;
		case getCourseInfo:
			CourseInfoResult courseInfoResult = (CourseInfoResult) baseDTO;
			// Name, id and type from the course-info result are passed straight to viewCourse.
			SiTuTools.viewCourse(getActivity(), courseInfoResult.getName(),
					courseInfoResult.getCoid(), courseInfoResult.getType());

			break;
		}
	}

	private View loading_view;

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if (getView() == null) {
			return;
		}

		switch (operation) {
		// Only a failed list load is handled, by revealing the list; other failed operations show
		// nothing.
		case noteList:
			loading_view.setVisibility(View.GONE);
			note_listview.setVisibility(View.VISIBLE);
			break;
		}
	}
}
