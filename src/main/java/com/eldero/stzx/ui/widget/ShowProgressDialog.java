/*
 * Spinner-style progress dialog with no title or icon that shows the given message; the back key
 * cancels it, but touches outside do not.
 */
package com.eldero.stzx.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class ShowProgressDialog extends ProgressDialog {

	public ShowProgressDialog(Context context, String msg) {
		super(context);
		this.setProgressStyle(STYLE_SPINNER);
		this.setTitle(null);
		this.setIcon(null);
		this.setMessage(msg);
		this.setCancelable(true);
		this.setIndeterminate(false);
		setCanceledOnTouchOutside(false);
	}
}
