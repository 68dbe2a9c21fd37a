/*
 * Starts the animated-picture viewer directly, with a url extra that points at a file on the test
 * server, and checks that the picture gets drawn and the progress bar is hidden.
 */
package com.eldero.stzx.ui.fragment.study.gongan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.utils.tools.SiTuTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The animated-picture viewer (started by no screen of the app): it downloads the picture, then shows it. */
@RunWith(RobolectricTestRunner.class)
public class ImageGifShowTest {

	@Test
	public void thePictureIsDownloadedAndShown() {
		Host host = new Host();
		// Replacing the /agency/ path of the business server URL with the file's path keeps the
		// same host.
		String url = SiTuTools.getBusinessServerUrl(host.app).replace("/agency/", "/files/gongan/d1-board.png");
		ImageGifShow show = (ImageGifShow) host.start(new Intent(host.app, ImageGifShow.class).putExtra("url", url));
		ImageView gif = show.findViewById(R.id.gv);
		assertTrue(host.runUntil(5000, () -> gif.getDrawable() != null));
		// Checked after the drawable has been set: the progress bar is gone by then.
		assertEquals(View.GONE, show.findViewById(R.id.pb).getVisibility());
	}
}
