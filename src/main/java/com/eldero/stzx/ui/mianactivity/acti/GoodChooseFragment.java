/*
 * Shows a four-page swiper with dot indicators, plus a title-bar button that displays and changes
 * the current city. Tapping the button opens ChoosePosition with the button's text. The pick made
 * there comes back as an EventBusCityChangeEvent, which onEventMainThread writes into the same
 * button. The fragment registers with EventBus when its view is created and unregisters when the
 * view is destroyed, so events only reach it while the title bar exists. MyOnPageChangeListener
 * keeps the four indicator images in step with the selected page.
 */
package com.eldero.stzx.ui.mianactivity.acti;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.eventbus.EventBusCityChangeEvent;
import com.eldero.stzx.R;
import com.eldero.stzx.ui.adapter.ActiGoodChooseVPAdapter;
import com.eldero.stzx.ui.view.TitleBarView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class GoodChooseFragment extends Fragment {

	private ViewPager good_choose_fragment_layout_viewpager = null;
	private TitleBarView good_choose_fragment_layout_title_bar = null;
	/**
	 * Kept from onCreateView so initView can inflate the page views. It must be set before
	 * initView runs.
	 */
	private LayoutInflater inflator = null;
	private ImageView good_choose_fragment_layout_page_1, good_choose_fragment_layout_page_2,
	good_choose_fragment_layout_page_3;
	private ImageView good_choose_fragment_layout_page_4 = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflator = inflater;
		// Because the parent is null, the root's layout attributes from XML are not applied
		// against the container.
		View rootView = inflater.inflate(R.layout.good_choose_fragment_layout, null);
		// Paired with unregister in onDestroyView, so each created view registers once.
		EventBus.getDefault().register(this);
		initView(rootView);
		initData();
		return rootView;
	}

	private void initData() {
		good_choose_fragment_layout_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void initView(View rootView) {
		good_choose_fragment_layout_page_1 = (ImageView) rootView.findViewById(R.id.good_choose_fragment_layout_page_1);
		good_choose_fragment_layout_page_2 = (ImageView) rootView.findViewById(R.id.good_choose_fragment_layout_page_2);
		good_choose_fragment_layout_page_3 = (ImageView) rootView.findViewById(R.id.good_choose_fragment_layout_page_3);
		good_choose_fragment_layout_page_4 = (ImageView) rootView.findViewById(R.id.good_choose_fragment_layout_page_4);
		good_choose_fragment_layout_viewpager = (ViewPager) rootView.findViewById(R.id.good_choose_fragment_layout_viewpager);
		// Four separate inflations of one item layout, one view per page. A view can have only one
		// parent, so a single inflated view could not serve several pages.
		View view1=inflator.inflate(R.layout.acti_item_common_layout, null);
		View view2=inflator.inflate(R.layout.acti_item_common_layout, null);
		View view3=inflator.inflate(R.layout.acti_item_common_layout, null);
		View view4=inflator.inflate(R.layout.acti_item_common_layout, null);
		ArrayList<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		ActiGoodChooseVPAdapter mPagerAdapter = new ActiGoodChooseVPAdapter(views);
		good_choose_fragment_layout_viewpager.setAdapter(mPagerAdapter);
		good_choose_fragment_layout_title_bar = (TitleBarView) rootView.findViewById(R.id.good_choose_fragment_layout_title_bar);
		good_choose_fragment_layout_title_bar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, 
				View.GONE);
		good_choose_fragment_layout_title_bar.setBtnLeft("发现");
		good_choose_fragment_layout_title_bar.setTitleText("活动精选");
		good_choose_fragment_layout_title_bar.setBtn1RightText("请选择");
		
		good_choose_fragment_layout_title_bar.setBtnRight1OnclickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ChoosePosition.class);
				// The button text doubles as the current city passed to ChoosePosition, which
				// shows it in its top row.
				intent.putExtra("current_city", good_choose_fragment_layout_title_bar.getBtn1RightText());
				startActivity(intent);
			}
		});
		
	}
	
	/**
	 * greenrobot EventBus calls this on the main thread for each posted EventBusCityChangeEvent
	 * because of the onEventMainThread name, so the view can be touched directly. Example: picking
	 * a hot city posts its name, which replaces the button text.
	 */
	public void onEventMainThread(EventBusCityChangeEvent eventBusCityChangeEvent){
		good_choose_fragment_layout_title_bar.setBtn1RightText(eventBusCityChangeEvent.getCityName());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		/**
		 * Marks the selected dot with page_now and resets only its neighbours to page. Example:
		 * moving from page 2 to page 3 hits case 3, which lights the fourth dot and dims the
		 * third. With four page views, 0 to 3 are the only page values, so the default branch does
		 * nothing.
		 */
		@Override
		public void onPageSelected(int page) {		
			switch (page) {
			case 0:
				good_choose_fragment_layout_page_1.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
				good_choose_fragment_layout_page_2.setImageDrawable(getResources().getDrawable(R.drawable.page));
				break;
			case 1:
				good_choose_fragment_layout_page_2.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
				good_choose_fragment_layout_page_1.setImageDrawable(getResources().getDrawable(R.drawable.page));
				good_choose_fragment_layout_page_3.setImageDrawable(getResources().getDrawable(R.drawable.page));
				break;
			case 2:
				good_choose_fragment_layout_page_3.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
				good_choose_fragment_layout_page_2.setImageDrawable(getResources().getDrawable(R.drawable.page));
				good_choose_fragment_layout_page_4.setImageDrawable(getResources().getDrawable(R.drawable.page));
				break;
			case 3:
				good_choose_fragment_layout_page_4.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
				good_choose_fragment_layout_page_3.setImageDrawable(getResources().getDrawable(R.drawable.page));
				break;
			default:
				break;
			}
		}
	}
}
