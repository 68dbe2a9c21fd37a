/*
 * Editor for a single personal-info field. The UserInfo in the intent extra "dto" supplies the
 * title and starting text, the field is capped at limitNum characters, and a counter shows how
 * many remain as the user types. Submit sends the edited value as a one-element
 * SubmitPersonalItemInfo list through StudyAsyncTask with Operation.SubmitPerInfo, but only when
 * the text differs from the original. When that task finishes, onFinsh returns the new text to the
 * caller under "content" with result code 1000 and closes the screen. limitNum must be set before
 * initUI, because both the length filter and the counter read it.
 */
package com.eldero.stzx.ui.mianactivity.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.UserInfo;
import com.eldero.stzx.dto.param.BaseParam;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.settings.entity.SubmitPersonalItemInfo;
import com.eldero.stzx.utils.ToastUtil;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;
import java.util.List;

public class EditUserInfoActivity extends BaseActivity implements
		View.OnClickListener, AsyncTaskListener, TextWatcher {
	private UserInfo userInfo;
	private Button submit_button;
	private EditText edit_user_info;
	private TextView weixuetang_title;
	private TextView word_num_tv;
	/**
	 * Maximum number of characters; set to 30 in onCreate and read by the input filter and the
	 * remaining-count logic.
	 */
	private int limitNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_user_info);
		limitNum = 30;
		// The caller must supply a UserInfo under "dto", because initUI dereferences it straight
		// away.
		userInfo = (UserInfo) getIntent().getSerializableExtra("dto");
		initUI();
	}

	private void initUI() {

		findViewById(R.id.back_button).setOnClickListener(this);
		edit_user_info = (EditText) findViewById(R.id.edit_user_info);
		edit_user_info
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(limitNum) });
		edit_user_info.setText(userInfo.getContent());
		edit_user_info.addTextChangedListener(this);
		submit_button = (Button) findViewById(R.id.submit_button);
		submit_button.setOnClickListener(this);
		weixuetang_title = (TextView) findViewById(R.id.weixuetang_title);
		weixuetang_title.setText(userInfo.getTitle());
		word_num_tv = (TextView) findViewById(R.id.word_num_tv);
		// Initial counter: a 12-character starting value shows 30 - 12 = 18 remaining, formatted
		// into the remain_word string.
		word_num_tv
				.setText(String.format(getString(R.string.remain_word),
						getRemainWordNum(edit_user_info.getText())));
		SiTuTools.getFocus(edit_user_info);
	}

	/**
	 * Returns limitNum minus the current field length while under the limit, and 0 at or above it.
	 * For example, 25 characters gives 5 and 30 characters gives 0.
	 */
	private int getRemainWordNum(Editable s) {
		int RemainWordNum = 0;
		if (s.length() < limitNum) {
			RemainWordNum = limitNum - edit_user_info.getText().length();
		}
		return RemainWordNum;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			this.finish();
			break;
		case R.id.submit_button:
			submitUserInfo();
			break;

		default:
			break;
		}
	}

	private void submitUserInfo() {
		// The compare uses the raw, untrimmed text, so adding only a trailing space counts as a
		// change. An unchanged value shows the not_need_save toast and sends nothing.
		if (!edit_user_info.getText().toString().equals(userInfo.getContent())) {
			List<SubmitPersonalItemInfo> infoList = new ArrayList<SubmitPersonalItemInfo>();
			// The payload reuses the original infoId and title and replaces only the content.
			SubmitPersonalItemInfo mInfo = new SubmitPersonalItemInfo();
			mInfo.setInfoId(userInfo.getInfoId());
			mInfo.setTitle(userInfo.getTitle());
			mInfo.setContent(edit_user_info.getText().toString());
			infoList.add(mInfo);
			// The task is given this activity as its listener, so its result comes back through
			// onFinsh or onError with Operation.SubmitPerInfo.
			new StudyAsyncTask(getActivity(), this, Operation.SubmitPerInfo)
					.execute(new BaseParam[] { ParamsTools.getSubmitPerInfoParam(infoList) });
		} else {
			ToastUtil.showMyToast(R.string.not_need_save, context);
		}
	}

	@Override
	public void onError(BaseDTO result, Operation operation) {

	}

	/**
	 * On success the text is read again from the field rather than from the request. It is
	 * returned under "content" with result code 1000, which lets a caller checking for 1000 pick
	 * it up.
	 */
	@Override
	public void onFinsh(BaseDTO result, Operation operation) {
		switch (operation) {
		case SubmitPerInfo:
			ToastUtil.showMyToast(getString(R.string.modify_success), context);
			Intent intent = new Intent();
			intent.putExtra("content", edit_user_info.getText().toString());
			setResult(1000, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Refreshes the counter after each edit. The input filter keeps the length within limitNum.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String name = s.toString();
		if (name.length() <= limitNum) {
			word_num_tv.setText(String.format(getString(R.string.remain_word),
					getRemainWordNum(s)));
		}
	}
}
