/*
 * Writes two small PNG files to external storage and starts ShowImageActivity with their paths as
 * the data extra. It selects the second picture in the grid and presses send. The activity must
 * then finish with result code 423 and a result list that names one .jpg file, and that file must
 * exist.
 */
package com.eldero.stzx.ui.imagescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing pictures to send (started by no screen of the app): the chosen ones come back compressed, result 423. */
@RunWith(RobolectricTestRunner.class)
public class ShowImageActivityTest {

	@Test
	public void theChosenPictureComesBackCompressed() throws Exception {
		Host host = new Host();
		ArrayList<String> pictures = new ArrayList<>();
		for (String name : new String[] { "a.png", "b.png" }) {
			// Real files are needed, because the activity reads and compresses the pictures from
			// these paths.
			File f = new File(Environment.getExternalStorageDirectory(), name);
			try (FileOutputStream out = new FileOutputStream(f)) {
				// A blank 40x30 ARGB bitmap saved as PNG at quality 100.
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			pictures.add(f.getPath());
		}
		ShowImageActivity show = (ShowImageActivity) host.start(
				new Intent(host.app, ShowImageActivity.class).putStringArrayListExtra("data", pictures));
		GridView grid = show.findViewById(R.id.child_grid);
		// Position 1 is b.png; performItemClick is given the grid's child at that position, which
		// exists once the grid has been laid out.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		host.step();
		// The counter shows how many pictures are chosen: one after a single click.
		assertEquals("1", ((TextView) show.findViewById(R.id.count)).getText().toString());
		show.findViewById(R.id.send).performClick();
		// The wait covers the compression, which runs before the activity finishes.
		assertTrue(host.runUntil(5000, show::isFinishing));
		assertEquals(423, shadowOf(show).getResultCode());
		@SuppressWarnings("unchecked")
		List<String> result = (List<String>) shadowOf(show).getResultIntent().getSerializableExtra("result");
		assertEquals(1, result.size());
		// The input was .png but the result ends in .jpg, so the file was re-encoded and not
		// passed through.
		assertTrue(result.get(0).endsWith(".jpg"));
		assertTrue(new File(result.get(0)).isFile());
	}
}
