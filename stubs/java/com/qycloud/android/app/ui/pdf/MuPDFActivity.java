/*
 * Stand-in for the MuPDF viewer activity (com.qycloud.android.app.ui.pdf.MuPDFActivity, a renderer
 * that no registry serves). Own code, written from its callers, which start it with ACTION_VIEW,
 * the data file:///<path> typed application/pdf and the extra "filename": a plain activity that
 * shows the file's name and its pages, drawn by the platform's PdfRenderer.
 */
package com.qycloud.android.app.ui.pdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File file = new File(getIntent().getData().getPath());
		String name = getIntent().getStringExtra("filename");

		LinearLayout pages = new LinearLayout(this);
		pages.setOrientation(LinearLayout.VERTICAL);
		pages.setBackgroundColor(Color.LTGRAY);
		TextView title = new TextView(this);
		title.setText(name != null ? name : file.getName());
		title.setPadding(16, 16, 16, 16);
		pages.addView(title);

		int width = getResources().getDisplayMetrics().widthPixels;
		try {
			PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
			try {
				for (int i = 0; i < renderer.getPageCount(); i++) {
					PdfRenderer.Page page = renderer.openPage(i);
					Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(),
							Bitmap.Config.ARGB_8888);
					bitmap.eraseColor(Color.WHITE);
					page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
					page.close();
					ImageView iv = new ImageView(this);
					iv.setAdjustViewBounds(true);
					iv.setImageBitmap(bitmap);
					pages.addView(iv);
				}
			} finally {
				renderer.close();
			}
		} catch (IOException e) {
			TextView error = new TextView(this);
			error.setText("无法打开 " + file.getPath() + ": " + e.getMessage());
			pages.addView(error);
		}

		ScrollView scroll = new ScrollView(this);
		scroll.addView(pages);
		setContentView(scroll);
	}
}
