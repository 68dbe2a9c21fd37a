/*
 * Picker that lists five fixed activity types plus a final entry for typing a custom type, and
 * returns the chosen name to its caller. Item clicks record either the picked position or custom
 * mode. The title bar's right button calls finishChoose, which builds the result from that state
 * and finishes with RESULT_OK under the extra acti_type_name.
 */
package com.eldero.stzx.ui.mianactivity.acti;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.view.ClearEditText;
import com.eldero.stzx.ui.view.TitleBarView;
import com.eldero.stzx.ui.widget.CustomListView;

import java.util.ArrayList;

public class ActiType extends BaseActivity {

	private TitleBarView acti_type_layout_title_bar = null;
	private CustomListView acti_type_layout_lv = null;
	private ArrayList<String> datas = new ArrayList<String>();
	private ClearEditText acti_type_layout_custom_edittext = null;
	/**
	 * choose_type is 0 for a pick from the list and 1 for custom text. choose_position starts at 0
	 * to match the row checked in initData, so pressing done without any click returns the first
	 * type.
	 */
	private int choose_type = 0;
	private int choose_position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acti_type_layout);
		initView();
		initData();
	}

	private void initData() {
		datas.add("生活/聚会");
		datas.add("出行/旅游");
		datas.add("电影/演出");
		datas.add("比赛/运动");
		datas.add("教育/讲座");
		datas.add("填写新类型");
		acti_type_layout_title_bar.setCommonTitle(0, 0, 8, 0, 8);

		acti_type_layout_title_bar.setTitleText("生活类型");
		acti_type_layout_title_bar.setBtnLeft("返回"); // 设置左边按钮文字
		acti_type_layout_title_bar
				.setBtnLeftOnclickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		acti_type_layout_title_bar.setBtn1RightOnlyShowText();
		acti_type_layout_title_bar.setBtn1RightText("完成");
		acti_type_layout_title_bar
				.setBtnRight1OnclickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finishChoose();
					}
				});

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				this, R.layout.custom_array_adapter_item,
				datas);
		acti_type_layout_lv.setAdapter(adapter);
		acti_type_layout_lv.setItemChecked(0, true);// 设置默认选中第一个
		acti_type_layout_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The last row is the custom entry. Clicking it shows the text box and
						// keeps the earlier choose_position, which is used again if a fixed row is
						// clicked later.
						if (datas.size() - 1 == position) {// 点击自定义
							acti_type_layout_custom_edittext
									.setVisibility(View.VISIBLE);
							choose_type = 1;
						} else {
							choose_type = 0;
							choose_position = position;
							acti_type_layout_custom_edittext
									.setVisibility(View.GONE);
						}
					}
				});
	}

	protected void finishChoose() {
		String acti_type_name;
		if (choose_type == 0) {
			acti_type_name = datas.get(choose_position);
		} else {
			// Spaces are removed both before the emptiness test and in the returned name, so "  "
			// is rejected and "a b" returns "ab".
			if (TextUtils.isEmpty(acti_type_layout_custom_edittext.getText()
					.toString().replace(" ", ""))) {
				Toast.makeText(getApplicationContext(), "自定义类型不能为空",
						Toast.LENGTH_SHORT).show();
				// Returning here keeps the screen open and sets no result.
				return;
			} else {
				acti_type_name = acti_type_layout_custom_edittext.getText()
						.toString().replace(" ", "");
			}
		}
		Intent intent = new Intent();
		intent.putExtra("acti_type_name", acti_type_name);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void initView() {
		acti_type_layout_title_bar = (TitleBarView) findViewById(R.id.acti_type_layout_title_bar);
		acti_type_layout_lv = (CustomListView) findViewById(R.id.acti_type_layout_lv);
		acti_type_layout_custom_edittext = (ClearEditText) findViewById(R.id.acti_type_layout_custom_edittext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

}
