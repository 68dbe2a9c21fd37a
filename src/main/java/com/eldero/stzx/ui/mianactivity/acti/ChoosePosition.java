/*
 * Lets the user pick a region from a local SQLite file, either from four fixed hot cities or from
 * a province list read at start. setProData loads the provinces, and getCitSet loads the cities
 * under a chosen id. Their results feed ChooseCity or, for two of the hot cities, ChooseArea
 * directly. The caller's isSelectArea flag is passed along and decides whether a pick leads on to
 * the area screens or just posts the city name through EventBus and closes. initAndSetView must
 * run before initData, which fills the lists that initAndSetView found.
 */
package com.eldero.stzx.ui.mianactivity.acti;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldero.eventbus.EventBusCityChangeEvent;
import com.eldero.stzx.R;
import com.eldero.stzx.bean.CityBean;
import com.eldero.stzx.bean.ProvinceBean;
import com.eldero.stzx.ui.adapter.AllCityAdapter;
import com.eldero.stzx.ui.adapter.AllProvinceAdapter;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.view.TitleBarView;
import com.eldero.stzx.ui.widget.CustomListView;
import com.eldero.stzx.utils.AssetUtil;
import com.eldero.stzx.utils.tools.SiTuTools;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChoosePosition extends BaseActivity {

	public static final int REQUEST_1 = 1000;
	private TitleBarView choose_position_layout_title_bar = null;
	private CustomListView choose_position_layout_province = null;
	private TextView choose_position_layout_common_item_city = null;
	private CustomListView choose_position_layout_hot_city;
	private View choose_position_layout_common_item;
	
	/**
	 * Path to city.db under AssetUtil's file path. It is set in initData before either query
	 * method is called.
	 */
	private File db_file = null;
	private List<ProvinceBean> prosets = new ArrayList<ProvinceBean>();
	/**
	 * Built in the same order as prosets, so a row position in the province list indexes both
	 * lists.
	 */
	private List<String> proset_names = new ArrayList<String>();
	/**
	 * Reused by every getCitSet call, which clears and refills it and returns this same list.
	 */
	private ArrayList<CityBean> citsets = new ArrayList<CityBean>();
	private boolean isSelectArea;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_position_layout);
		initAndSetView();
		initData();
	}

	private void initData() {
		isSelectArea = getIntent().getBooleanExtra("isSelectArea", false);
		db_file = new File(new AssetUtil(this).filePath + "/city.db");
		setProData();
		for (ProvinceBean provinceBean : prosets) {
			proset_names.add(provinceBean.getProvince_name());
		}
		final ArrayList<CityBean> hotCitys = new ArrayList<CityBean>();
		// Each hot city is an id and a display name. The id is later used as the parent id in the
		// region queries.
		hotCitys.add(new CityBean(1, "北京市"));
		hotCitys.add(new CityBean(9, "上海市"));
		hotCitys.add(new CityBean(289, "广州市"));
		hotCitys.add(new CityBean(291, "深圳市"));
		
		choose_position_layout_hot_city.setAdapter(new AllCityAdapter(this, hotCitys));
		choose_position_layout_hot_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(isSelectArea){
					int city_id = hotCitys.get(position).getCity_id();
					String city_name = hotCitys.get(position).getCity_name();
					Intent intent;
					// Ids 289 and 291 skip the city list and open ChooseArea with their areas and
					// a fixed province name. The other hot cities open ChooseCity with the regions
					// stored under their own id, titled with the hot city's name.
					if((city_id == 289) || (city_id == 291)){
						intent = new Intent(ChoosePosition.this, ChooseArea.class);
						intent.putExtra("current_province", "广东省");
						intent.putExtra("current_city", city_name);
						intent.putStringArrayListExtra("areas", SiTuTools.getAreaSet(db_file, city_id, 3));
					}else{
						intent = new Intent(ChoosePosition.this, ChooseCity.class);
						intent.putExtra("current_province", city_name);
						intent.putExtra("citys", getCitSet(city_id));
						intent.putExtra("isSelectArea", isSelectArea);
					}
					startActivity(intent);
				}else{
					// Without isSelectArea, picking a hot city only posts its name and closes.
					EventBus.getDefault().post(new EventBusCityChangeEvent(hotCitys.get(position).getCity_name()));
					finish();
				}
			}
		});

		choose_position_layout_province.setAdapter(new AllProvinceAdapter(this, proset_names));
		choose_position_layout_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int pro_id = prosets.get(position).getProvince_id();
				
				Intent intent = new Intent(ChoosePosition.this, ChooseCity.class);
				intent.putExtra("current_province", 
						prosets.get(position).getProvince_name());
				intent.putExtra("citys", getCitSet(pro_id));
				intent.putExtra("isSelectArea", isSelectArea);
				// For ids 34, 35 and 36, isShowProvince is sent as false, so ChooseCity leaves the
				// province out of the posted text. Other provinces get ChooseCity's default of
				// true.
				if((pro_id== 34) || (pro_id == 35) || (pro_id == 36)){
					intent.putExtra("isShowProvince", false);
				}
				startActivity(intent);
			}
		});

	}

	/**
	 * Appends every region with re_level=1 to prosets without clearing it, so each call adds the
	 * provinces again. If city.db is absent, openOrCreateDatabase makes an empty file, and the
	 * query then fails because the table does not exist.
	 */
	public void setProData() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(db_file, null);
		Cursor cursor = db.query("cwh_region", new String[]{"pk_re", "re_name"}, "re_level=1", null, null, null, null);
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndexOrThrow("re_name"));
			int pk_re = cursor.getInt(cursor.getColumnIndexOrThrow("pk_re"));
			prosets.add(new ProvinceBean(pk_re, name));
		}
		cursor.close();
		db.close();
	}

	/**
	 * Returns the level-2 regions whose re_pid equals pro_id. For example, getCitSet(5) runs the
	 * selection "re_pid=5 AND re_level=2". The returned list is the shared citsets field, so a
	 * later call replaces what an earlier caller received.
	 */
	public ArrayList<CityBean> getCitSet(int pro_id) {
		citsets.clear();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(db_file, null);
		Cursor cursor = db.query("cwh_region", 
				new String[]{"pk_re", "re_name"}, 
				"re_pid=" + pro_id + " AND re_level=2", null, null, null, null);
		while (cursor.moveToNext()) {
			String city_name = cursor.getString(cursor.getColumnIndexOrThrow("re_name"));
			int pk_re = cursor.getInt(cursor.getColumnIndexOrThrow("pk_re"));
			citsets.add(new CityBean(pk_re, city_name));
		}
		cursor.close();
		db.close();
		return citsets;
	}

	private void initAndSetView() {
		choose_position_layout_title_bar = (TitleBarView) findViewById(R.id.choose_position_layout_title_bar);
		choose_position_layout_title_bar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
		choose_position_layout_title_bar.setBtnLeft("返回");
		choose_position_layout_title_bar.setTitleText("选择地区");
		choose_position_layout_title_bar.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The caller's current city is shown in the top row. Tapping that row just closes the
		// screen and keeps the current choice.
		String currentCity = getIntent().getStringExtra("current_city");
		choose_position_layout_common_item_city = (TextView) findViewById(R.id.choose_position_layout_common_item_city);
		choose_position_layout_common_item_city.setText(currentCity);
		choose_position_layout_common_item = findViewById(R.id.choose_position_layout_common_item);
		choose_position_layout_common_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		choose_position_layout_hot_city = (CustomListView) findViewById(R.id.choose_position_layout_hot_city);
		choose_position_layout_province = (CustomListView) findViewById(R.id.choose_position_layout_province);
	}
}
