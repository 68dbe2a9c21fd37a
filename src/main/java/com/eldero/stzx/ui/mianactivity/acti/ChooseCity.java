/*
 * Shows the cities of one province passed in by the caller and acts on the tapped city. The intent
 * supplies the title text, the list of CityBeans and the flags isSelectArea and isShowProvince.
 * The flags decide whether a tap opens the area screen, posts a "province city" string through
 * EventBus and returns to MyInfoActivity, or posts only the city and closes. Area names are looked
 * up in the city.db file under AssetUtil's path.
 */
package com.eldero.stzx.ui.mianactivity.acti;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.eldero.eventbus.EventBusCityChangeEvent;
import com.eldero.stzx.R;
import com.eldero.stzx.bean.CityBean;
import com.eldero.stzx.ui.adapter.AllCityAdapter;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.settings.activity.MyInfoActivity;
import com.eldero.stzx.ui.view.TitleBarView;
import com.eldero.stzx.ui.widget.CustomListView;
import com.eldero.stzx.utils.AssetUtil;
import com.eldero.stzx.utils.tools.SiTuTools;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class ChooseCity extends BaseActivity {

	private CustomListView choose_position_layout_city = null;
	private ArrayList<CityBean> citys = null;
	private TitleBarView choose_city_layout_title_bar = null;
	/**
	 * Holds the title text and the prefix of the posted name. A tap may set it to empty, after
	 * which later taps on this screen post no province.
	 */
	private String current_province;
	
	
	private File db_file;
	private boolean isShowProvince;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_city_layout);
		initView();
		initData();
	}

	private void initData() {
		db_file = new File(new AssetUtil(this).filePath + "/city.db");
		Intent intent = getIntent();
		current_province = intent.getStringExtra("current_province");
		// The adapter and the click handler both read this list, so a row position maps straight
		// to its entry.
		citys = (ArrayList<CityBean>) intent.getSerializableExtra("citys");
		// Defaults to true, so callers that send nothing keep the province in the posted name.
		isShowProvince = intent.getBooleanExtra("isShowProvince", true);
		
		choose_city_layout_title_bar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
		choose_city_layout_title_bar.setTitleText(current_province);
		
		choose_city_layout_title_bar.setBtnLeftOnclickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		choose_position_layout_city.setAdapter(new AllCityAdapter(getApplicationContext(), citys));
		
		choose_position_layout_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String city_name = citys.get(position).getCity_name();
				int city_id = citys.get(position).getCity_id();
				if((getIntent().getBooleanExtra("isSelectArea", false))){
					// Asks for the areas of the tapped city. An empty result means there is
					// nothing finer to choose, so the city itself is reported.
					ArrayList<String> areas = SiTuTools.getAreaSet(db_file, city_id, 3);
					if(!areas.isEmpty()){
						Intent intent = new Intent(ChooseCity.this, ChooseArea.class);
						intent.putExtra("current_province", current_province);
						intent.putExtra("current_city", city_name);
						intent.putStringArrayListExtra("areas", areas);
						startActivity(intent);
					}else{
						if(!isShowProvince){
							current_province = "";
						}
						// Example: with province "P" and city "C" this posts "P C"; with
						// isShowProvince false it posts " C", keeping the leading space.
						EventBus.getDefault().post(new EventBusCityChangeEvent(current_province + " " + city_name));
						Intent intent = new Intent(ChooseCity.this, MyInfoActivity.class);
						// CLEAR_TOP brings an existing MyInfoActivity forward and closes the
						// screens above it in the task, including this one.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}else{
					// For a plain city choice, only the city name is posted and this screen
					// closes, returning to the one that opened it.
					EventBus.getDefault().post(new EventBusCityChangeEvent(city_name));
					finish();
				}
			}
		});
	}

	private void initView() {
		choose_position_layout_city = (CustomListView) findViewById(R.id.choose_position_layout_city);
		choose_city_layout_title_bar = (TitleBarView) findViewById(R.id.choose_city_layout_title_bar);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
