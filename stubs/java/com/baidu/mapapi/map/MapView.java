/*
 * Stand-in for the Baidu map SDK's map view (a renderer: no registry serves the SDK). Own code: a
 * plain view that shows, instead of map tiles, the map's centre and zoom and, when "my location" is
 * on, where that is.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
		init();
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE3));
		paint.setTextSize(14 * getResources().getDisplayMetrics().density);
		paint.setColor(Color.DKGRAY);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float line = paint.getTextSize() * 1.4f;
		String center = map.center == null ? "-" : map.center.latitude + ", " + map.center.longitude;
		canvas.drawText(center + "  zoom " + map.zoom, line / 2, line, paint);
		if (map.myLocationEnabled && map.myLocation != null) {
			canvas.drawText("\u25CF " + map.myLocation.latitude + ", " + map.myLocation.longitude + "  \u00B1"
					+ map.myLocation.accuracy + " m", line / 2, 2 * line, paint);
		}
	}
}
