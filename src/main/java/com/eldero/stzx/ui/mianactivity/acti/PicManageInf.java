/*
 * Shows the pic_manage_inf layout and nothing else; the activity holds no state or listeners.
 */
package com.eldero.stzx.ui.mianactivity.acti;

import android.os.Bundle;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.BaseActivity;

public class PicManageInf extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_manage_inf);
	}
}
