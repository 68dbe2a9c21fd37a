/*
 * Full-width dialog anchored to the bottom of the screen, with enter and cancel buttons, using the
 * alert_up_dialog style and the alertupdialog_anim window animation. show(int) sets the content
 * view, sizes and places the window, wires whichever buttons the layout has, and then shows the
 * dialog. Clicks run the matching listener when set, otherwise they dismiss.
 */
package com.eldero.stzx.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.eldero.stzx.R;

/**
 * 底部确认对话框
 * 
 */
public class AlertUpDialog extends Dialog implements View.OnClickListener {
	private Button enter, cancel;// 确定和取消按钮
	private AlertButtonDialog.OnEnterClickListener enterClickListener, cancelClickListener;

	public AlertUpDialog(Context context) {
		super(context, R.style.alert_up_dialog);
	}

	public void show(int resId) {
		setContentView(resId);
		// The window attributes are changed after setContentView, so the window spans the screen
		// width; its height is left unchanged.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.alertupdialog_anim);
		enter = (Button) findViewById(R.id.enter);
		cancel = (Button) findViewById(R.id.cancel);
		if (enter != null)
			enter.setOnClickListener(this);
		if (cancel != null)
			cancel.setOnClickListener(this);
		super.show();
	}

	@Override
	public void onClick(View v) {
		// Same dispatch as AlertButtonDialog: a set listener replaces the default dismiss.
		switch (v.getId()) {
		case R.id.enter:
			if (enterClickListener != null) {
				enterClickListener.onClick();
			} else {
				dismiss();
			}
			break;
		case R.id.cancel:
			if (cancelClickListener != null) {
				cancelClickListener.onClick();
			} else {
				dismiss();
			}
			break;
		default:
			break;
		}
	}

	public void setEnterClickListener(AlertButtonDialog.OnEnterClickListener enterClickListener) {
		this.enterClickListener = enterClickListener;
	}

	public void setCancelClickListener(AlertButtonDialog.OnCancelClickListener cancelClickListener) {
		this.cancelClickListener = cancelClickListener;
	}
}
