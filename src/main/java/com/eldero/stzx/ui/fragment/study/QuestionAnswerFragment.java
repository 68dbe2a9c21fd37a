/*
 * Shows two tabs over a swipeable pager, with an indicator bar that slides under the selected tab.
 * onActivityCreated sizes the indicator first, then wires the tab clicks and a pager whose adapter
 * holds a MyQuestionFragment and a MyAnswerFragment. A tab click moves the pager. The pager's
 * onPageSelected then updates the tab highlight, selectId and the indicator position, so all three
 * follow whichever page is showing.
 */
package com.eldero.stzx.ui.fragment.study;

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

import java.util.ArrayList;

/**
 * 问题和回答
 */
public class QuestionAnswerFragment extends SiTuBaseFragment implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * 返回
	 */
	private ImageButton back_button;
	private TextView study_frament_layout_my_questions_tv;// 我的提问
	private TextView study_frament_layout_my_answers_tv;// 我的回答
	private ViewPager viewpager;
	private ImageView iv_indicator;// 游标
	/**
	 * Index of the page the indicator currently sits under; it is the start point of the next
	 * slide animation.
	 */
	private int originalIndex = 0;
	/**
	 * Half the screen width in pixels, used both as the indicator's width and as the distance
	 * between the two tab positions.
	 */
	private int cursorWidth;
	private Animation animation;
	private int selectId;// 当前选择项目
	private TabFragmentPagerAdapter pagerAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.question_answer_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The indicator is sized before the pager is wired, so cursorWidth is already set when
		// onPageSelected first runs.
		initCursor(2);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initCursor(int tagNum) {
		iv_indicator = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each of the two tabs gets half the screen, so on a 1080-pixel-wide screen the indicator
		// is 540 pixels wide.
		cursorWidth = dm.widthPixels / 2;
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) iv_indicator
				.getLayoutParams();
		param.width = cursorWidth;
		iv_indicator.setLayoutParams(param);
	}

	private void initView() {
		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(this);

		study_frament_layout_my_questions_tv = (TextView) findViewById(R.id.study_frament_layout_my_questions_tv);
		study_frament_layout_my_questions_tv.setOnClickListener(this);
		study_frament_layout_my_answers_tv = (TextView) findViewById(R.id.study_frament_layout_my_answers_tv);
		study_frament_layout_my_answers_tv.setOnClickListener(this);

		viewpager = (ViewPager) findViewById(R.id.viewpager);

		// Page order matters: index 0 is the questions page and index 1 the answers page, matching
		// setSelected and the tab ids in onClick.
		ArrayList<Fragment> mlist = new ArrayList<Fragment>();
		mlist.add(new MyQuestionFragment());
		mlist.add(new MyAnswerFragment());
		pagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(),
				mlist);
		viewpager.setAdapter(pagerAdapter);
		viewpager.setOnPageChangeListener(this);
		setSelected(selectId);
	}

	/**
	 * Only indexes 0 and 1 are handled; any other value leaves both tabs as they were.
	 */
	private void setSelected(int selectId) {
		if (selectId == 0) {
			study_frament_layout_my_questions_tv.setSelected(true);
			study_frament_layout_my_answers_tv.setSelected(false);
		} else if (selectId == 1) {
			study_frament_layout_my_questions_tv.setSelected(false);
			study_frament_layout_my_answers_tv.setSelected(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			backFragment();
			break;
		case R.id.study_frament_layout_my_questions_tv:
			// Skips the work when this tab is already selected; otherwise the pager change
			// triggers onPageSelected, which moves the indicator.
			if (selectId != 0) {
				selectId = 0;
				setSelected(selectId);
				viewpager.setCurrentItem(selectId);
			}
			break;
		case R.id.study_frament_layout_my_answers_tv:
			if (selectId != 1) {
				selectId = 1;
				setSelected(selectId);
				viewpager.setCurrentItem(selectId);
			}
			break;

		default:
			break;
		}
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
	public void onPageSelected(int arg0) {
		setSelected(arg0);
		selectId = arg0;
		// The slide runs from the old page's offset to the new one. Going from page 0 to page 1
		// with cursorWidth 540 moves it from x=0 to x=540 over 300 ms. fillAfter keeps the bar at
		// the end point, because the view's layout position itself never changes.
		int one = cursorWidth * 1;
		animation = new TranslateAnimation(originalIndex * one, one * arg0,
				0.0f, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		iv_indicator.startAnimation(animation);
		// This is stored last so the next animation starts where this one ended.
		originalIndex = arg0;
	}

}
