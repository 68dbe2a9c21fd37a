/*
 * Splash screen that asks for an app update and then routes the user onward. onResume builds an
 * UpdateHandle with mhandler, and the result comes back as a Message: what 1 carries an UpdateBean
 * that may raise an upgrade dialog, 3 offers to install a finished download, and -1 or -2 go
 * straight to autoLogin. autoLogin reads the saved "IsLoginSuc" flag and opens either MainActivity
 * or, after a one-second delay on a worker thread, LoginActivity. onCreate creates the FileUtils
 * that autoLogin reads, and onDestroy releases the Smack state.
 */
package com.eldero.stzx.ui.mianactivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.ChildInfo;
import com.eldero.stzx.bean.response.FindChildRes;
import com.eldero.stzx.bean.response.LoginRes;
import com.eldero.stzx.bean.response.UpdateBean;
import com.eldero.stzx.handle.UpdateHandle;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.download.FileUtils;
import com.eldero.stzx.ui.mianactivity.service.UpdateService;
import com.eldero.stzx.ui.view.ChangeRoleDialog;
import com.eldero.stzx.utils.SystemUtil;

import java.util.List;

import org.jivesoftware.smack.SmackAndroid;

public class LoadActivity extends BaseActivity {
	private LoginRes loginRes;
	private FindChildRes findChildRes;
	private List<ChildInfo> childInfoList;

	private ChangeRoleDialog changeRolDialog;
	private CharSequence[] items = null;
	private CharSequence[] itemId = null;
	private UpdateHandle handle;
	private UpdateBean updateBean;
	private String mUserName = null;
	private String mPassWord = null;
	private SmackAndroid smackAndroid = null;
	private FileUtils mFileUtils = null;

	@SuppressLint("HandlerLeak")
	private Handler mhandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.e("LoadingActivity", "------------------ msg.what = " + msg.what);
			switch (msg.what) {
			case 1:
				updateBean = (UpdateBean) msg.obj;
				final String version = MyApp.getInstance().readString("Version", "");
				// The dialog appears only for status "1" or "2" when the offered version differs
				// from the saved "Version" string. For example, status "1" with nothing saved and
				// any offered version shows it. Any other status, or a matching version, goes
				// straight to autoLogin.
				if (("1".equals(updateBean.getStatus()) || "2".equals(updateBean.getStatus())) && !(version.equals(updateBean.getVersion()))) { // 需要升级,
					AlertDialog.Builder builder = new AlertDialog.Builder(LoadActivity.this).setTitle("版本升级").setMessage("选择更新")
							.setPositiveButton("升级", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									Intent intent = new Intent();
									intent.putExtra("url", updateBean.getUrl());
									intent.setClass(context, UpdateService.class);
									context.startService(intent);
									dialog.dismiss();
									// After UpdateService is started with the download URL, status
									// "1" continues to login while status "2" closes this screen,
									// so a status "2" user never reaches login from this dialog.
									if ("1".equals(updateBean.getStatus())) {
										autoLogin();
									} else {
										finish();
									}
								}
							});
					// Only status "1" gets a cancel button. It saves the offered version, so the
					// version check above skips the dialog for that same version next time.
					if ("1".equals(updateBean.getStatus())) {
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								MyApp.getInstance().saveString("Version", updateBean.getVersion());
								autoLogin();
							}
						});
					}
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Back or an outside touch: an optional upgrade goes on to login, a
							// forced one closes this screen.
							if ("1".equals(updateBean.getStatus())) {
								autoLogin();
							} else {
								finish();
							}
						}
					});
					builder.show();
				} else {
					autoLogin();
				}
				break;

			case 3:// 下载完成
				new AlertDialog.Builder(LoadActivity.this).setTitle("升级").setMessage("版本下载成功，是否安装？")
						.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// Installing goes through the UpdateHandle created in send();
								// onDestroy sets that field to null.
								handle.instatllApk();
							}
						}).setNegativeButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).show();
				break;

			case -1:// /Update 返回错误
			case -2:
				autoLogin();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avtivity_load);

		// Calling finish() inside onCreate skips onResume, so no update request is sent without an
		// SD card. mFileUtils, which autoLogin reads, is created only on the else branch.
		if (!SystemUtil.checkSDCard()) {
			Toast.makeText(this, "请插入sd卡", Toast.LENGTH_LONG).show();
			finish();
		} else {
			smackAndroid = SmackAndroid.init(this);
			mFileUtils = new FileUtils();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so each return to the screen builds a new UpdateHandle and
		// sends the update request again.
		send();

	}

	private void send() {
		handle = new UpdateHandle(this, mhandler);
		handle.isShowProgress = false;
		handle.initRequestParam();
	}

	/**
	 * 自动登陆
	 */
	private void autoLogin() {
		System.out.println("-------------- LoadActivity  autoLogin --------------");
		// 判断用户是否曾经登录成功过，若成功则直接进入主页面，否则跳转到登录页面
		if ("2".equals(MyApp.getInstance().readString("IsLoginSuc", "1"))) {
			// A result below 20 only shows a warning; the automatic login carries on either way.
			if (20 > mFileUtils.freeSpaceOnSd()) {
				Toast.makeText(LoadActivity.this, "sd卡空间不足！！！", Toast.LENGTH_LONG).show();
			}

			// Both fields receive the same stored "userId" value.
			LoginSuccessInfo.getInstance().xmpp_username = MyApp.getInstance().readString("userId", "");
			LoginSuccessInfo.getInstance().userId = MyApp.getInstance().readString("userId", "");
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("isAutoLogin", true);
			startActivity(intent);
			finish();

		} else {
			gotoLoginPage();
		}
	}

	/**
	 * 自动跳转到登录页面
	 */
	private void gotoLoginPage() {
		// The worker thread sleeps one second, starts LoginActivity, finishes this screen and then
		// resets "IsLoginSuc" to "1". If the sleep is interrupted, none of that happens and the
		// exception is only logged.
		Thread thread = new Thread() {

			public void run() {
				super.run();
				try {
					Thread.sleep(1000);
					System.out.println("-------------- LoadActivity --------------");
					Intent intent = new Intent();
					intent.setClass(LoadActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
					MyApp.getInstance().saveString("IsLoginSuc", "1");
				} catch (InterruptedException e) {
					MyApp.getInstance().logMessage(e, LoadActivity.class);
				}
			}
		};
		thread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handle = null;
		// Errors from releasing Smack are printed rather than rethrown, so the field is still
		// cleared and the drawables are still unbound.
		if (smackAndroid != null) {
			try {
				smackAndroid.onDestroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
			smackAndroid = null;
		}
		MyApp.getInstance().unbindDrawables(findViewById(R.id.load_layout));
	}

	/**
	 * 选择用户类型 账号类型 ：12 学生老师 ,20 学生家长 ,24 老师家长 ,
	 * 28 学生老师家长
	 * **/
	private void showLoginType(String statue) {
		// Each account code is the sum of its role ids: 12 = 4+8, 20 = 4+16, 24 = 8+16 and 28 =
		// 4+8+16. For any other code, items and itemId keep their earlier values, which start as
		// null, and the dialog is still built.
		if (statue.equals("12")) {
			items = new CharSequence[] { "学生", "老师" };
			itemId = new CharSequence[] { "4", "8" };
		} else if (statue.equals("20")) {
			items = new CharSequence[] { "学生", "家长" };
			itemId = new CharSequence[] { "4", "16" };
		} else if (statue.equals("24")) {
			items = new CharSequence[] { "老师", "家长" };
			itemId = new CharSequence[] { "8", "16" };
		} else if (statue.equals("28")) {
			items = new CharSequence[] { "学生", "老师", "家长" };
			itemId = new CharSequence[] { "4", "8", "16" };
		}
		changeRolDialog = new ChangeRoleDialog(LoadActivity.this, R.style.ChangeRoleDialog, items, itemId, mhandler, "0");
		// With cancel disabled, the dialog cannot be dismissed with Back, so the user has to pick
		// a role.
		changeRolDialog.setCancelable(false);
		try {
			changeRolDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
