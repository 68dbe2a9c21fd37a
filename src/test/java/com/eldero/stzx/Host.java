package com.eldero.stzx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.eldero.stzx.handle.GetRoomListHandle;
import com.eldero.stzx.ui.mianactivity.LoginActivity;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.utils.ImUtil;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

/**
 * The host's part under Robolectric, as a phone would do it: starts the activities and services the app asks
 * for, runs the main looper while the app's own threads talk to the servers, and tells what is on screen.
 */
public class Host {
	public final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	public final List<Intent> outside = new ArrayList<>();
	/** What was started for a result (an activity, or an outside intent): the activity that asked, its request code. */
	private final Map<Object, Object[]> askers = new IdentityHashMap<>();
	/** The activity that was on top at the end of the last step. */
	private Activity front;
	/** An exception that no thread of the app caught: on a phone the app dies of it. */
	private static volatile Throwable crash;
	/** The services running, one of each class: a start reaches the running one, as on a phone. */
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	public Host() {
		// the device's storage: a mounted SD card with 400 MB free
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// the device's id
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric0001");
		// a new phone: the last one's chat session and group list are gone, without its reconnect logic answering
		ImUtil.isLogin = false;
		if (XmppConnectionManager.getInstance().getConnection() != null) {
			XmppConnectionManager.getInstance().getConnection().disconnect();
		}
		GetRoomListHandle.mFlockRes = null;
		// nor its services (their threads, such as the heartbeat's presence, would go on with this phone's session)
		for (ServiceController<? extends Service> running : services.values()) {
			try {
				running.destroy();
			} catch (RuntimeException e) {
				// what it had registered with the last phone's Robolectric is gone with it
			}
		}
		services.clear();
		// nor the folders that FileProvider keeps of the last phone's storage
		ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
		crash = null;
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			e.printStackTrace();
			// a phone's BitmapFactory gives null for a file it can't decode (one still being written); Robolectric's throws
			if (Arrays.stream(e.getStackTrace()).noneMatch(f -> f.getClassName().equals(BitmapFactory.class.getName()))) {
				crash = e;
			}
		});
	}

	/** Starts the LAUNCHER activity. */
	public Activity launch() {
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/**
	 * Starts the app and logs in through LoginActivity as a user would; returns the MainActivity it lands on
	 * (null if it does not land there).
	 */
	public MainActivity login(String user, String password) {
		launch();
		LoginActivity login = waitFor(LoginActivity.class, 10000);
		if (login == null) {
			return null;
		}
		((EditText) login.findViewById(R.id.editusername)).setText(user);
		((EditText) login.findViewById(R.id.editpassword)).setText(password);
		login.findViewById(R.id.ok).performClick();
		return waitFor(MainActivity.class, 30000);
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

	/** An activity of launch mode singleTask or singleInstance that is there already comes to the front with the intent. */
	private Activity startOrReuse(Intent intent) {
		try {
			int mode = app.getPackageManager().getActivityInfo(component(intent), 0).launchMode;
			for (ActivityController<? extends Activity> c : activities) {
				Activity a = c.get();
				if ((mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE)
						&& a.getClass().getName().equals(component(intent).getClassName()) && !a.isFinishing()
						&& !a.isDestroyed()) {
					activities.remove(c);
					activities.add(c);
					c.newIntent(intent);
					return a;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return start(intent);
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
		if (crash != null) {
			throw new AssertionError("the app crashed", crash);
		}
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
		while ((next = shadowOf(app).getNextStoppedService()) != null) {
			ServiceController<? extends Service> stopped = services.remove(next.getComponent().getClassName());
			if (stopped != null) {
				stopped.destroy();
			}
		}
		List<Object> startedNow = new ArrayList<>();
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			// the same start, as logged with its request code (-1: no result asked)
			ShadowActivity.IntentForResult r = activities.isEmpty() ? null
					: shadowOf(activities.get(0).get()).getNextStartedActivityForResult();
			Object[] asker = r == null || r.requestCode < 0 ? null : new Object[] { current(), r.requestCode };
			Object started;
			if (component(next) == null || !app.getPackageName().equals(component(next).getPackageName())) {
				outside.add(next);
				started = next;
			} else {
				started = startOrReuse(next);
			}
			if (asker != null) {
				askers.put(started, asker);
			}
			startedNow.add(started);
		}
		for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
			if (c.get().isFinishing() && !c.get().isDestroyed()) {
				c.pause();
				giveResult(c.get(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
				c.stop().destroy();
			}
		}
		// the activity below comes back to the front when the ones over it are gone (its onResume runs again)
		Activity top = current();
		if (top != null && top != front && !startedNow.contains(top) && front != null && front.isDestroyed()) {
			for (ActivityController<? extends Activity> c : activities) {
				if (c.get() == top) {
					c.pause().resume();
				}
			}
		}
		front = top;
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		try {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> running = services.get(name);
			if (running == null) {
				running = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
				services.put(name, running);
			}
			running.withIntent(intent).startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Hands a result to the activity that started this activity or outside intent for one. */
	private void giveResult(Object started, int resultCode, Intent data) {
		Object[] asker = askers.remove(started);
		if (asker != null && !((Activity) asker[0]).isDestroyed()) {
			shadowOf((Activity) asker[0]).internalCallDispatchActivityResult(null, (Integer) asker[1], resultCode, data);
		}
	}

	/** Answers an outside activity (camera, gallery, crop...) that the app started for a result, as that app would. */
	public void answer(Intent outsideIntent, int resultCode, Intent data) {
		giveResult(outsideIntent, resultCode, data);
		step();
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

	/**
	 * Pages a list (an XListView) to its end as a user does: scrolls to its last row and taps "查看更多" until the
	 * app says the last page is in; tells whether it did.
	 */
	public boolean pageToTheEnd(ListView list) {
		ShadowToast.reset();
		for (int i = 0; i < 10 && ShadowToast.getTextOfLatestToast() == null; i++) {
			int rows = list.getCount();
			list.setSelection(rows - 1);
			step();
			((View) list.findViewById(R.id.xlistview_footer_hint).getParent()).performClick();
			runUntil(5000, () -> list.getCount() > rows || ShadowToast.getTextOfLatestToast() != null);
		}
		return "当前已为最后一页！！".equals(ShadowToast.getTextOfLatestToast());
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

	/** Clicks the view showing this text in the dialog on screen; tells whether there was one. */
	public boolean clickDialog(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		View v = d == null || !d.isShowing() ? null : find(d.getWindow().getDecorView(), text);
		if (v == null) {
			return false;
		}
		v.performClick();
		step();
		return true;
	}

	/**
	 * Clicks the view showing this text in the top-most window that shows it (a popup menu, a dialog, the
	 * activity); a row of a list or grid is clicked as its item. Tells whether there was one.
	 */
	public boolean click(String text) {
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View v = find(windows.get(i), text);
			if (v == null) {
				continue;
			}
			for (View c = v; ; c = (View) c.getParent()) {
				if (c.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) c.getParent();
					int pos = list.getPositionForView(c);
					list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
					break;
				}
				if (c.isClickable() || !(c.getParent() instanceof View)) {
					c.performClick();
					break;
				}
			}
			step();
			return true;
		}
		return false;
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The drawable resource a drawable was made from, 0 for none. */
	public static int made(android.graphics.drawable.Drawable d) {
		return d == null ? 0 : org.robolectric.Shadows.shadowOf(d).getCreatedFromResId();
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
