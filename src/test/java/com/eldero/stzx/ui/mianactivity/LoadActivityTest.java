/*
 * Starts the app with a faked installed version name and checks LoadActivity's update dialog.
 * Upgrading downloads the apk and hands it to the installer through a content URI. Cancelling
 * saves the offered version, so the next start does not ask again. Back goes on to login. A forced
 * upgrade has no cancel button and closes the app once the installer intent is sent.
 */
package com.eldero.stzx.ui.mianactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;

import com.eldero.stzx.Host;
import com.eldero.stzx.app.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start: the update check of LoadActivity (the seed offers 1.0 to 0.9, and forces it on 0.8). */
@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

	private Host startAs(String versionName) {
		Host host = new Host();
		// Changes the version name that the app reads as installed; it has to be set before
		// launch.
		shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName()).versionName = versionName;
		host.launch();
		// Not asserted here; each test checks the screen itself.
		host.runUntil(10000, () -> host.screen().contains("版本升级"));
		return host;
	}

	@Test
	public void upgradeDownloadsTheApkAndOpensTheInstaller() {
		Host host = startAs("0.9");
		assertTrue(host.screen(), host.clickDialog("升级"));
		assertNotNull(host.screen(), host.waitFor(LoginActivity.class, 10000));
		// host.outside collects the intents sent to other apps; the installer intent is the first
		// one.
		host.runUntil(10000, () -> !host.outside.isEmpty());
		Intent install = host.outside.get(0);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// the installer is granted the package through the app's provider
		assertEquals("content", install.getData().getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Querying through the app's content resolver shows that the downloaded apk exists and is
		// not empty.
		try (Cursor apk = host.app.getContentResolver().query(install.getData(), null, null, null, null)) {
			assertTrue(apk.moveToFirst());
			assertTrue(apk.getLong(apk.getColumnIndex(OpenableColumns.SIZE)) > 0);
		}
		// The file name carries the offered version 1.0.
		assertEquals("stzx-1.0.apk", install.getData().getLastPathSegment());
	}

	@Test
	public void cancelSavesTheVersionAndIsNotAskedAgain() {
		Host host = startAs("0.9");
		assertTrue(host.screen(), host.clickDialog("取消"));
		assertNotNull(host.screen(), host.waitFor(LoginActivity.class, 10000));
		// The offered version is stored under Version, which is what stops the next start from
		// asking.
		assertEquals("1.0", MyApp.getInstance().readString("Version", ""));

		host.launch();
		// The condition never holds, so this just runs the app for 3 s, giving a dialog time to
		// appear if one would.
		host.runUntil(3000, () -> false);
		assertFalse(host.screen(), host.screen().contains("版本升级"));
		assertTrue(host.outside.isEmpty());
	}

	@Test
	public void backOnAnOptionalUpgradeGoesOnToLogin() {
		Host host = startAs("0.9");
		assertTrue(host.screen(), host.screen().contains("版本升级"));
		// cancel() acts as the back key does on the dialog.
		ShadowDialog.getLatestDialog().cancel();
		assertNotNull(host.screen(), host.waitFor(LoginActivity.class, 10000));
	}

	@Test
	public void forcedUpgradeHasNoCancelAndClosesTheApp() {
		Host host = startAs("0.8");
		assertFalse(host.screen(), host.screen().contains("取消"));
		assertTrue(host.screen(), host.clickDialog("升级"));
		host.runUntil(10000, () -> !host.outside.isEmpty());
		// A null current activity means the app has no screen left.
		assertNull(host.screen(), host.current());
		assertEquals(Intent.ACTION_VIEW, host.outside.get(0).getAction());
	}
}
