/*
 * Edits the text of one note passed in the "note" Intent extra and submits it through
 * StudyAsyncTask with Operation.editNote. It fills the editor from the note and focuses it, then
 * shows the keyboard after a delay. Submit rejects blank text and unchanged text before starting
 * the request and showing a progress dialog. The async listener callbacks dismiss the dialog, and
 * success closes the screen.
 */
package com.eldero.stzx.ui.study.innerclass;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.Note;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.utils.tools.ParamsTools;

/**
 * 编辑笔记
 */
public class EditNoteActivity extends BaseActivity implements AsyncTaskListener {
	private EditText content;
	private TextView commit;
	private ImageView study_title_bar_back;
	private ProgressDialog pd;
	private Note note;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editnote);
		
		// Pan mode keeps the focused editor visible above the keyboard instead of resizing the
		// layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initView();
		setListener();
		initData();
	}
	private void initData() {
		 note = (Note) getIntent().getSerializableExtra("note");
		 System.out.println("note = " +note.getContent());
		 content.setText(note.getContent());
	}
	private void initView() {
		content = (EditText) findViewById(R.id.content);
		commit = (TextView) findViewById(R.id.commit);
		study_title_bar_back = (ImageView) findViewById(R.id.study_title_bar_back);
		pd = new ProgressDialog(this);
		pd.setMessage("正在提交，请稍候");

		content.setFocusable(true);
		content.setFocusableInTouchMode(true);
		content.requestFocus();
		// Showing the keyboard is delayed by 500 ms because the window may not yet be ready to
		// receive input focus during onCreate.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager inputManager= (InputMethodManager)content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);   
				inputManager.showSoftInput(content, 0);  
			}
		}, 500);          
	}
	private void setListener(){
		study_title_bar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String contentStr = content.getText().toString();
				// Whitespace-only text counts as empty; the untrimmed text is what gets compared
				// and sent.
				if(contentStr !=null && !"".equals(contentStr.trim())){
					if (contentStr.equals(note.getContent())) {
						Toast.makeText(EditNoteActivity.this, "笔记没有修改，不用提交",Toast.LENGTH_SHORT).show();
					}else{
					// The request carries the note id and the new text; the dialog is shown only
					// after the task has been started.
					new StudyAsyncTask(getActivity(),EditNoteActivity.this, Operation.editNote).execute(ParamsTools.getEditNoteParam(note.getNoId(),contentStr));
					pd.show();
					}
				}else{
					Toast.makeText(EditNoteActivity.this, "不能为空",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		pd.dismiss();
		Toast.makeText(this, "编辑笔记成功",Toast.LENGTH_SHORT).show();
		finish();// 发送成功，关闭当前Activity
	}

	/**
	 * Leaves the screen open with the edited text so the user can submit again.
	 */
	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		pd.dismiss();
		Toast.makeText(this, "编辑笔记失败，请稍后再试",Toast.LENGTH_SHORT).show();
	}

}
