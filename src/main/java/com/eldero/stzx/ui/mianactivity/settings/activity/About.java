/*
 * Shows the app's version name with a "v" in front, read from PackageManager for this package. If
 * the lookup throws NameNotFoundException, the trace is printed and the label keeps its layout
 * text.
 */
package com.eldero.stzx.ui.mianactivity.settings.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.BaseActivity;

/**
 * 关于：应用名称与版本号。
 */
public class About extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView version = (TextView) findViewById(R.id.about_version);
		try {
			version.setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
