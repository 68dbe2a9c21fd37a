/*
 * Shows a menu page of rows. findView binds them once the activity is created and sends their
 * clicks to onClick, which starts ContactsInf for the address list row and ActiInf for the acti_tv
 * row.
 */
package com.eldero.stzx.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.acti.ActiInf;
import com.eldero.stzx.ui.mianactivity.contacts.ContactsInf;

public class FourthlyMoreFragment extends Fragment implements View.OnClickListener {

	private LinearLayout friends;
	private LinearLayout book_shop;
	private LinearLayout question_bank;
	private LinearLayout address_list;

	private LinearLayout acti_tv = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_fourthly_more, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() is only non-null here because onCreateView has already returned the inflated
		// layout.
		findView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Each cast assumes the layout has a LinearLayout with that id; if an id is missing,
	 * setOnClickListener on the null result throws.
	 */
	private void findView() {
		friends = (LinearLayout) getView().findViewById(R.id.friends);
		book_shop = (LinearLayout) getView().findViewById(R.id.book_shop);
		question_bank = (LinearLayout) getView().findViewById(R.id.question_bank);
		address_list = (LinearLayout) getView().findViewById(R.id.address_list);
		acti_tv = (LinearLayout) getView().findViewById(R.id.acti_tv);
		friends.setOnClickListener(this);
		book_shop.setOnClickListener(this);
		question_bank.setOnClickListener(this);
		address_list.setOnClickListener(this);
		acti_tv.setOnClickListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_list:
			Intent contacts = new Intent();
			// The activity is started from the clicked view's context rather than through the
			// fragment.
			contacts = new Intent(v.getContext(), ContactsInf.class);
			v.getContext().startActivity(contacts);
			break;
		case R.id.acti_tv:
			startActivity(new Intent(v.getContext(), ActiInf.class));
			break;
		}
	}

}
