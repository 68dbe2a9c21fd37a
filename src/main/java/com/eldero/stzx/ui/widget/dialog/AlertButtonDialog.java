/*
 * Extends the base alert dialog with an enter and a cancel button whose text, visibility and click
 * handling are set before showing. Constructors only fill fields inherited from the base (title,
 * text, edit, grid and hint); show(int) then lets the base inflate the layout and fill it, and
 * only afterwards looks up and configures the buttons, so every setter here must be called before
 * show. Button clicks and the back key run the matching listener when one is set and otherwise
 * just dismiss the dialog.
 */
package com.eldero.stzx.ui.widget.dialog;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Button;

import com.eldero.stzx.R;

import java.util.List;

/**
 * 带确定和取消按钮的警告窗口
 * 
 */
public class AlertButtonDialog extends AlertDialog {

	public Button enter, cancel;// 确定和取消按钮
	/**
	 * The cancel listener is stored under the enter interface type, which OnCancelClickListener
	 * extends, so onClick treats both listeners the same way.
	 */
	private OnEnterClickListener enterClickListener, cancelClickListener;

	private String enterString, cancelString;

	/**
	 * One-shot flags: show(int) hides the button and then clears the flag, so a later show
	 * displays the button again unless the setter is called anew.
	 */
	private boolean isHiddenCancelBtn, isHiddenEnterBtn;

	/**
	 * When true, the back key does nothing at all, neither calling the cancel listener nor
	 * dismissing.
	 */
	private boolean isBackPressed;

	// 注销的点击事件回调
	public interface OnLogoffClickListener {
		void onLogoffClick();
	}

	public interface OnEnterClickListener {
		void onClick();
	}

	/**
	 * Declares no methods of its own; it only gives the cancel setter a distinct parameter type.
	 */
	public interface OnCancelClickListener extends OnEnterClickListener {

	}

	public AlertButtonDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public AlertButtonDialog(Context context, CharSequence title,
			CharSequence text, boolean isHiddenCancelBtn) {
		super(context);
		this.title = title;
		this.mContext = context;
		this.text = text;
		this.isHiddenCancelBtn = isHiddenCancelBtn;

	}

	public AlertButtonDialog(Context context, CharSequence title,
			CharSequence text, List<ResolveInfo> dataList, Boolean isShowGridView,
			boolean isHiddenEnterBtn) {
		super(context);
		this.mContext = context;
		this.title = title;
		this.text = text;
		this.dataList = dataList;
		this.isShowGridView = isShowGridView;
		this.isHiddenEnterBtn = isHiddenEnterBtn;
	}

	public AlertButtonDialog(Context context, CharSequence title,
			CharSequence text) {
		super(context);
		this.title = title;
		this.mContext = context;
		this.text = text;
	}

	public AlertButtonDialog(Context context, CharSequence text) {
		super(context);
		this.mContext = context;
		this.text = text;
	}

	public AlertButtonDialog(Context context, int resId) {
		super(context);
		this.mContext = context;
		this.text = context.getString(resId);
	}

	public AlertButtonDialog(Context context, CharSequence title,
			Boolean isEdit) {
		super(context);
		this.mContext = context;
		this.title = title;
		this.isShowEdit = isEdit;
	}

	public AlertButtonDialog(Context context, CharSequence title,
			Boolean isShowEdit, Boolean isShowText, String hint) {
		super(context);
		this.mContext = context;
		this.title = title;
		this.isShowEdit = isShowEdit;
		this.isShowText = isShowText;
		this.hint = hint;
	}

	@Override
	public void show() {
		show(R.layout.alertbuttondialogview);
	}

	@Override
	public void show(int resId) {
		super.show(resId);
		// Lookups must follow super.show(resId), because the buttons exist only once the base has
		// set the content view.
		enter = (Button) findViewById(R.id.enter);
		cancel = (Button) findViewById(R.id.cancel);
		if (isHiddenCancelBtn) {
			cancel.setVisibility(View.GONE);
			isHiddenCancelBtn = false;
		}
		if (isHiddenEnterBtn) {
			enter.setVisibility(View.GONE);
			isHiddenEnterBtn = false;
		}
		// A null string keeps the label from the layout.
		if (enterString != null)
			enter.setText(enterString);
		if (cancelString != null)
			cancel.setText(cancelString);
		if (enter != null)
			enter.setOnClickListener(this);
		if (cancel != null)
			cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With a listener set, the dialog is not dismissed automatically; the listener must call
		// dismiss itself if needed.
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

	public void setEnterString(String enterString) {
		this.enterString = enterString;
	}

	public void setCancelString(String cancelString) {
		this.cancelString = cancelString;
	}

	public void setEnterClickListener(OnEnterClickListener enterClickListener) {
		this.enterClickListener = enterClickListener;
	}

	public void setCancelClickListener(OnCancelClickListener cancelClickListener) {
		this.cancelClickListener = cancelClickListener;
	}

	public boolean isHiddenCancelBtn() {
		return isHiddenCancelBtn;
	}

	public void setHiddenCancelBtn(boolean isHiddenCancelBtn) {
		this.isHiddenCancelBtn = isHiddenCancelBtn;
	}

	public boolean isHiddenEnterBtn() {
		return isHiddenEnterBtn;
	}

	public void setHiddenEnterBtn(boolean isHiddenEnterBtn) {
		this.isHiddenEnterBtn = isHiddenEnterBtn;
	}

	@Override
	public void onBackPressed() {
		// Mirrors the cancel button: the listener runs instead of the default dismiss.
		if (!isBackPressed) {
			if (cancelClickListener != null) {
				cancelClickListener.onClick();
			} else {
				dismiss();
			}
		}
	}

	public void setBackPressed(boolean isBackPressed) {
		this.isBackPressed = isBackPressed;
	}
}
