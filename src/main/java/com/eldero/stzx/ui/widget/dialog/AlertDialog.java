/*
 * Base dialog, using the login_dialog style, that shows a title and a text with clickable links
 * and closes when its close button is pressed. Constructors and subclasses set the protected
 * fields, then show(int) inflates a layout, fills its views and shows the dialog. The view setters
 * look views up by id and do nothing when the current layout lacks them, so they only take effect
 * after setContentView. The edit and grid flags are consumed by one show and then reset to false.
 */
package com.eldero.stzx.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.eldero.stzx.R;

import java.util.List;

/**
 * 警告窗口
 * 
 */
public class AlertDialog extends Dialog implements View.OnClickListener {

	protected Context mContext;
	protected CharSequence title, text;
	protected String hint;
	protected CopyListener copyListener;
	/**
	 * Boxed flags that show(int) unboxes, so they must never be set to null.
	 */
	protected Boolean isShowEdit = false;
	protected Boolean isShowText = false;
	protected List<ResolveInfo> dataList;
	protected Boolean isShowGridView = false;

	public interface CopyListener {
		void invokeOtherShare(ResolveInfo info);
		void copyLinkToSysClip();
		void showQRCode();
	}

	public AlertDialog(Context context) {
		super(context, R.style.login_dialog);
		this.mContext = context;
	}

	public AlertDialog(Context context, int resId) {
		super(context, R.style.login_dialog);
		this.mContext = context;
		this.text = context.getString(resId);
	}

	public AlertDialog(Context context, CharSequence title, CharSequence text) {
		super(context, R.style.login_dialog);
		this.title = title;
		this.mContext = context;
		this.text = text;
	}

	// 显示弹窗
	public void show(int resId) {
		// The layout must be set first, since setTitle and setText find their views by id in it.
		setContentView(resId);
		setTitle(title);
		// Edit takes precedence over grid, and either one replaces filling the text.
		if (isShowEdit) {
			setEditTextView();
			isShowEdit = false;
		} else if (isShowGridView) {
			setGridView();
			isShowGridView = false;
		} else {
			setText(text);
		}
		if (findViewById(R.id.close_button) != null)
			findViewById(R.id.close_button).setOnClickListener(this);
		super.show();
	}

	@Override
	public void show() {
		show(R.layout.alertdialogview);
	}

	public CharSequence getText() {
		return text;
	}

	/**
	 * Resolves the string resource, then delegates; a null title keeps the text already in the
	 * layout.
	 */
	public void setTitle(int ResId) {
		setTitle(mContext.getResources().getString(ResId));
	}

	public void setTitle(CharSequence text) {
		TextView t = (TextView) findViewById(R.id.title_text);
		if (text != null && t != null)
			t.setText(text);
	}

	/**
	 * Forces the content view visible even if the layout hides it; a null text is passed straight
	 * to the TextView.
	 */
	public void setText(CharSequence text) {
		TextView t = (TextView) findViewById(R.id.content_text);
		if (t != null) {
			t.setVisibility(View.VISIBLE);
			t.setText(text);
			// Without LinkMovementMethod, links in the text would not respond to taps.
			t.setMovementMethod(LinkMovementMethod.getInstance());// 不设置 没有点击事件
		}
	}

	public void setTextAlign(int align) {
		TextView t = (TextView) findViewById(R.id.content_text);
		if (t != null) {
			t.setGravity(align);
		}
	}

	public void setTextStyle(int style) {
		TextView t = (TextView) findViewById(R.id.content_text);
		if (t != null) {
			// style is a Typeface style constant such as Typeface.BOLD.
			t.setTypeface(Typeface.defaultFromStyle(style));
		}
	}

	@Override
	public void onClick(View v) {
		// Every click, including the close button, dismisses; subclasses override this to route
		// their own buttons.
		dismiss();
	}

	public void setOnItemClickListener(CopyListener copyListener) {
		this.copyListener = copyListener;
	}

	private void setEditTextView() {

	}

	private void setGridView() {

	}

}
