/*
 * Lists the areas passed in the launching intent under a title made of the current province and
 * city. A row click posts the combined province, city and area text on the default EventBus, then
 * returns to MyInfoActivity. The extras current_province, current_city and areas are read from the
 * intent.
 */
package com.eldero.stzx.ui.mianactivity.acti;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.eldero.eventbus.EventBusCityChangeEvent;
import com.eldero.stzx.R;
import com.eldero.stzx.ui.adapter.AllAreaAdapter;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.settings.activity.MyInfoActivity;
import com.eldero.stzx.ui.view.TitleBarView;
import com.eldero.stzx.ui.widget.CustomListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ChooseArea extends BaseActivity {

	private CustomListView choose_position_layout_area = null;
	private ArrayList<String> areas = null;
	private TitleBarView choose_area_layout_title_bar = null;
	private String current_province;
	private String current_city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_city_layout);
		initView();
		initData();

	}

	private void initData() {
		Intent intent = getIntent();
		current_province = intent.getStringExtra("current_province");
		current_city = intent.getStringExtra("current_city");
		// The same list feeds the adapter and the click lookup, so a list view position indexes
		// straight into areas.
		areas = intent.getStringArrayListExtra("areas");

		choose_area_layout_title_bar.setCommonTitle(0, 0, 8, 8, 8);
		choose_area_layout_title_bar.setTitleText(current_province + " "
				+ current_city);
		choose_area_layout_title_bar
				.setBtnLeftOnclickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		choose_position_layout_area.setAdapter(new AllAreaAdapter(
				getApplicationContext(), areas));
		choose_position_layout_area
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The parts are joined with single spaces. For example, province A, city B
						// and area C give "A B C".
						EventBus.getDefault().post(
								new EventBusCityChangeEvent(current_province
										+ " " + current_city + " "
										+ areas.get(position)));
						Intent intent = new Intent(ChooseArea.this,
								MyInfoActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP brings back an existing MyInfoActivity from the
						// back stack and finishes the screens above it, in place of stacking a new
						// one.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}

				});
	}

	private void initView() {
		choose_position_layout_area = (CustomListView) findViewById(R.id.choose_position_layout_city);
		choose_area_layout_title_bar = (TitleBarView) findViewById(R.id.choose_city_layout_title_bar);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
