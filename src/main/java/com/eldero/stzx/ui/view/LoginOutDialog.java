/*
 * A confirmation dialog that inflates login_out and exposes its confirm and cancel buttons. Both
 * getters return null until onCreate has run, so callers attach listeners after show().
 */
package com.eldero.stzx.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.eldero.stzx.R;

/**
 * 切换账户dialog
 */
public class LoginOutDialog extends Dialog {
	Context context;
	Button sure, cancle;

	public LoginOutDialog(Context context) {
		super(context);
		this.context = context;
	}

	public LoginOutDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_out);
		sure = (Button) findViewById(R.id.login_out_sure_btn);
		cancle = (Button) findViewById(R.id.login_out_cancle_btn);
	}

	public Button getSure() {
		return sure;
	}

	public Button getCancle() {
		return cancle;
	}

}
