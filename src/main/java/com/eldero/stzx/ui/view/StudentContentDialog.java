package com.eldero.stzx.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eldero.stzx.R;

/**
 * 点评输入框: a text field with a confirm and a cancel button. The screen that opens it attaches
 * the button actions.
 */
public class StudentContentDialog extends Dialog {

	private TextView contentTxt;
	private View sure;
	private View cancle;

	public StudentContentDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.student_content_dialog_layout);
		contentTxt = (TextView) findViewById(R.id.student_content_dialog_content);
		sure = findViewById(R.id.student_content_dialog_sure);
		cancle = findViewById(R.id.student_content_dialog_cancle);
	}

	public View getSure() {
		return sure;
	}

	public View getCancle() {
		return cancle;
	}

	public TextView getContentTxt() {
		return contentTxt;
	}
}
