/*
 * Lets the user write and send a comment on the document identified by the "coid" argument. The
 * text box copies its content into a field after every edit. Send checks that field, starts a
 * StudyAsyncTask with the publishDocDiscussion operation and blocks further clicks. As the task's
 * listener, this fragment re-enables Send on error or leaves the screen on success. Back and
 * Cancel both return to the previous fragment, and Cancel hides the keyboard first.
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
import com.eldero.stzx.dto.param.BaseParam;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.fragment.SiTuBaseFragment;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;

/**
 * 发表文档评论
 */
public class PublishDocDiscussionFragment extends SiTuBaseFragment implements
		AsyncTaskListener {

	private LayoutInflater inflater;

	private EditText contentEt;

	private ImageButton backBut;

	private TextView cancel;

	private TextView send;

	private String coid;

	/**
	 * Null until the first edit, and StringUtil.empty on this value decides whether Send may
	 * proceed.
	 */
	private String content;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		return this.inflater
				.inflate(R.layout.gongan_discussion_publish, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		initView();
	}

	private void initData() {
		coid = getArguments().getString("coid");
	}

	private void initView() {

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
				// Kept in sync after each edit so the Send handler reads the latest text without
				// querying the EditText.
				content = s.toString();
			}
		});

		backBut = (ImageButton) findViewById(R.id.publish_back_button);
		backBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				backFragment();
			}
		});

		cancel = (TextView) findViewById(R.id.publish_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SiTuTools.hideKeyBoard(contentEt);
				backFragment();
			}
		});

		send = (TextView) findViewById(R.id.publish_send);
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!StringUtil.empty(content)) {
					new StudyAsyncTask(getActivity(),
							PublishDocDiscussionFragment.this,
							Operation.publishDocDiscussion)
							.execute(new BaseParam[] { ParamsTools.publishDocDiscussion(coid,
									content) });
					// Disabled while the request is in flight so a second tap cannot post the
					// comment twice, and onError turns it back on.
					send.setClickable(false);
					SiTuTools.hideKeyBoard(contentEt);
				} else {
					Toast.makeText(getActivity(), "发送内容不能为空.", Toast.LENGTH_SHORT)
							.show();
					send.setClickable(true);
				}
			}
		});
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		Toast.makeText(getActivity(), "发送成功.", Toast.LENGTH_SHORT).show();
		// Success pops back without re-enabling Send, since the fragment is leaving.
		backFragment();
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		// Re-enabled so the user can retry with the same text, which stays in the box.
		send.setClickable(true);
		Toast.makeText(getActivity(), "发送失败.", Toast.LENGTH_SHORT).show();
	}
}
