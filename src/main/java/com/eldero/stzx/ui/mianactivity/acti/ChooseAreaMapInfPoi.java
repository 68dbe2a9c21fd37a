/*
 * Lets the user look up points of interest by typing a keyword, then returns the chosen one to the
 * caller. While the device is online, each text change goes to filter, which either empties the
 * list or starts an asynchronous city search. The answer arrives in poiListener, which rebuilds
 * poiLists and hands it to the adapter. Tapping a row sends the matching PoiBean back under
 * "poi_result" with RESULT_OK. The search object is created in initView and released in onDestroy.
 */
package com.eldero.stzx.ui.mianactivity.acti;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.eldero.stzx.R;
import com.eldero.stzx.bean.PoiBean;
import com.eldero.stzx.ui.adapter.ChooseAreaMapInfPoiAdapter;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.view.ClearEditText;
import com.eldero.stzx.ui.widget.CustomListView;
import com.eldero.stzx.utils.NetworkUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class ChooseAreaMapInfPoi extends BaseActivity {

	private PoiSearch mPoiSearch = null;
	private ClearEditText choose_area_map_inf_pop_view_et_msg_search = null;
	private CustomListView choose_area_map_inf_pop_view_lv = null;
	private ChooseAreaMapInfPoiAdapter adapter = null;
	/**
	 * Shared with the adapter from initView. poiListener refills it and the click handler indexes
	 * it by row position, so rows and entries must stay in the same order.
	 */
	private ArrayList<PoiBean> poiLists = new ArrayList<PoiBean>();			

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_area_map_inf_pop_view);
		// initView has to run first, because initData attaches listeners to the views and uses the
		// search object that initView creates.
		initView();
		initData();
	}


	private void initData() {
		// Forces upper-case input and turns off suggestions in the keyword field.
		choose_area_map_inf_pop_view_et_msg_search.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		choose_area_map_inf_pop_view_et_msg_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Edits made while offline start no search, so the list keeps its last results.
				if(NetworkUtil.isOnline(getApplicationContext())){
					filter(s.toString());	
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		choose_area_map_inf_pop_view_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intentData = new Intent();
				// The cast needs PoiBean to be Serializable at run time; otherwise the tap throws
				// ClassCastException.
				intentData.putExtra("poi_result", (Serializable) poiLists.get(position));
				setResult(RESULT_OK, intentData);
				finish();
			}
		});
	}

	/**
	 * Runs on every keystroke. An empty keyword clears the adapter directly; any other keyword
	 * starts a search whose result comes back through poiListener, not from this call.
	 */
	protected synchronized void filter(String keyword) {
		if (TextUtils.isEmpty(keyword)) {
			adapter.removeAll();
		}else{
			// Asks for page number 1 with at most 20 matches, always in the same fixed city rather
			// than one the user picked.
			mPoiSearch.searchInCity((new PoiCitySearchOption()).city("深圳")
					.keyword(keyword).pageCapacity(20).pageNum(1));
		}
	}

	private void initView() {
		mPoiSearch = PoiSearch.newInstance();
		// The result listener is registered here, before initData lets typing start searches.
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
		choose_area_map_inf_pop_view_et_msg_search = (ClearEditText) 
				findViewById(R.id.choose_area_map_inf_pop_view_et_msg_search);
		choose_area_map_inf_pop_view_lv = (CustomListView) findViewById(R.id.choose_area_map_inf_pop_view_lv);
		adapter = new ChooseAreaMapInfPoiAdapter(this,poiLists);
		choose_area_map_inf_pop_view_lv.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the search object created in initView.
		mPoiSearch.destroy();
	}

	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		
		@Override
		public void onGetPoiResult(PoiResult result) {
			// A null or failed result empties the adapter. A successful one replaces poiLists with
			// PoiBeans built from each match's name, address, longitude and latitude.
			if(result !=null && result.error == SearchResult.ERRORNO.NO_ERROR){
				poiLists.clear();
				if (result.getAllPoi().size () >0){
					for (PoiInfo poiInfo : result.getAllPoi()) {
						poiLists.add(new PoiBean(poiInfo.name, poiInfo.address, poiInfo.location.longitude, poiInfo.location.latitude));
					}
					adapter.addAll(poiLists);
				}
			}else{
				adapter.removeAll();
			}
		}
		
		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
		}
	};
}
