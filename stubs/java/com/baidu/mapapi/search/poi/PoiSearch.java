/*
 * Stand-in for the Baidu map SDK's POI search (a search service: no registry serves the SDK). Own
 * code, written from ChooseAreaMapInfPoi's calls: a small working replacement that searches the raw
 * resource "baidu_poi", read with the context given to SDKInitializer.initialize. Each line of that
 * file (UTF-8) is one place: city, name, address, latitude, longitude, separated by tabs; lines
 * starting with # are comments.
 */
package com.baidu.mapapi.search.poi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A place matches when its city starts with the asked city ("深圳" finds "深圳市" too) and its name
 * or address contains the keyword. The asked page of the matches goes to the listener on the main
 * thread.
 */
public class PoiSearch {

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> matches = new ArrayList<PoiInfo>();
		for (PoiInfo poi : readPlaces()) {
			if (poi.city.startsWith(option.city)
					&& (poi.name.contains(option.keyword) || poi.address.contains(option.keyword))) {
				matches.add(poi);
			}
		}
		int from = Math.min(matches.size(), Math.max(0, option.pageNum - 1) * option.pageCapacity);
		int to = Math.min(matches.size(), from + option.pageCapacity);
		final PoiResult result = new PoiResult(new ArrayList<PoiInfo>(matches.subList(from, to)));
		main.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}

	private static List<PoiInfo> readPlaces() {
		Context context = SDKInitializer.getContext();
		int id = context.getResources().getIdentifier("baidu_poi", "raw", context.getPackageName());
		List<PoiInfo> places = new ArrayList<PoiInfo>();
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(id),
					StandardCharsets.UTF_8));
			try {
				String line;
				while ((line = r.readLine()) != null) {
					if (line.trim().isEmpty() || line.startsWith("#")) {
						continue;
					}
					String[] f = line.split("\t");
					PoiInfo poi = new PoiInfo();
					poi.city = f[0];
					poi.name = f[1];
					poi.address = f[2];
					poi.location = new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
					places.add(poi);
				}
			} finally {
				r.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("raw/baidu_poi", e);
		}
		return places;
	}
}
