/*
 * Two-step password recovery that uses a single input field. First the field takes an email
 * address or mobile number, which is sent through LoseHandle. After the handler's case 1 stores
 * the returned user id, the same field takes a numeric code that is checked through CheckHandle.
 * Case 3 opens ModifyPasswordActivity with the user id and the code, and flag records which step
 * the button is in.
 */
package com.eldero.stzx.ui.mianactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.handle.CheckHandle;
import com.eldero.stzx.handle.LoseHandle;
import com.eldero.stzx.ui.view.ClearEditText;
import com.eldero.stzx.utils.CheckMobileAndEmail;
import com.eldero.stzx.utils.ToastUtil;

/**
 * 忘记密码使用的Activity
 * 
 */
public class LosePasswordActivity extends BaseActivity implements View.OnClickListener {
	private ClearEditText cet_username;
	private Button btn_send;// 发送按钮
	private boolean flag = false;// false：第一界面 true：第二界面
	private String username, code, userId;
	private CheckHandle checkHandle;
	private LoseHandle loseHandle;
	private ImageView iv_lose_back;// 忘记密码返回

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lose_pwd);
		loseHandle = new LoseHandle(this, handler);
		checkHandle = new CheckHandle(this, handler);
		iv_lose_back = (ImageView) findViewById(R.id.iv_lose_back);
		iv_lose_back.setOnClickListener(this);
		cet_username = (ClearEditText) findViewById(R.id.cet_username);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_lose_back:
			finish();
			break;
		case R.id.btn_send:// 发送
			// In step one, the account must pass checkEmail or isMobileNO; an input such as "abc"
			// fails both and only shows a toast.
			if (!flag) {
				username = cet_username.getText().toString().trim();
				if (CheckMobileAndEmail.checkEmail(username) || CheckMobileAndEmail.isMobileNO(username)) {
					flag = false;
					MyApp.getInstance().setAdd("serverAddressInternal");
					loseHandle.initListParm(username);
				} else {
					ToastUtil.showMyToast(getString(R.string.send_check_exception), this);
				}
			} else {
				code = cet_username.getText().toString().trim();
				// A code that is empty after trimming shows a toast and sends no request.
				if (code.length() == 0) {
					ToastUtil.showMyToast(getString(R.string.check_notnull), this);
				} else {
					flag = true;
					MyApp.getInstance().setAdd("serverAddressInternal");
					// flag becomes true only in case 1, which also sets userId, so userId is
					// filled in before this call runs.
					checkHandle.initListParm(userId, code);
				}
			}
			break;
		default:
			break;
		}
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 发送验证码成功
				// The screen switches to step two: the field is cleared, its hint changes, input
				// becomes numeric and the button text changes.
				flag = true;
				ToastUtil.showMyToast(getString(R.string.send_check_success), LosePasswordActivity.this);
				userId = (String) msg.obj;
				cet_username.setText("");
				cet_username.setHint(getResources().getString(R.string.check_hint));
				cet_username.setInputType(InputType.TYPE_CLASS_NUMBER);
				btn_send.setText(getResources().getString(R.string.send_check_num));
				break;
			// flag stays false on failure, so the next press sends the account again.
			case 0:// 发送验证码失败
				ToastUtil.showMyToast(getString(R.string.send_check_error), LosePasswordActivity.this);
				break;
			case 3:// 校验验证码成功
				ToastUtil.showMyToast(getString(R.string.check_success), LosePasswordActivity.this);
				Intent intent = new Intent(LosePasswordActivity.this, ModifyPasswordActivity.class);
				// The intent carries flag false, the user id and the code, and this screen
				// finishes so that back does not return to the code step.
				intent.putExtra("flag", false);
				intent.putExtra("userId", userId);
				intent.putExtra("code", code);
				startActivity(intent);
				finish();
				break;
			// On failure the screen stays in step two, so the user can type the code again.
			case 2:// 校验验证码失败
				ToastUtil.showMyToast(getString(R.string.check_error), LosePasswordActivity.this);
				break;
			default:
				break;
			}
		}
	};
}
