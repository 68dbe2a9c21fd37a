/*
 * Lists the user's profile entries and lets the user change any entry marked editable. load() asks
 * GetPersonalInfoHandle for the data with the user id and token. Results reach the handler: what
 * 412 replaces mInfoList and rebuilds the rows, 414 shows a saved toast and loads again, and 413
 * shows a failure toast. Rows are built from mInfoList in order, so a clicked row position is also
 * its index in that list.
 */
package com.eldero.stzx.ui.mianactivity.settings.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.eldero.stzx.R;
import com.eldero.stzx.handle.GetPersonalInfoHandle;
import com.eldero.stzx.handle.SubmitPerInfoHandle;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.settings.entity.PersonalInfoData;
import com.eldero.stzx.ui.mianactivity.settings.entity.PersonalItemInfo;
import com.eldero.stzx.ui.mianactivity.settings.entity.SubmitPersonalItemInfo;
import com.eldero.stzx.utils.ToastUtil;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息：取 /PerInfo 的信息列表逐项显示，点可编辑("0")的一项修改后以 /SubmitPerInfo 提交。
 */
public class PersonalInfo extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView mListView;
	/**
	 * Replaced as a whole on every load, never merged; clicks read entries from it by row
	 * position.
	 */
	private List<PersonalItemInfo> mInfoList = new ArrayList<PersonalItemInfo>();
	private GetPersonalInfoHandle getHandle;
	private SubmitPerInfoHandle submitHandle;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 412:// 取到个人信息
				mInfoList = ((PersonalInfoData) msg.obj).getInfoList();
				List<String> rows = new ArrayList<String>();
				for (PersonalItemInfo info : mInfoList) {
					// Each row reads "title：content", e.g. title Phone and content 123 give
					// "Phone：123".
					rows.add(info.getTitle() + "：" + info.getContent());
				}
				mListView.setAdapter(new ArrayAdapter<String>(PersonalInfo.this, android.R.layout.simple_list_item_1, rows));
				break;
			case 414:// 提交成功
				ToastUtil.showMyToast(getString(R.string.personal_info_saved), PersonalInfo.this);
				// Loading again after a save shows the values the server now holds, not the local
				// edit.
				load();
				break;
			case 413:
				ToastUtil.showMyToast(getString(R.string.personal_info_failed), PersonalInfo.this);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		mListView = (ListView) findViewById(R.id.personal_info_list);
		mListView.setOnItemClickListener(this);
		getHandle = new GetPersonalInfoHandle(this, handler);
		submitHandle = new SubmitPerInfoHandle(this, handler);
		load();
	}

	private void load() {
		getHandle.loadData(409, SiTuTools.getUserId(), SiTuTools.getToken());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Final so the dialog callback can still read the clicked entry.
		final PersonalItemInfo info = mInfoList.get(position);
		// Only an isEdit of exactly "0" opens the editor; null or any other value leaves the click
		// ignored, and calling equals on the literal avoids a null failure.
		if (!"0".equals(info.getIsEdit())) {
			return;
		}
		final EditText input = new EditText(this);
		// The field starts with the current content, so the user edits it rather than retyping it.
		input.setText(info.getContent());
		new AlertDialog.Builder(this).setTitle(info.getTitle()).setView(input)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the edited entry is sent, as a one-element list that keeps its id
						// and title and carries the trimmed new text.
						SubmitPersonalItemInfo item = new SubmitPersonalItemInfo();
						item.setInfoId(info.getInfoId());
						item.setTitle(info.getTitle());
						item.setContent(input.getText().toString().trim());
						ArrayList<SubmitPersonalItemInfo> infoList = new ArrayList<SubmitPersonalItemInfo>();
						infoList.add(item);
						// The result comes back to the handler as 414 or 413.
						submitHandle.loadData(false, 409, SiTuTools.getToken(), SiTuTools.getUserId(), infoList);
					}
				}).setNegativeButton(R.string.cancle, null).show();
	}
}
