/*
 * Takes the old password, rejects an empty entry on the spot, and otherwise passes it with the
 * session token to CheckPwdHandle. The outcome returns as a message to this activity's handler:
 * what 1 opens the next screen with the returned code and closes this one, and what 0 shows an
 * error toast.
 */
package com.eldero.stzx.ui.mianactivity.settings.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldero.stzx.R;
import com.eldero.stzx.handle.CheckPwdHandle;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.ModifyPasswordActivity;
import com.eldero.stzx.utils.ToastUtil;
import com.eldero.stzx.utils.tools.SiTuTools;

/**
 * 修改密码第一步：验证原密码(/VerifyOldPassword)，得到验证码后进入 ModifyPasswordActivity(flag=true) 设置新密码。
 */
public class CheckPwdActivity extends BaseActivity implements View.OnClickListener {
	private EditText cet_old_pwd;
	private CheckPwdHandle checkPwdHandle;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message codes other than 1 and 0 are ignored.
			switch (msg.what) {
			case 1:// 验证成功，obj 为验证码
				Intent intent = new Intent(CheckPwdActivity.this, ModifyPasswordActivity.class);
				intent.putExtra("flag", true);
				// String.valueOf turns a null obj into the text "null" instead of throwing.
				intent.putExtra("code", String.valueOf(msg.obj));
				startActivity(intent);
				// Closing this screen means Back from the new-password screen does not return
				// here.
				finish();
				break;
			case 0:
				ToastUtil.showMyToast(getString(R.string.check_old_pwd_error), CheckPwdActivity.this);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_pwd);
		cet_old_pwd = (EditText) findViewById(R.id.cet_old_pwd);
		Button btn_check = (Button) findViewById(R.id.btn_check);
		btn_check.setOnClickListener(this);
		checkPwdHandle = new CheckPwdHandle(this, handler);
	}

	@Override
	public void onClick(View v) {
		// Trimming means input of only spaces counts as empty, and spaces at the ends are never
		// sent.
		String pwd = cet_old_pwd.getText().toString().trim();
		if (pwd.length() == 0) {
			ToastUtil.showMyToast(getString(R.string.check_old_pwd_hint), this);
			return;
		}
		checkPwdHandle.initListParm(pwd, SiTuTools.getToken());
	}
}
