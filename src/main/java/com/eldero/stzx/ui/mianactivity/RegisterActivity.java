/*
 * Registration screen that checks the typed email, password, confirmation and nickname when the
 * register button is pressed. Only input that passes every check is sent through RegisterHandle,
 * and its reply comes back as a message on this activity's Handler. A result code of "10000" shows
 * a success toast and opens LoginActivity, and any other reply shows an already-registered toast.
 */
package com.eldero.stzx.ui.mianactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.RegisterRes;
import com.eldero.stzx.handle.RegisterHandle;
import com.eldero.stzx.utils.StringUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleTxt;
	private EditText userNameTxt;
	private EditText passwordTxt;
	private EditText surePassWordTxt;
	private EditText emailTxt;
	private Button backBtn;
	private Button registerBtn;
	private RegisterHandle registerHandle;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
	}

	private void initView() {

		userNameTxt = (EditText) findViewById(R.id.register_nickname);
		passwordTxt = (EditText) findViewById(R.id.register_password);
		surePassWordTxt = (EditText) findViewById(R.id.register_xpassword);
		// The field bound to register_username is used as the email address everywhere in this
		// class.
		emailTxt = (EditText) findViewById(R.id.register_username);
		titleTxt = (TextView) findViewById(R.id.top_title);
		titleTxt.setText("注册");
		registerBtn = (Button) findViewById(R.id.register_btn);
		registerBtn.setOnClickListener(this);

	}

	/**
	 * 回退键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn:
			if (checkingInput(emailTxt.getText().toString(), passwordTxt
					.getText().toString(), surePassWordTxt.getText().toString(),
					userNameTxt.getText().toString())) {
				// A new RegisterHandle is built on each accepted click. The confirmation text is
				// sent as the password, and this line is reached only after
				// StringUtil.verifyPassword returned something other than 1, 2 or 3.
				registerHandle = new RegisterHandle(this, handler);
				registerHandle.requestRegister(userNameTxt.getText().toString(),
						surePassWordTxt.getText().toString(), emailTxt
								.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 检查输入
	 */
	private boolean checkingInput(String email, String password,
			String confirmPassword, String userName) {
		// The result becomes true only in the default branch of the password switch. Every earlier
		// branch shows one toast and leaves it false, so the checks run in order and only the
		// first failure is reported.
		boolean flag = false;
		// A non-empty email that fails StringUtil.verifyEmail is rejected first, while an empty
		// email falls through to the next branch.
		if (!email.equals("") && (StringUtil.verifyEmail(email) == false)) {
			Toast t1 = Toast.makeText(this, "邮箱格式错误，请重新输入",
					Toast.LENGTH_LONG);
			t1.show();
		} else if ("".equals(email)) {
			Toast t1 = Toast.makeText(this, "请输入用户名",
					Toast.LENGTH_LONG);
			t1.show();
		} else if ("".equals(password)) {
			Toast t2 = Toast.makeText(this, "请输入密码",
					Toast.LENGTH_LONG);
			t2.show();
		} else if ("".equals(confirmPassword)) {
			Toast t2 = Toast.makeText(this, "请输入密码",
					Toast.LENGTH_LONG);
			t2.show();
		} else {
			// Going by the toasts, 1 means too short, 2 means too long and 3 means the two entries
			// differ, and any other value accepts the input.
			switch (StringUtil.verifyPassword(password, confirmPassword)) {
			case 1:
				Toast t3 = Toast.makeText(this, "密码长度过短，请重新输入",
						Toast.LENGTH_LONG);
				t3.show();
				break;
			case 2:
				Toast t4 = Toast.makeText(this, "密码长度过长，请重新输入",
						Toast.LENGTH_LONG);
				t4.show();
				break;
			case 3:
				Toast t5 = Toast.makeText(this, "两次输入密码不一致，请重新输入",
						Toast.LENGTH_LONG);
				t5.show();
				break;
			default:
				flag = true;
				break;
			}
		}

		return flag;
	}

	/**
	 * 消息的监听
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// The cast assumes a message with what 0 always carries a RegisterRes in obj, and
				// other what values are ignored.
				RegisterRes res = (RegisterRes) msg.obj;
				// A null result code goes to the else branch and is reported like a rejected
				// registration.
				if (res.getResCode() != null
						&& "10000".equals(res.getResCode())) {
					Toast.makeText(RegisterActivity.this, "注册成功",
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent(RegisterActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(RegisterActivity.this, "邮箱已注册",
							Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}
	};
}
