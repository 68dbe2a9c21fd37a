/*
 * Settings screen with rows for personal info, role switching, version check, about and logout.
 * Clicks on these rows open other activities or start network helpers that report back through one
 * shared handler. LoginOutHandle and UpdateHandle both receive that handler. Message 404 completes
 * logout, 1 carries an UpdateBean from the version check, and 3 offers to install a downloaded
 * package. updateHandle is created only when the version button is pressed, so messages 1 and 3
 * depend on updateReq having run first. The role row is hidden unless LoginSuccessInfo marks the
 * account as able to change role, and the version label is filled from the package manager at
 * start-up.
 */
package com.eldero.stzx.ui.mianactivity.settings.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.UpdateBean;
import com.eldero.stzx.handle.LoginOutHandle;
import com.eldero.stzx.handle.UpdateHandle;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.LoginActivity;
import com.eldero.stzx.utils.ImUtil;
import com.eldero.stzx.utils.tools.SiTuTools;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import org.jivesoftware.smack.XMPPConnection;

public class Settings extends BaseActivity implements View.OnClickListener{

	private TextView mTopTitle = null;
	private ImageView mTopBack = null;
	private CheckBox mReceiveMsgChk = null;
	private RelativeLayout mPerInfoLayout = null;
	private RelativeLayout mRoleChangeLayout = null;
	private TextView mVersionTxt = null;
	private RelativeLayout mAboutLayout = null;
	private RelativeLayout mLogoutLayout = null;
	private UpdateHandle updateHandle;
	/**
	 * Role labels and their matching ids for the role dialog. showLoginType fills them in
	 * parallel, so index i in one matches index i in the other.
	 */
	private CharSequence[] items = null;
	private CharSequence[] itemId = null;
	private AlertDialog loginTypeDialog;
	private Button versionBtn;
	/**
	 * Kept as a field because the dialog button listeners read it after handleMessage has
	 * returned.
	 */
	private UpdateBean updateBean;//软件更新信息
	/**
	 * Created on the main thread with the activity, so each case below can show dialogs and toasts
	 * directly.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
				//注销成功后将userId和token置为空，界面跳转到登录界面,关闭xmpp连接
				Toast.makeText(Settings.this, "注销成功", Toast.LENGTH_LONG).show();
				LoginSuccessInfo.getInstance().token = null;
				LoginSuccessInfo.getInstance().userId = null;
				Intent intent = new Intent(Settings.this, LoginActivity.class);
				startActivity(intent);
				XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
				ImUtil.isLogin = false; // 注销断开，不再重连
				connection.disconnect();
				stopService();//注销后，服务需要stop
				break;
			case 1:
				updateBean = (UpdateBean)msg.obj;
				// Status "1" or "2" opens the upgrade dialog. Any other status, including null,
				// shows the up-to-date toast. Only for "2" does Cancel close this screen.
				if("1".equals(updateBean.getStatus())||"2".equals(updateBean.getStatus())){//有更新信息
					updateHandle.forceCloseProgress();
					 new AlertDialog.Builder(Settings.this)
			        .setTitle("版本升级")
			        .setMessage("选择更新")
			        .setPositiveButton("升级", new DialogInterface.OnClickListener() {//升级
			            public void onClick(DialogInterface dialog, int whichButton) {
			            	// Uses the updateHandle field set by updateReq; a later version check
			            	// replaces it, so this acts on the most recent instance.
			            	updateHandle.sendRequeset(updateBean.getUrl(),3);
			            }
			        })
			       .setNegativeButton("取消", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int whichButton) {
			               if("2".equals(updateBean.getStatus())){//强制升级，点击取消退出activity
			            	   finish();
			               }
			            }
			        })
			        .show();
				}else{
					Toast.makeText(Settings.this, "已是最新版本", 1).show();
				}
				break;
			case 3:
				 // Cancel only dismisses this dialog; installation runs only from the confirm
				 // button through updateHandle.
				 new AlertDialog.Builder(Settings.this)
			        .setTitle("升级")
			        .setMessage("版本下载成功，是否安装？")
			        .setPositiveButton(Settings.this.getString(R.string.confirm), new DialogInterface.OnClickListener() {//升级
			            public void onClick(DialogInterface dialog, int whichButton) {
			            	updateHandle.instatllApk();
			            }
			        })
			       .setNegativeButton(Settings.this.getString(R.string.cancle), new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int whichButton) {
			               
			            }
			        })
			        .show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// initView must run before initData, because getVersionInfo writes into mVersionTxt, which
		// initView looks up.
		initView();
		initData();
	}

	private void initView() {
		
		mTopTitle = (TextView) findViewById(R.id.top_title);
		mTopTitle.setText("设置");
		
		mTopBack = (ImageView) findViewById(R.id.top_back);
		mTopBack.setVisibility(View.GONE);
		
		mReceiveMsgChk = (CheckBox) findViewById(R.id.setting_receive_msg_checkbox);
		mReceiveMsgChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
			}
		});
		
		mPerInfoLayout = (RelativeLayout) findViewById(R.id.setting_personalinfo_layout);
		mPerInfoLayout.setOnClickListener(this);
		
		mRoleChangeLayout = (RelativeLayout) findViewById(R.id.setting_changerole_layout);
		mRoleChangeLayout.setOnClickListener(this);
		
		mVersionTxt = (TextView) findViewById(R.id.setting_version_info);
		
		mAboutLayout = (RelativeLayout) findViewById(R.id.setting_about_layout);
		mAboutLayout.setOnClickListener(this);
		
		mLogoutLayout = (RelativeLayout) findViewById(R.id.setting_logout_layout);
		mLogoutLayout.setOnClickListener(this);
		
		versionBtn = (Button) findViewById(R.id.setting_version_btn);
		versionBtn.setOnClickListener(this);
		
		if(!LoginSuccessInfo.getInstance().isChangeRole){
			mRoleChangeLayout.setVisibility(View.GONE);//只有一种角色的人不显示切换身份；
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_personalinfo_layout:
			// 查看个人中信息
			Intent mPerIntent = new Intent();
			mPerIntent = new Intent(Settings.this, PersonalInfo.class);
			startActivity(mPerIntent);
			break;
		case R.id.setting_changerole_layout:
			// 切换角色
			showLoginType(LoginSuccessInfo.getInstance().responceStatus);
			break;
		case R.id.setting_version_btn://版本检测更新
			updateReq();
			break;
		case R.id.setting_about_layout:
			// 查看关于信息
			Intent mAboutIntent = new Intent();
			mAboutIntent = new Intent(Settings.this, About.class);
			startActivity(mAboutIntent);
				
			break;
		case R.id.setting_logout_layout:
			// 退出注销登录
			LoginOutHandle loginOutHandle = new LoginOutHandle(this, handler);
			// Token and user id are read fresh from SiTuTools at click time; a successful logout
			// is handled as message 404 on handler.
			loginOutHandle.LoginOutReq(SiTuTools.getToken(), SiTuTools.getUserId());
			break;
		}
	}

	private void initData() {
		// 获得App版本
		getVersionInfo();
	}

	private void getVersionInfo() {

		try {
			PackageManager manager = this.getPackageManager();
			// Flags 0 asks only for basic package data. A versionName such as "1.2" is shown as
			// "v1.2". NameNotFoundException is only logged, which leaves the label as it was laid
			// out.
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			Log.e("Settings", "current version = " + version);

			mVersionTxt.setText("v" + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	/*
	 * 软件更新请求
	 */
	private void updateReq(){
		// Each press replaces any earlier UpdateHandle, and all later update messages use this
		// newest instance through the field.
		updateHandle = new UpdateHandle(this, handler);
		updateHandle.initRequestParam();
	}
	
	/**
	 * Maps statue to role choices: "3" gives student/teacher (ids 1, 2), "5" student/parent (1,
	 * 4), "6" teacher/parent (2, 4) and "7" all three (1, 2, 4). Any other value leaves items and
	 * itemId as a previous call set them.
	 */
	private void showLoginType(String statue) {
		if (statue.equals("3")) {
			items = new CharSequence[] { "学生", "老师" };
			itemId = new CharSequence[] { "1", "2" };
		} else if (statue.equals("5")) {
			items = new CharSequence[] { "学生", "家长" };
			itemId = new CharSequence[] { "1", "4" };
		} else if (statue.equals("6")) {
			items = new CharSequence[] { "老师", "家长" };
			itemId = new CharSequence[] { "2", "4" };
		} else if (statue.equals("7")) {
			items = new CharSequence[] { "学生", "老师", "家长" };
			itemId = new CharSequence[] { "1", "2", "4" };
		}
		  // Nothing is preselected (-1). Tapping a row stores its id in
		  // LoginSuccessInfo.userStatus right away; for status "5", the second row stores "4". The
		  // dialog has no buttons, so it stays open until the user dismisses it.
		  loginTypeDialog = new AlertDialog.Builder(this)
				.setSingleChoiceItems(items, -1,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int item) {
								LoginSuccessInfo.getInstance().userStatus = itemId[item]
										.toString();
							}
						}).create();
		loginTypeDialog.show();
	}
	
}
