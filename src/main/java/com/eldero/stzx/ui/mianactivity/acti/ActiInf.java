/*
 * Tabbed host screen with three content fragments and a launch button that opens PublishActi. A
 * tab click sets index and updates the selected state of the tab labels, then hides the fragment
 * at currentTabIndex and shows the one at index, adding it to acti_inf_content on first use. On
 * creation it also starts a Baidu location client that polls every 5000 ms, and the first non-null
 * fix stops the client and posts the city on the default EventBus.
 */
package com.eldero.stzx.ui.mianactivity.acti;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eldero.eventbus.EventBusCityChangeEvent;
import com.eldero.stzx.R;

import de.greenrobot.event.EventBus;

public class ActiInf extends FragmentActivity implements View.OnClickListener {

	private TextView acti_good_choose;
	private TextView acti_find;
	private TextView acti_mine;
	private TextView acti_launch = null;
	/**
	 * Array positions 0, 1 and 2 match the index values set in onClick, so index picks the
	 * fragment to show.
	 */
	private Fragment[] fragments = null;
	private Fragment goodChooseFragment;
	private Fragment findFragment;
	private Fragment mineFragment = null;
	/**
	 * index is the tab just clicked and currentTabIndex is the tab whose fragment is showing. It
	 * starts at 0 to match the fragment initTab shows.
	 */
	private int index = 0;
	private int currentTabIndex = 0;
	/**
	 * 声明一个客户端类
	 */
	public LocationClient mLocationClient = null;
	public MyLocationListener mMyLocationListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acti_inf_layout);
		initView();
		initTab();
	}

	private void initView() {
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.setAK("YOUR_BAIDU_AK");
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setOpenGps(true);
		option.setAddrType("all");
		option.disableCache(true);// 禁止启用缓存定位
		mLocationClient.setLocOption(option);
		acti_good_choose = (TextView) findViewById(R.id.acti_good_choose);
		acti_find = (TextView) findViewById(R.id.acti_find);
		acti_mine = (TextView) findViewById(R.id.acti_mine);
		acti_launch = (TextView) findViewById(R.id.acti_launch);

		acti_good_choose.setOnClickListener(this);
		acti_find.setOnClickListener(this);
		acti_mine.setOnClickListener(this);
		acti_launch.setOnClickListener(this);

		// Marks the first tab as selected, to match the fragment that initTab shows.
		selectTab(true, false, false);
		startGetLocation();
	}

	private void startGetLocation() {
		if (mLocationClient.isStarted() == false)
			mLocationClient.start();// 开始定位
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();// 开始请求位置
		}
	}

	private void initTab() {
		goodChooseFragment = new GoodChooseFragment();
		findFragment = new FindFragment();
		mineFragment = new MineFragment();
		fragments = new Fragment[] { goodChooseFragment, findFragment,
				mineFragment };
		// Only the first two fragments are added here, and the third is added by onClick the first
		// time its tab is chosen.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.acti_inf_content, goodChooseFragment)
				.add(R.id.acti_inf_content, findFragment).hide(findFragment)
				.show(goodChooseFragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acti_good_choose:
			index = 0;
			selectTab(true, false, false);
			break;
		case R.id.acti_find:
			index = 1;
			selectTab(false, true, false);
			break;
		case R.id.acti_mine:
			index = 2;
			selectTab(false, false, true);
			break;
		case R.id.acti_launch:
			startActivity(new Intent(this, PublishActi.class));
			// Returns before the fragment switch, so the launch button leaves index and
			// currentTabIndex unchanged.
			return;
		default:
			break;
		}

		// Clicking the tab that is already shown commits no transaction. For example, from tab 0,
		// pressing acti_mine hides fragments[0], adds fragments[2] if it is not yet added, and
		// shows it.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				trx.add(R.id.acti_inf_content, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		currentTabIndex = index;
	}

	private void selectTab(boolean goodChooseSelected, boolean findSelected, boolean mineSelected) {
		acti_good_choose.setSelected(goodChooseSelected);
		acti_find.setSelected(findSelected);
		acti_mine.setSelected(mineSelected);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the listener registered in initView and then stops the client, which is the
		// setup order reversed.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(mMyLocationListener); // 退出时注销定位监听
			mLocationClient.stop();
		}
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix posts the placeholder text "请选择" (please choose) in place of a city and
			// leaves the client polling.
			if (location == null) {
				EventBus.getDefault().post(new EventBusCityChangeEvent("请选择"));
			} else {
				// Stopping after the first usable fix ends the 5000 ms polling, so subscribers get
				// one city event for each start.
				mLocationClient.stop();
				EventBus.getDefault().post(
						new EventBusCityChangeEvent(location.getCity()));
			}
		}

		@Override
		public void onReceivePoi(BDLocation location) {

		}
	}

}
