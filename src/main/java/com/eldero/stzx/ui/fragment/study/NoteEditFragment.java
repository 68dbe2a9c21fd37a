/*
 * Edits one Note passed in the "dto" argument. The field starts with the note's text and the title
 * is built from the stored user name. On submit, unchanged text only shows a toast. Changed text
 * is kept in submittedNote and sent as Operation.editNote with the note id. When the request
 * finishes while the fragment is resumed, onFinsh writes submittedNote into the Note, toasts and
 * goes back. The keyboard is hidden after every click.
 */
package com.eldero.stzx.ui.fragment.study;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.Note;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.fragment.SiTuBaseFragment;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;

public class NoteEditFragment extends SiTuBaseFragment implements
		OnClickListener, AsyncTaskListener {
	private InputMethodManager inputManager;

	private Note note;

	/**
	 * Holds the text of the last request, so onFinsh stores what was sent even if the field
	 * changed afterwards.
	 */
	private String submittedNote;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.note_edit, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		note = (Note) getArguments().getSerializable("dto");
		initUI();

		// Obtained after initUI because note_editText is assigned there.
		inputManager = (InputMethodManager) note_editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化控件
	 */
	private TextView weixuetang_title;
	private EditText note_editText;
	private Button sumbit_button;

	private void initUI() {
		findViewById(R.id.back_button).setOnClickListener(this);

		weixuetang_title = (TextView) findViewById(R.id.weixuetang_title);
		note_editText = (EditText) findViewById(R.id.note_editText);
		if (note != null) {
			note_editText.setText(note.getContent());
		}
		// who_note is used as a format string with the user name; an empty string is used when no
		// UserName is stored.
		weixuetang_title.setText(String.format(
				getString(R.string.who_note),
				MyApp.getInstance().readString("UserName", "")));

		sumbit_button = (Button) findViewById(R.id.sumbit_button);
		sumbit_button.setOnClickListener(this);

		SiTuTools.getFocus(note_editText);
	}

	@Override
	protected boolean onBackPressed() {
		backFragment();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			backFragment();
			break;

		case R.id.sumbit_button:
			String newNote = note_editText.getEditableText().toString();
			// With no Note argument the submit button does nothing except hide the keyboard.
			if (note != null) {
				// Exact String.equals, so a change in whitespace alone counts as an edit and is
				// sent.
				if (newNote.equals(note.getContent())) {
					Toast.makeText(getActivity(), R.string.note_on_change,
							Toast.LENGTH_SHORT).show();
				} else {
					submittedNote = newNote;
					new StudyAsyncTask(getActivity(), this,
							Operation.editNote).execute(ParamsTools
							.getEditNoteParam(note.getNoId(), newNote));
				}
			}
			break;
		}

		// Runs after either button, using the clicked view's window token.
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Results that arrive while the fragment is not resumed are dropped, so the note is not
		// updated and the fragment does not go back.
		if (!isResumed()) {
			return;
		}

		switch (operation) {
		case editNote:
			// The note takes the text that was submitted with the request, before the
			// fragment goes back.
			note.setContent(submittedNote);
			Toast.makeText(getActivity(), R.string.success_submit_learning_note,
					Toast.LENGTH_SHORT).show();
			backFragment();
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if (!isResumed()) {
			return;
		}

		switch (operation) {
		}
	}
}
