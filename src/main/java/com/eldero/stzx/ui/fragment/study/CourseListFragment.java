/*
 * Hosts two course pages in a ViewPager, MyCourseFragment and InternalDistributionFragment,
 * switched by two text tabs under which an indicator half the screen wide slides. A tab click sets
 * selectId and the pager page; every page change, from a click or a swipe, reaches onPageSelected,
 * which marks the tab and animates the indicator from originalIndex to the new page. The search
 * button opens InnerClassSearch with type "1".
 */
package com.eldero.stzx.ui.fragment.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.adapter.TabFragmentPagerAdapter;
import com.eldero.stzx.ui.fragment.SiTuBaseFragment;
import com.eldero.stzx.ui.study.innerclass.InnerClassSearch;

import java.util.ArrayList;

/**
 * 学习课程界面
 */
public class CourseListFragment extends SiTuBaseFragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	
	// 定义View
	private View rootView = null;

	private ImageButton back_button,search_button;
	/**定义ViewPager对象**/
	private ViewPager viewpager;
	/**定义两个TextView**/
	private TextView[] tabs;
	/**
	 * Index of the shown page, 0 or 1; it keeps its value while this instance lives, so initView
	 * reopens the last tab.
	 */
	private int selectId;
	// 适配器
	private TabFragmentPagerAdapter pagerAdapter;
	private ImageView iv_indicator;//图片移动条
	/**
	 * Half the screen width, used both as the indicator's width and as the distance it moves per
	 * page.
	 */
	private int cursorWidth;
	/**
	 * The page the indicator currently rests on, the start point of the next animation.
	 */
	private int originalIndex=0;
	public static int current_status=0;
	
	private Animation animation=null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.course_list_layout,null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Finds and sizes this view's indicator first: initView selects the kept tab, which moves it.
		initCursor(2);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化图片的移动像素，移动条宽度为屏幕宽度的一半
	 */
	public void initCursor(int tagNum) {
		iv_indicator = (ImageView) rootView.findViewById(R.id.iv_nav_indicator);

		// 获取分辨率宽度
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// On a 1080-pixel-wide screen the indicator is 540 pixels wide and each page step moves it
		// 540 pixels.
		cursorWidth = dm.widthPixels / 2;
		android.widget.LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) iv_indicator
				.getLayoutParams();
		param.width = cursorWidth;
		iv_indicator.setLayoutParams(param);
	}


	// 初始化
	private void initView() {
		tabs=new TextView[2];
		tabs[0]=(TextView) rootView.findViewById(R.id.course_list_layout_my_class);
		tabs[1]=(TextView) rootView.findViewById(R.id.course_list_layout_inner_fenpei);
		
		tabs[0].setOnClickListener(this);
		tabs[1].setOnClickListener(this);

		search_button = (ImageButton) rootView.findViewById(R.id.search_button);
		search_button.setOnClickListener(this);
		back_button = (ImageButton) rootView.findViewById(R.id.back_button);
		back_button.setOnClickListener(this);
		// 为ViewPager初始化数据
		viewpager = (ViewPager) rootView.findViewById(R.id.viewpager);
		ArrayList<Fragment> mlist = new ArrayList<Fragment>();
		mlist.add(new MyCourseFragment());
		mlist.add(new InternalDistributionFragment());
		pagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), mlist);
		viewpager.setAdapter(pagerAdapter);
		viewpager.setOnPageChangeListener(this);
		// If the page does not actually change, onPageSelected does not fire, so the tab state is
		// applied directly here.
		viewpager.setCurrentItem(selectId);
		changeTextColorMethod(selectId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.back_button:
			backFragment();
			break;
		case R.id.search_button:
			Intent i = new Intent();
			i.setClass(getActivity(), InnerClassSearch.class);
			i.putExtra("type", "1");
			startActivity(i);
			break;
		// 我的课程
		case R.id.course_list_layout_my_class:
			// Clicking the tab that is already shown does nothing.
			if (selectId != 0) {
				selectId = 0;
				viewpager.setCurrentItem(selectId);
				changeTextColorMethod(selectId);
			}
			break;
		// 内部分配
		case R.id.course_list_layout_inner_fenpei:
			if (selectId != 1) {
				selectId = 1;
				viewpager.setCurrentItem(selectId);
				changeTextColorMethod(selectId);
			}
			break;

		}

	}

	/**
	 * 点击切换TextView文字颜色的方法
	 **/
	private void changeTextColorMethod(int index) {
		// Both tabs are cleared first so exactly one ends up selected.
		tabs[0].setSelected(false);
		tabs[1].setSelected(false);
		tabs[index].setSelected(true);
	}
	
	@Override
	protected boolean onBackPressed() {
		backFragment();
		return true;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		changeTextColorMethod(position);
		selectId = position;
		int one = cursorWidth;//移动一页的偏移量
		
		// 动画移动，参数分别为：起始点x轴，结束点x轴，起始点y轴，结束点y轴
		animation = new TranslateAnimation(one * originalIndex, one * position, 0, 0);
		// The animation does not move the view's layout position, so fill-after is what keeps the
		// indicator under the new tab.
		animation.setFillAfter(true);//图片停在动画结束的位置
		animation.setDuration(300);//动画持续时间
		iv_indicator.startAnimation(animation);//开始动画
		// Recorded so the next animation starts where this one ended.
		originalIndex = position;
	}

}
