/*
 * Lets the user write and send a reply to a document discussion identified by askid and answerid
 * from the fragment arguments. A TextWatcher copies the editor text into content after every
 * change. The send button starts a StudyAsyncTask with this fragment as listener. onFinsh reports
 * success and closes the fragment, and onError re-enables sending. initData runs before initView,
 * so the ids are set before any send click can happen.
 */
package com.eldero.stzx.ui.fragment.study.gongan;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.fragment.SiTuBaseFragment;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;

//回复文档讨论
public class GonganDiscussionAddFragment extends SiTuBaseFragment implements
		AsyncTaskListener {

	private ImageButton backBut;
	private TextView cancel;
	private TextView send;
	private EditText contentEt;
	private LayoutInflater inflater;
	
	/**
	 * Both ids are taken from the arguments and passed unchanged to the reply request.
	 */
	private String askid;
	private String answerid;
	/**
	 * Mirrors the editor text and stays null until the first edit.
	 */
	private String content;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		return this.inflater.inflate(R.layout.gongan_discussion_publish, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		initView();
	}
	
	private void initData(){
		Bundle args = getArguments();
		// getArguments() is not null-checked, so the caller must supply a bundle.
		askid = args.getString("askid");
		answerid = args.getString("answerid");
	}
	
	private void initView(){
		contentEt = (EditText) findViewById(R.id.publish_content);
		contentEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Keeping content current here lets the send handler read it without querying the
				// EditText.
				content = s.toString();
			}
		});
		
		backBut = (ImageButton) findViewById(R.id.publish_back_button);
		backBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SiTuTools.hideKeyBoard(contentEt);
				backFragment();
			}
		});
		cancel = (TextView) findViewById(R.id.publish_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backFragment();
			}
		});
		send = (TextView) findViewById(R.id.publish_send);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtil.empty(content)) {
					// 调用接口,发送回复
					new StudyAsyncTask(getActivity(), GonganDiscussionAddFragment.this, Operation.replyDocDiscussion).execute(
							ParamsTools.replyDocDiscussion(askid,answerid,content));
					// Disabling send once the request starts blocks a second reply while the first
					// is in flight; only onError turns it back on.
					send.setClickable(false);
					SiTuTools.hideKeyBoard(contentEt);
				} else {
					Toast.makeText(getActivity(), "发送内容不能为空.",
							Toast.LENGTH_SHORT).show();
					send.setClickable(true);
				}
			}
		});
	}

	@Override
	public void onFinsh(BaseDTO baseDto, Operation operation) {
		// baseDto is not examined here; reaching onFinsh alone shows the success toast and leaves
		// the fragment.
		Toast.makeText(getActivity(), "发送成功.", Toast.LENGTH_SHORT).show();
		backFragment();
	}

	@Override
	public void onError(BaseDTO baseDto, Operation operation) {
		// Restoring clickability lets the user retry the same content after a failure.
		send.setClickable(true);
		Toast.makeText(getActivity(), "发送失败.", Toast.LENGTH_SHORT).show();
	}
	
}
