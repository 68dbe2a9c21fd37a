package com.eldero.stzx;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a phone would (the servers must run: stubs/servers start) and prints each screen it shows.
 * Run: mvn -B test -Dtest=StartApp [-Dstart.seconds=20]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Host host = new Host();
		host.launch();
		Activity[] shown = { null };
		host.runUntil(1000L * Integer.getInteger("start.seconds", 15), () -> {
			if (host.current() != shown[0]) {
				shown[0] = host.current();
				System.out.println(host.screen());
			}
			return false;
		});
		System.out.println(host.screen());
	}
}
