/*
 * Screen that lists a fixed set of subject names and closes when a row or the back text is tapped.
 * initView wires the listeners first, then initData fills the adapter. A row tap reports RESULT_OK
 * to the caller with no data. The back text closes the screen without setting a result.
 */
package com.eldero.push;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.push.adapter.FilterSubjectAdapter;
import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FilterSubject extends BaseActivity implements View.OnClickListener{
	private ListView filter_subject_layout_lv = null;
	private List<String> subjects = null;
	private TextView filter_subject_layout_back_tv = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_subject_layout);
		initView();
		initData();
	}

	/**
	 * 方法描述：初始化视图
	 * <br>参数描述：无
	 * <br>返回值:void
	 */
	private void initView() {
		filter_subject_layout_back_tv = (TextView) findViewById(R.id.filter_subject_layout_back_tv);
		filter_subject_layout_back_tv.setOnClickListener(this);
		filter_subject_layout_lv = (ListView) findViewById(R.id.filter_subject_layout_lv);
		filter_subject_layout_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every row gives the same result: no Intent is attached, so the caller learns
				// only that some row was tapped, not which one.
				setResult(Activity.RESULT_OK, null);
				finish();
			}
		});
	}

	/**
	 * 方法描述：初始化ListView中的内容
	 * <br>参数描述：无
	 * <br>返回值：void
	 */
	private void initData() {
		subjects = new ArrayList<String>();
		// The list is built in code with four fixed entries; nothing is loaded from elsewhere.
		subjects.add("語文");
		subjects.add("數學");
		subjects.add("英語");
		subjects.add("物理");
		filter_subject_layout_lv.setAdapter(new FilterSubjectAdapter(this, subjects));
	}

	@Override
	public void onClick(View v) {
		// No result is set here, so the caller gets Android's default RESULT_CANCELED.
		finish();
		
	}

}
