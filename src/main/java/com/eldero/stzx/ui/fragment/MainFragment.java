/*
 * Hosts a four-page ViewPager (study, conversation, culture, more) under a header with tab labels,
 * an underline cursor that slides beneath the selected tab, a search button and two popup menus.
 * onActivityCreated runs initCursor, initView and setListener in that order; initView ends with
 * radioGroupCheck, which needs the cursorWidth and iv_indicator that initCursor sets. Tab taps go
 * through radioGroupCheck and swipes through onPageSelected, and both update label selection and
 * move the cursor starting from originalIndex. current_status is static, so every instance shares
 * the page choice. onActivityCreated also registers a custom push notification layout.
 */
package com.eldero.stzx.ui.fragment;

import android.app.Notification;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.TranspondText;
import com.eldero.stzx.ui.adapter.TabFragmentPagerAdapter;
import com.eldero.stzx.ui.fragment.study.StudyFragment;
import com.eldero.stzx.ui.study.innerclass.InnerClassSearch;
import com.eldero.stzx.ui.view.PersonalPopupWindow;
import com.eldero.stzx.ui.view.ShortcutPopupWindow;
import com.eldero.stzx.utils.FileUtil;
import com.eldero.stzx.utils.cache.AppConfig;

import java.util.ArrayList;

public class MainFragment extends SiTuBaseFragment implements View.OnClickListener {
	static final String TAG = "MainFragment";

	/**
	 * Written on activity creation (always 1), by setCurrentStatus, and in onResume when forwarded
	 * text is pending; initView reads it to pick the first page.
	 */
	public static int current_status = 0;// 当前所显示页面
	private TextView[] main_tabs_layout_tvs = null;
	private ViewPager viewPager;

	private ImageView main_tab_more = null;
	private ImageView iv_indicator;
	private ImageView personalData, main_search ;
	private ImageView more;
	private RelativeLayout headline;
	/**
	 * One quarter of the screen width in pixels; the cursor for page p sits at cursorWidth * p, so
	 * on a 1080 px screen page 2 is at x = 540.
	 */
	private int cursorWidth; // 下划线cursor 的长度

	private Animation animation = null;
	/**
	 * Page the cursor currently sits under, used as the start point of the next slide.
	 */
	private int originalIndex = 0;
	private TabFragmentPagerAdapter pagerAdapter;
	private View rootView = null;

	PersonalPopupWindow menuWindow;

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			// 隐藏弹出窗口
		}
	};

	ShortcutPopupWindow menuWindow2;
	private View.OnClickListener itemsOnClick2 = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow2.dismiss();
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.main_fragment, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps the hosting activity in the static AppConfig.MAIN.
		AppConfig.MAIN = this.getActivity();
		// Fixed to 1 before initView, so radioGroupCheck(current_status) opens the conversation
		// page first.
		MainFragment.current_status = 1;
		LoginSuccessInfo.getInstance().userStatus = MyApp.getInstance()
				.readString("userStatus", "1");
		// Must come before initView, whose radioGroupCheck animates iv_indicator by cursorWidth.
		initCursor(4);
		initView();
		setListener();

		// The notification layout and view ids are looked up by name at run time; getIdentifier
		// returns 0 for a name it cannot find.
		Resources resource = this.getActivity().getResources();
		String pkgName = this.getActivity().getPackageName();
		// 通知样式自定义
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				this.getActivity().getApplicationContext(),
				resource.getIdentifier("notification_custom_builder", "layout",
						pkgName), resource.getIdentifier("notification_icon",
						"id", pkgName), resource.getIdentifier(
						"notification_title", "id", pkgName),
				resource.getIdentifier("notification_text", "id", pkgName));
		// 点击通知后自动清除
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		// 设置通知音，振动均有效,值为 DEFAULT_VIBRATE, DEFAULT_SOUND etc
		cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE
				| Notification.DEFAULT_SOUND);
		// 设置状态栏中通知的图标
		cBuilder.setStatusbarIcon(this.getActivity().getApplicationInfo().icon);
		// 设置应用中自定义的通知效果
		cBuilder.setLayoutDrawable(R.drawable.icon);
		// Registers the builder with the push service under builder id 1.
		PushManager.setNotificationBuilder(this.getActivity(), 1, cBuilder);
	}

	private void setListener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// Slides the cursor from the old page's slot to the new one over 300 ms; with
			// cursorWidth 270, going from page 1 to page 3 moves it from x 270 to x 810.
			public void onPageSelected(int position) {
				changeTextColorMethod(position);
				int one = cursorWidth;
				animation = new TranslateAnimation(originalIndex * one, one
						* position, 0, 0);
				animation.setFillAfter(true);// true:图片停在动画结束位置
				animation.setDuration(300);
				iv_indicator.startAnimation(animation);

				originalIndex = position;

			}

		});
	}

	@Override
	public void changeSearch(int visibility) {
		super.changeSearch(visibility);
		main_search.setVisibility(visibility);
	}
	
	@Override
	public void radioGroupCheck(int position) {
		super.radioGroupCheck(position);
		changeTextColorMethod(position);
		viewPager.setCurrentItem(position);

		int one = cursorWidth;
		// Starting at 0 with a 1 ms duration makes the cursor jump straight to the selected slot
		// instead of sliding from originalIndex.
		animation = new TranslateAnimation(one * 0, one * position, 0, 0);
		animation.setFillAfter(true); // 设置了这句话，动画结束后，图片停在动画结束的位置
		animation.setDuration(1);// 设置动画时间
		iv_indicator.startAnimation(animation);// 动画开始
		originalIndex = position;

	}

	@Override
	public void setCurrentStatus(int status) {
		super.setCurrentStatus(status);
		MainFragment.current_status = status;
	}

	protected void showPersonalDataMenu() {
		// The popup is anchored top-right on the headline and pushed down by 50 dp plus the status
		// bar height, which puts it just below the title bar.
		menuWindow = new PersonalPopupWindow(getActivity(), itemsOnClick);
		// showAtLocation(View parent, int gravity, int x, int y)
		menuWindow.showAtLocation(
				headline,
				Gravity.RIGHT | Gravity.TOP,
				0,
				FileUtil.dip2px(getActivity(), 50)
						+ (FileUtil.getStatusBarHeight(getActivity())));

	}

	protected void showShortcutMenu() {
		// Anchored at the personalData view, with a fixed y offset of 113 pixels.
		menuWindow2 = new ShortcutPopupWindow(getActivity(), itemsOnClick2);
		// showAtLocation(View parent, int gravity, int x, int y)
		menuWindow2.showAtLocation(
				(View) getActivity().findViewById(R.id.personalData),
				Gravity.RIGHT | Gravity.TOP, 0, 113);
	}

	public void initCursor(int tagNum) {
		iv_indicator = (ImageView) rootView.findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The divisor is fixed at four, one slot for each page in the pager.
		cursorWidth = dm.widthPixels / 4;// 获取分辨率宽度
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) iv_indicator.getLayoutParams();
		param.width = cursorWidth;
		iv_indicator.setLayoutParams(param);
	}

	private void initView() {
		// Only pages 0 to 2 have text labels; page 3 is shown by the main_tab_more image, so
		// changeTextColorMethod handles it separately.
		main_tabs_layout_tvs = new TextView[3];
		main_tabs_layout_tvs[0] = ((TextView) rootView
				.findViewById(R.id.main_tab_study));
		main_tabs_layout_tvs[1] = ((TextView) rootView
				.findViewById(R.id.main_tab_chitchat));
		main_tabs_layout_tvs[2] = ((TextView) rootView
				.findViewById(R.id.main_tab_wenhua));

		main_tab_more = ((ImageView) rootView
				.findViewById(R.id.main_tab_more));

		main_tabs_layout_tvs[0].setOnClickListener(this);
		main_tabs_layout_tvs[1].setOnClickListener(this);
		main_tabs_layout_tvs[2].setOnClickListener(this);
		main_tab_more.setOnClickListener(this);

		headline = (RelativeLayout) rootView.findViewById(R.id.headline);
		more = (ImageView) rootView.findViewById(R.id.more);
		personalData = (ImageView) rootView.findViewById(R.id.personalData);
		main_search = (ImageView) rootView.findViewById(R.id.main_search) ;

		more.setOnClickListener(this);
		personalData.setOnClickListener(this);
		main_search.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.vp);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		ArrayList<Fragment> mlist = new ArrayList<Fragment>();
		mlist.add(new StudyFragment());
		mlist.add(new ConversationFragment());
		mlist.add(new CultureFragment());
		mlist.add(new FourthlyMoreFragment());
		pagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(),
				mlist);
		viewPager.setAdapter(pagerAdapter);
		// A limit of 4 keeps every page fragment alive, so the culture page's WebView and its
		// state survive swiping away.
		viewPager.setOffscreenPageLimit(4);
		radioGroupCheck(current_status);

	}

	// 切换时改变文字颜色
	private void changeTextColorMethod(int position) {
		// Any position other than 3 indexes the label array directly and must be 0 to 2; all
		// labels are cleared first so only one stays selected.
		if(position == 3){
			main_tab_more.setSelected(true);
			main_tabs_layout_tvs[0].setSelected(false);
			main_tabs_layout_tvs[1].setSelected(false);
			main_tabs_layout_tvs[2].setSelected(false);
		}else{
			main_tab_more.setSelected(false);
			main_tabs_layout_tvs[0].setSelected(false);
			main_tabs_layout_tvs[1].setSelected(false);
			main_tabs_layout_tvs[2].setSelected(false);
			main_tabs_layout_tvs[position].setSelected(true);
		}
	}

	public interface OnReceiveNoticeListener {
		public void receiveNotice(String type, Intent intent);

	}

	@Override
	public void onResume() {
		super.onResume();
		// This only changes the static value; the visible page does not move until
		// radioGroupCheck(current_status) runs again.
		if(TranspondText.getTranspondText() != null){
			current_status = 1;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tab_study:
			this.radioGroupCheck(0);
			break;
		case R.id.main_tab_chitchat:
			this.radioGroupCheck(1);
			break;
		case R.id.main_tab_wenhua:
			this.radioGroupCheck(2);
			break;

		case R.id.main_tab_more:
			this.radioGroupCheck(3);
			break;
		case R.id.personalData:
			showPersonalDataMenu();
			break;
		case R.id.more:
			showShortcutMenu();
			break;
		case R.id.main_search:
			Intent i = new Intent() ;
			i.setClass(getActivity(), InnerClassSearch.class);
			i.putExtra("type", "2") ;//全文检索进入搜索页面的type为2；
			startActivity(i);
		}

	}

}
