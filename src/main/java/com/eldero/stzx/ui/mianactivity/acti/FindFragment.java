/*
 * The "find" tab of the activity screen: a fragment that only inflates its fixed layout.
 */
package com.eldero.stzx.ui.mianactivity.acti;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.stzx.R;

/**
 * 活动页的"发现"标签页，由 ActiInf 切换显示
 */
public class FindFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.acti_find_fragment_layout, container, false);
	}
}
