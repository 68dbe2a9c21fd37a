/*
 * A role picker that shows two or three rows and marks the row at checkId as selected. A tap on a
 * row stores that row's itemId as the user's role, both in LoginSuccessInfo and through
 * MyApp.saveString. If the id is "4", a FindChildHandle request is sent and its reply goes to
 * mHandler. Then type decides how the dialog closes: "0" opens MainActivity and finishes the host
 * Activity, and any other value shows a toast and dismisses.
 */
package com.eldero.stzx.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.handle.FindChildHandle;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.utils.tools.SiTuTools;

/***
 * 自定义单选dialog
 *
 */
public class ChangeRoleDialog extends Dialog implements View.OnClickListener{
	Context context;
	private LinearLayout ly01,ly02,ly03;
	private TextView txt01,txt02,txt03;
	private ImageView img01,img02,img03;
	private LinearLayout lineLy;
	private CharSequence[] items = null;
	/**
	 * Parallel to items: itemId[i] becomes the role when row i is tapped.
	 */
	private CharSequence[] itemId = null;
	/**
	 * -1 marks no row; onCreate reads it once when the dialog is first shown, so call setCheckId
	 * before that.
	 */
	private int checkId = -1;
	private String type;
	/**
	 * The only constructor that sets mHandler, which the "4" lookup passes on to FindChildHandle.
	 */
	public ChangeRoleDialog(Context context,int theme,CharSequence[] items,CharSequence[] itemId,Handler handler,String type) {
		super(context,theme);
		this.context = context;
		this.itemId = itemId;
		this.items = items;
		mHandler = handler;
		this.type = type;
	}
	/**
	 * Leaves mHandler unset; type defaults to a value other than "0", so a tap shows a toast and dismisses.
	 */
	public ChangeRoleDialog(Context context, CharSequence[] items,CharSequence[] itemId) {
		super(context);
		this.context = context;
		this.itemId = itemId;
		this.items = items;
		this.type = "";
	}
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_changerole);
		ly01 = (LinearLayout) findViewById(R.id.dialog_changerole_ly01);
		ly02 = (LinearLayout) findViewById(R.id.dialog_changerole_ly02);
		ly03 = (LinearLayout) findViewById(R.id.dialog_changerole_ly03);
		
		txt01 = (TextView) findViewById(R.id.dialog_changerole_txt01);
		txt02 = (TextView) findViewById(R.id.dialog_changerole_txt02);
		txt03 = (TextView) findViewById(R.id.dialog_changerole_txt03);
		
		img01 = (ImageView) findViewById(R.id.dialog_changerole_img01);
		img02 = (ImageView) findViewById(R.id.dialog_changerole_img02);
		img03 = (ImageView) findViewById(R.id.dialog_changerole_img03);
		
		lineLy = (LinearLayout) findViewById(R.id.dialog_changerole_line02);
		
		// items must hold at least two entries; exactly two hides the third row and its divider,
		// and any other length fills all three rows.
		if(items.length==2){
			ly03.setVisibility(View.GONE);
			lineLy.setVisibility(View.GONE);
			txt01.setText(items[0]);
			txt02.setText(items[1]);
		}else{
			txt01.setText(items[0]);
			txt02.setText(items[1]);
			txt03.setText(items[2]);
		}
		
		if(this.checkId == 0){
			img01.setBackgroundResource(R.drawable.dialog_changerole_img_selected);
		}else if(this.checkId == 1){
			img02.setBackgroundResource(R.drawable.dialog_changerole_img_selected);
		}else if(this.checkId == 2){
			img03.setBackgroundResource(R.drawable.dialog_changerole_img_selected);
		}
		
		ly01.setOnClickListener(this);
		ly02.setOnClickListener(this);
		ly03.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_changerole_ly01:
			// Clearing all three marks first leaves exactly one row shown as selected.
			initImg();
			img01.setBackgroundResource(R.drawable.dialog_changerole_img_selected);
			// The role is set in memory and persisted before any navigation, so the next screen
			// sees it.
			LoginSuccessInfo.getInstance().userStatus = itemId[0].toString();
			MyApp.getInstance().saveString("userStatus", itemId[0].toString());
			// Whichever row holds the parent's id "4" looks up the children.
			if (itemId[0].equals("4")) {
				FindChildHandle findChild = new FindChildHandle(context, mHandler);// 查询孩子信息
                findChild.findChildReq(SiTuTools.getToken(), SiTuTools.getUserId());
			}
			// The "0" branch casts context to Activity in order to finish it, so that mode needs
			// an Activity context.
			if (!type.equals("0")) {
				Toast.makeText(context, "角色切换成功", Toast.LENGTH_LONG).show();
				dismiss();
			} else {
				Intent intent1 = new Intent(context, MainActivity.class);
				context.startActivity(intent1);
				dismiss();
				((Activity) context).finish();
			}
			break;
		case R.id.dialog_changerole_ly02:
			initImg();
			img02.setBackgroundResource(R.drawable.dialog_changerole_img_selected);
			LoginSuccessInfo.getInstance().userStatus = itemId[1].toString();
			MyApp.getInstance().saveString("userStatus", itemId[1].toString());
			if (itemId[1].equals("4")) {
				FindChildHandle findChild = new FindChildHandle(context, mHandler);// 查询孩子信息
				findChild.findChildReq(SiTuTools.getToken(), SiTuTools.getUserId());
			}
			if (!type.equals("0")) {
				Toast.makeText(context, "角色切换成功", Toast.LENGTH_LONG).show();
				dismiss();
			} else {
				Intent intent2 = new Intent(context, MainActivity.class);
				context.startActivity(intent2);
				dismiss();
				((Activity) context).finish();
			}
			break;
		case R.id.dialog_changerole_ly03:
			initImg();
			img03.setBackgroundResource(R.drawable.dialog_changerole_img_selected);
			LoginSuccessInfo.getInstance().userStatus = itemId[2].toString();
			MyApp.getInstance().saveString("userStatus", itemId[2].toString());
			if (itemId[2].equals("4")) {
				FindChildHandle findChild = new FindChildHandle(context, mHandler);// 查询孩子信息
				findChild.findChildReq(SiTuTools.getToken(), SiTuTools.getUserId());
			}
			if (!type.equals("0")) {
				Toast.makeText(context, "角色切换成功", Toast.LENGTH_LONG).show();
				dismiss();
			} else {
				Intent intent3 = new Intent(context, MainActivity.class);
				context.startActivity(intent3);
				dismiss();
				((Activity) context).finish();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Resets all three indicators, including the third one when that row is hidden.
	 */
	private void initImg(){
		this.img01.setBackgroundResource(R.drawable.dialog_changerole_img);
		this.img02.setBackgroundResource(R.drawable.dialog_changerole_img);
		this.img03.setBackgroundResource(R.drawable.dialog_changerole_img);
	}
	public int getCheckId() {
		return checkId;
	}
	public void setCheckId(int checkId) {
		this.checkId = checkId;
	}
	
}
