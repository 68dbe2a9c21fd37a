/*
 * Screen where the signed-in user changes their password. The confirm icon in the title bar reads
 * the three fields and checks that the new and confirm entries match. It then passes the old and
 * new passwords, with the cached user id and token, to ChangePasswordHandle. That handle is given
 * mHandler, whose switch reacts to two message codes. On 413 it shows a failure toast. On 414 it
 * clears stored login data, logs out of instant messaging, opens LoginActivity and closes this
 * screen.
 */
package com.eldero.stzx.ui.mianactivity.settings.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.handle.ChangePasswordHandle;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.LoginActivity;
import com.eldero.stzx.utils.ImUtil;
import com.eldero.stzx.utils.tools.SiTuTools;

public class ChangePassword extends BaseActivity implements View.OnClickListener {

	private TextView mTopTitle = null;
	private ImageView mTopBack = null;
	private ImageView mTopRight = null;

	private EditText mOldPsd = null;
	private EditText mNewPsd = null;
	private EditText mConfirmPsd = null;

	/**
	 * Read once in onCreate from SiTuTools and sent unchanged on each submit.
	 */
	private String mUserId = null;
	private String mToken = null;

	/**
	 * Built with the no-argument constructor while the activity is created, so these cases run on
	 * the main thread; codes other than 413 and 414 are ignored.
	 */
	private Handler mHandler = new Handler() {
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 413:
				Toast.makeText(ChangePassword.this, "修改密码失败，请重试！！", 1000).show();
				break;

			case 414:
				Toast.makeText(ChangePassword.this, "修改密码成功！！", 1000).show();

				// Auto-login is turned off and the stored encrypted password is blanked, since it
				// no longer matches the account after the change.
				MyApp.getInstance().saveString("IsLoginSuc", "1");
				MyApp.getInstance().saveBoolean("LoginAuto", false);
				MyApp.getInstance().saveStringEncrypt("PassWord", "");

				// 登出即时通讯
				ImUtil.logout(ChangePassword.this);

				// Calling finish() after startActivity removes this screen, so Back from the login
				// screen does not return here.
				Intent intent = new Intent(ChangePassword.this.getActivity(),
						LoginActivity.class);
				startActivity(intent);
				finish();

				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);

		mUserId = SiTuTools.getUserId();
		mToken = SiTuTools.getToken();

		initView();
	}

	private void initView() {
		mTopTitle = (TextView) findViewById(R.id.top_title);
		mTopTitle.setText("修改密码");

		mTopBack = (ImageView) findViewById(R.id.top_back);
		mTopBack.setOnClickListener(this);

		mTopRight = (ImageView) findViewById(R.id.top_imageview_right);
		mTopRight.setBackgroundResource(R.drawable.top_confirm_img);
		mTopRight.setVisibility(View.VISIBLE);
		mTopRight.setOnClickListener(this);

		mOldPsd = (EditText) findViewById(R.id.chgpsd_old_psd);
		mNewPsd = (EditText) findViewById(R.id.chgpsd_new_psd);
		mConfirmPsd = (EditText) findViewById(R.id.chgpsd_confirm_new_psd);
	}

	/**
	 * Inputs are trimmed before the compare and before sending, so "abc " and "abc" match. Blank
	 * fields are not rejected: two empty entries match and are submitted.
	 */
	private void SubmitChgPsd() {
		String strOldPsd = mOldPsd.getText().toString().trim();
		String strNewPsd = mNewPsd.getText().toString().trim();
		String strConfirmPsd = mConfirmPsd.getText().toString().trim();

		if (strNewPsd.equals(strConfirmPsd)) {
			// A new handle is built for each submit and bound to mHandler, so its results reach
			// the switch above.
			ChangePasswordHandle mChangePasswordHandle = new ChangePasswordHandle(this, mHandler);
			mChangePasswordHandle.loadData(409,
					mToken, mUserId, strOldPsd, strNewPsd);
		} else {
			Toast.makeText(this, "新密码与确认密码不一致，请重新输入！！", 1000).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_imageview_right:
			// 提交密码修改
			SubmitChgPsd();
			break;
		}
	}
}
