/*
 * Shows a fixed layout titled as the group's QR-code card; the back button finishes the activity.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.BaseActivity;

public class ErWeiMa extends BaseActivity implements OnClickListener {
	private ImageView backBtn;
	private ImageView erWeiMa;
	private TextView mTittleText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.erweima);
		backBtn = (ImageView)findViewById(R.id.top_back);
		erWeiMa = (ImageView)findViewById(R.id.ewmTuPian);
		backBtn.setOnClickListener(this);
		erWeiMa.setOnClickListener(this);
		mTittleText = (TextView)findViewById(R.id.top_title);
		mTittleText.setText("群的二维码名片");
	}

	@Override
	public void onClick(View v) {
		// Only top_back has an action here; clicks on the image reach the default branch and do
		// nothing.
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}
}
