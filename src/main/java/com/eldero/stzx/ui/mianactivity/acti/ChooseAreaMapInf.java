/*
 * Map screen for choosing a place. It shows a Baidu map zoomed to level 16, takes one device
 * location fix, and centres the map and the current_tv label on that fix. Focusing the search box
 * opens ChooseAreaMapInfPoi for a result, and a returned PoiBean moves the map centre to its
 * coordinates. The location button restarts location only when the client is stopped, and the map
 * view is passed the activity's resume, pause and destroy calls.
 */
package com.eldero.stzx.ui.mianactivity.acti;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.eldero.stzx.R;
import com.eldero.stzx.bean.PoiBean;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.view.TitleBarView;

public class ChooseAreaMapInf extends BaseActivity implements View.OnClickListener {
	private LinearLayout choose_area_map_inf_layout_rootview = null;
	private TitleBarView choose_area_map_inf_layout_titlebar = null;
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	private LocationClient mLocationClient = null;
	private BDLocationListener mMyLocationListener = new MyLocationListener();
	private ImageView choose_area_map_inf_layout_location = null;
	private EditText choose_area_map_inf_layout_search = null;
	private TextView current_tv = null;
	private String choose_addr = "未知";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_area_map_inf_layout);
		initView();
		initData();
	}

	private void initData() {
		choose_area_map_inf_layout_titlebar.setBtnLeft("返回");
		choose_area_map_inf_layout_titlebar.setTitleText("选择地区");
		choose_area_map_inf_layout_titlebar.setBtn1RightText("提交");
		choose_area_map_inf_layout_titlebar.setBtn1RightOnlyShowText();
		choose_area_map_inf_layout_titlebar
				.setBtnLeftOnclickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		choose_area_map_inf_layout_titlebar
				.setBtnRight1OnclickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						commit();
					}
				});
		// Sets the zoom level only. The map centre comes later, from the location listener or a
		// search result.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		mBaiduMap.setMapStatus(msu);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		int span = 5000;
		option.setScanSpan(span);// 设置发起定位请求的间隔，单位ms
		option.setOpenGps(true);// 设置是否使用gps
		option.setAddrType("all");
		option.disableCache(true);// 禁止启用缓存定位
		// The client and its listener are created in initView, so initView has to run before this
		// method.
		mLocationClient.setLocOption(option);
		startGetLocation();
	}

	private void startGetLocation() {
		if (mLocationClient.isStarted() == false)
			mLocationClient.start();// 开始定位
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();// 开始请求位置
		}
	}

	protected void commit() {

	}

	private void initView() {
		choose_area_map_inf_layout_rootview = (LinearLayout) findViewById(R.id.choose_area_map_inf_layout_rootview);
		choose_area_map_inf_layout_search = (EditText) findViewById(R.id.choose_area_map_inf_layout_search);
		choose_area_map_inf_layout_search
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							// Moving focus to the root layout takes it off the search box, so this
							// listener fires again only when the box is focused again.
							choose_area_map_inf_layout_rootview
									.setFocusable(true);
							choose_area_map_inf_layout_rootview
									.setFocusableInTouchMode(true);
							choose_area_map_inf_layout_rootview
									.requestFocus();
							// Request code 1 is the code onActivityResult checks for.
							startActivityForResult(new Intent(
									ChooseAreaMapInf.this,
									ChooseAreaMapInfPoi.class), 1);
						}
					}
				});
		current_tv = (TextView) findViewById(R.id.current_tv);
		choose_area_map_inf_layout_location = (ImageView) findViewById(R.id.choose_area_map_inf_layout_location);
		choose_area_map_inf_layout_titlebar = (TitleBarView) findViewById(R.id.choose_area_map_inf_layout_titlebar);
		choose_area_map_inf_layout_titlebar.setCommonTitle(0, 0, 8, 0, 8);
		mMapView = (MapView) findViewById(R.id.choose_area_map_inf_layout_map);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.setAK("YOUR_BAIDU_AK");
		mLocationClient.registerLocationListener(mMyLocationListener);
		choose_area_map_inf_layout_location.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reads a PoiBean under poi_result and only moves the map centre; the label and the
		// location dot stay unchanged.
		if (1 == requestCode && resultCode == RESULT_OK) {// 搜索界面选择了位置
			PoiBean poiBean = (PoiBean) data
					.getSerializableExtra("poi_result");
			mBaiduMap.setMapStatus(MapStatusUpdateFactory
					.newLatLng(new LatLng(poiBean.getLati(), poiBean
							.getLongti())));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// The client is stopped and cleared only if it is still running. After a fix, the listener
		// has already stopped it.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
			mLocationClient = null;
		}
		mBaiduMap.setMyLocationEnabled(false);
	}

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceivePoi(BDLocation location) {

		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Builds the location dot from the fix's radius and coordinates, with a constant
				// direction.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.direction(100)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				// Stopping on the first non-null fix makes each start a single fix, and the
				// location button in onClick starts it again.
				mLocationClient.stop();
				mBaiduMap.setMapStatus(MapStatusUpdateFactory
						.newLatLng(new LatLng(location.getLatitude(), location
								.getLongitude())));
				// Shows the fix's address string, which the "all" address type option asks for.
				current_tv.setText(location.getAddrStr());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_area_map_inf_layout_location:
			// Pressing the button while the client is still running does nothing, so clicks do not
			// pile up requests.
			if (mLocationClient.isStarted() == false) {
				startGetLocation();
			}
			break;
		default:
			break;
		}
	}

}
