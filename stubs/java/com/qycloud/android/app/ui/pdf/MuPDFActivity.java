/*
 * Stand-in for the MuPDF viewer activity (com.qycloud.android.app.ui.pdf.MuPDFActivity, a renderer
 * that no registry serves). Own code, written from its callers, which start it with ACTION_VIEW,
 * the data file:///<path> typed application/pdf and the extra "filename": a plain activity that
 * shows which file it was given (name, path, size). It draws no pages: the platform's PdfRenderer
 * does not run on the host (Robolectric).
 */
package com.qycloud.android.app.ui.pdf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File file = new File(getIntent().getData().getPath());
		String name = getIntent().getStringExtra("filename");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		TextView title = new TextView(this);
		title.setTextSize(18);
		title.setText(name != null ? name : file.getName());
		layout.addView(title);
		TextView info = new TextView(this);
		info.setText(file.getPath() + "\n" + (file.isFile() ? file.length() + " 字节" : "文件不存在"));
		layout.addView(info);
		setContentView(layout);
	}
}
