/*
 * Stand-in for the Baidu location SDK's client (a device: no registry serves the SDK). Own code,
 * written from the app's calls (ActiInf, ChooseAreaMapInf). It reports a fixed position and address
 * read from the raw resource "baidu_location" (a properties file in UTF-8: latitude, longitude,
 * radius, city, address).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * requestLocation on a started client delivers one fix to the registered listeners, a moment later
 * on the main thread, if the client is still started then.
 */
public class LocationClient {

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	/** The key of the location service; the stand-in needs none. */
	public void setAK(String ak) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (!started) {
			return;
		}
		main.post(new Runnable() {
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = readFix();
				for (BDLocationListener l : listeners) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	private BDLocation readFix() {
		Properties p = new Properties();
		int id = context.getResources().getIdentifier("baidu_location", "raw", context.getPackageName());
		try {
			InputStream in = context.getResources().openRawResource(id);
			try {
				p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("raw/baidu_location", e);
		}
		boolean withAddress = "all".equals(option.addrType);
		return new BDLocation(Double.parseDouble(p.getProperty("latitude")), Double.parseDouble(p.getProperty("longitude")),
				Float.parseFloat(p.getProperty("radius")), withAddress ? p.getProperty("city") : null,
				withAddress ? p.getProperty("address") : null);
	}
}
