package com.eldero.stzx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part under Robolectric, as a phone would do it: starts the activities and services the app asks
 * for, runs the main looper while the app's own threads talk to the servers, and tells what is on screen.
 */
public class Host {
	public final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	public final List<Intent> outside = new ArrayList<>();

	public Host() {
		// the device's storage: a mounted SD card with 400 MB free
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// the device's id
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric0001");
	}

	/** Starts the LAUNCHER activity. */
	public Activity launch() {
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	@SuppressWarnings("unchecked")
	public Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component(intent).getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
			activities.add(c);
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private ComponentName component(Intent intent) {
		if (intent.getComponent() != null) {
			return intent.getComponent();
		}
		List<ResolveInfo> r = app.getPackageManager().queryIntentActivities(intent, 0);
		return r.isEmpty() ? null : new ComponentName(r.get(0).activityInfo.packageName, r.get(0).activityInfo.name);
	}

	/** One step of the device: 50 ms of time, then whatever the app asked to start. */
	public void step() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Intent next;
		while ((next = shadowOf(app).getNextStartedService()) != null) {
			startService(next);
		}
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			if (component(next) == null || !app.getPackageName().equals(component(next).getPackageName())) {
				outside.add(next);
			} else {
				start(next);
			}
		}
		for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
			if (c.get().isFinishing() && !c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		try {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the device until done says so or ms pass; tells whether done said so. */
	public boolean runUntil(long ms, BooleanSupplier done) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			step();
			if (done.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	/** Runs until an activity of this class is on top. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T waitFor(Class<T> cls, long ms) {
		runUntil(ms, () -> cls.isInstance(current()));
		return cls.isInstance(current()) ? (T) current() : null;
	}

	/** The activity on top: the newest one that is not finishing. */
	public Activity current() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i).get();
			if (!a.isFinishing() && !a.isDestroyed()) {
				return a;
			}
		}
		return null;
	}

	/** The texts shown: the top activity, a dialog over it, and the last toast. */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		Activity a = current();
		sb.append("activity: ").append(a == null ? "none" : a.getClass().getName()).append('\n');
		if (a != null) {
			texts(a.getWindow().getDecorView(), sb);
		}
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			sb.append("dialog:\n");
			texts(d.getWindow().getDecorView(), sb);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			CharSequence h = ((TextView) v).getHint();
			if (t != null && t.length() > 0) {
				sb.append("  ").append(t).append('\n');
			} else if (h != null && h.length() > 0) {
				sb.append("  [").append(h).append("]\n");
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
