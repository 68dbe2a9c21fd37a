/*
 * Login screen that fills the account fields from saved preferences, checks free storage and input
 * when the ok button is pressed, then hands the credentials to LoginHandle. Replies from
 * LoginHandle, UpdateHandle and FindChildHandle all arrive on the one Handler mhandler and are
 * told apart by msg.what. A successful login records the token, user id and role in
 * LoginSuccessInfo and in preferences. A role "4" account first fetches its children (case 5)
 * before MainActivity opens, while any other role opens it at once. A server error triggers one
 * retry after the address is re-initialised, and onDestroy releases the handles, Smack and every
 * dialog kept in a field.
 */
package com.eldero.stzx.ui.mianactivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.ChildInfo;
import com.eldero.stzx.bean.response.FindChildRes;
import com.eldero.stzx.handle.FindChildHandle;
import com.eldero.stzx.bean.response.LoginRes;
import com.eldero.stzx.bean.response.UpdateBean;
import com.eldero.stzx.handle.LoginHandle;
import com.eldero.stzx.handle.UpdateHandle;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.download.FileUtils;
import com.eldero.stzx.ui.mianactivity.service.UpdateService;
import com.eldero.stzx.ui.view.ChangeRoleDialog;
import com.eldero.stzx.ui.view.ClearEditText;
import com.eldero.stzx.ui.widget.CircleImageView;
import com.eldero.stzx.ui.widget.dialog.AlertButtonDialog;
import com.eldero.stzx.utils.FileUtil;
import com.eldero.stzx.utils.ImUtil;
import com.eldero.stzx.utils.ToastUtil;
import com.eldero.stzx.utils.UserDataCommend;
import com.eldero.stzx.utils.tools.SiTuTools;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;
import com.eldero.stzx.utils.xmpp.service.ReConnectService;

import java.util.List;

import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.XMPPConnection;

/**
 * <p>
 * 登录界面
 * </p>
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity{

	private ClearEditText mPassWordEdit, mUserNameEdit; 
	private SmackAndroid smackAndroid; 
	/**
	 * Trimmed credentials captured by loginRequeset; the upgrade dialog in case 1 reuses them to
	 * continue the login, and remberLogin persists them.
	 */
	private String mPassWord, mUserName;
	private LoginRes loginRes;
	private List<ChildInfo> childInfoList;
	private FileUtils mFileUtils = null;
	private boolean ischange;// ip地址是否发生过更改
	private Button ok,lose;
	private UpdateHandle handle;
	private UpdateBean updateBean;
	private CircleImageView login_face;
	private ImageView greenCircle;
	private LoginHandle loginHandle;
	/**
	 * Created in onCreate by createProgress and shown for each request; every handler branch that
	 * ends a request dismisses it.
	 */
	protected ProgressDialog progressDialog;
	private FindChildRes findChildRes;
	/**
	 * These dialogs are kept in fields so that onDestroy can dismiss whichever one is still
	 * showing.
	 */
	private AlertDialog childListDialog;
	private AlertDialog loginTypeDialog;
	private AlertDialog updateDialog;
	/**
	 * Holds whichever "other login" notice was shown last, either from the zxx extra or from case
	 * 10003.
	 */
	private AlertButtonDialog otherLoginDialog;

	private ChangeRoleDialog changeRolDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// createProgress shows the dialog immediately, and onResume dismisses it once the screen
		// is up.
		createProgress();
		mFileUtils = new FileUtils();
		// These values are reset, and versionCode is rewritten, every time the login screen is
		// created.
		MyApp.getInstance().saveInt("toDoListNum", 0);
		MyApp.getInstance().saveString("TransID", "");
		 MyApp.getInstance().saveString("versionCode",SiTuTools.getVersionInfo(LoginActivity.this.getActivity()));
 		mPassWordEdit = (ClearEditText) findViewById(R.id.editpassword);
		mUserNameEdit = (ClearEditText) findViewById(R.id.editusername);
		login_face = (CircleImageView) findViewById(R.id.login_face);
		greenCircle = (ImageView) findViewById(R.id.greenCircle);
		ok = (Button) findViewById(R.id.ok);
		lose=(Button) findViewById(R.id.lose_passWord);
		handle = new UpdateHandle(this, mhandler);
		loginHandle = new LoginHandle(this, mhandler);
		// Neither handle shows its own progress, so progressDialog is the only progress indicator
		// on this screen.
		loginHandle.isShowProgress=false;
		handle.isShowProgress=false;
		mUserNameEdit.setText(MyApp.getInstance().readString("UserName", ""));
		// The password is read through readStringEncrypt, the counterpart of saveStringEncrypt in
		// remberLogin.
		mPassWordEdit.setText(MyApp.getInstance().readStringEncrypt("PassWord", ""));
		// Both flags are set to true on every creation, whatever the user chose before.
		MyApp.getInstance().saveBoolean("LoginAuto", true);
		MyApp.getInstance().saveBoolean("StorePassword", true);
		// The instance is kept so that onDestroy can release it.
		smackAndroid = SmackAndroid.init(this);
		
		// When the zxx extra is set, push work is stopped and a notice dialog explains that the
		// session ended because of another login.
		if(getIntent().getBooleanExtra("zxx", false)){
			PushManager.stopWork(this);
			final AlertButtonDialog dialog = new AlertButtonDialog(this,
					"注意", getString(R.string.exit_by_other_login), true);
			otherLoginDialog = dialog;
			dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

				@Override
				public void onClick() {
					dialog.dismiss();
				}
			});
			dialog.setBackPressed(true);
			dialog.show();
			// The extra is cleared on the held intent so later reads of getIntent() see false.
			getIntent().putExtra("zxx", false);
		}
		
		// The avatar is refreshed after every edit of the account field.
		mUserNameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
	
			@Override
			public void afterTextChanged(Editable s) {
				String account = s.toString();
				getAvatarByAccount(account);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// This closes the dialog that createProgress showed during onCreate.
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// Any XMPP connection from an earlier session is disconnected while the login screen is
		// visible.
		XMPPConnection xmpp = XmppConnectionManager.getInstance().getConnection();
		if (xmpp != null) {
			xmpp.disconnect();
		}
		loginHandle.onResume();
		
		String account = mUserNameEdit.getText().toString();
		getAvatarByAccount(account);
	}
	private void getAvatarByAccount(String account) {
		// A null or blank account leaves both images as they were; for example, "   " trims to ""
		// and nothing changes.
		if (account != null && !"".equals(account.trim())) {
			Bitmap head = FileUtil.getHeadFromLocal(account);
			if (head == null) {
				login_face.setVisibility(View.INVISIBLE);
				greenCircle.setVisibility(View.INVISIBLE);
			} else {
				login_face.setVisibility(View.VISIBLE);
				greenCircle.setVisibility(View.VISIBLE);
				login_face.setImageBitmap(head);
			}
		}
	}

	/**
	 * 记住用户名密码
	 */
	private void remberLogin(){
		// This must run after case 4 has set LoginSuccessInfo.token, because that token is saved
		// here.
		MyApp.getInstance().saveString("UserName", mUserName);
		MyApp.getInstance().saveStringEncrypt("PassWord", mPassWord);
		MyApp.getInstance().saveString("Token", LoginSuccessInfo.getInstance().token);
		MyApp.getInstance().saveString("IsLoginSuc", "2");
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// Progress is shown before validation, and each failing check in loginRequeset
			// dismisses it again.
			progressDialog.show();
			loginRequeset();
			break;
		case R.id.lose_passWord:
			Intent intent1=new Intent(this,LosePasswordActivity.class);
			startActivity(intent1);
			break;	
		case R.id.register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		default:
			break;
		}
	}
	/**
	 * 升级
	 */
	private void send() {
		// The new instance replaces the field, so case 3's instatllApk goes to the handle that ran
		// the latest check.
		handle = new UpdateHandle(this, mhandler);
		handle.isShowProgress=false;
		handle.initRequestParam();
	}
	/**
	 * 登录
	 */
	private void loginRequeset() {
		// The login goes ahead only when freeSpaceOnSd() returns more than 20; otherwise a toast
		// is shown and progress is dismissed.
		if (20 < mFileUtils.freeSpaceOnSd()) {
			mPassWord = mPassWordEdit.getText().toString().trim();
			mUserName = mUserNameEdit.getText().toString().trim();
			// Both values are checked after trimming, so an entry of " " counts as empty.
			if (mPassWord.length() != 0 && mUserName.length() != 0) {
				MyApp.getInstance().setAdd("serverAddressInternal");
				loginHandle.initListParm(mUserName, mPassWord, SiTuTools.getDeviceId(this.context),SiTuTools.getVersionInfo(this.getActivity()));
				System.out.println("msgId = LoginActivity");
			}
			else{
				ToastUtil.showMyToast(getString(R.string.username_password_notnull), this);
				progressDialog.dismiss();
			}
		} else {
			Toast.makeText(LoginActivity.this, "sd卡空间不足，请清理后在登录！！！", Toast.LENGTH_LONG).show();
			progressDialog.dismiss();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and kills the whole process, not only this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		// loginHandle gets onDestory before its reference is dropped.
		handle = null;
		if (loginHandle != null) {
			loginHandle.onDestory();
		}
		loginHandle = null;
		if (smackAndroid != null) {
			// A failure during Smack teardown is only printed, so the dialog cleanup below still
			// runs.
			try {
				smackAndroid.onDestroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
			smackAndroid = null;
		}

		// Each dialog still showing is dismissed before super.onDestroy so that no window outlives
		// the activity.
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if(childListDialog !=null && childListDialog.isShowing()){
			childListDialog.dismiss();
		}
		if(loginTypeDialog !=null && loginTypeDialog.isShowing()){
			loginTypeDialog.dismiss();
		}
		if(updateDialog != null && updateDialog.isShowing()){
			updateDialog.dismiss();
		}
		if(otherLoginDialog != null && otherLoginDialog.isShowing()){
			otherLoginDialog.dismiss();
		}
		if(changeRolDialog != null && changeRolDialog.isShowing()){
			changeRolDialog.dismiss();
		}
		super.onDestroy();
	}
	@Override
	public void offlineLogin() {
	}
	@Override
	public void reLogin() {
		// The IM login state is cleared here, and nothing else is done.
		ImUtil.isLogin=false;
	}
	@Override
	public void reconnectionSuccessful() {
		// The call is forwarded to loginHandle while it still exists, then to the base class.
		if(loginHandle!=null){
			loginHandle.reconnectionSuccessful();
		}
		super.reconnectionSuccessful();
	}
	/**
	 * 创建dialog
	 */
	public void createProgress(){
		// A new dialog is built only when none exists or the current one isn't showing.
		if(progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable (false);
			String msg = null;
			int step = 0;
			if(step == 0)
				msg = "正在处理...";
			try {
				// show() runs before setContentView because an AlertDialog-based dialog installs
				// its own layout on first show, which would replace a custom view set earlier; a
				// failure to show is only printed.
				progressDialog.show();
			} catch(Exception e) {
				e.printStackTrace();
			}
			View convertView = progressDialog.getLayoutInflater().inflate(R.layout.view_progresslayout, null);
			TextView mTextView = (TextView) convertView.findViewById(R.id.textView1);
			mTextView.setText(msg);
			progressDialog.setContentView(convertView, new TableLayout.LayoutParams());
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {

				}
			});
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e("zxx", "mdmdmdmdmd");
		Log.e("zxx", "xxxxxxxxxxxxxxxxxxx:"+intent.getBooleanExtra("zxx",false));
	}
	/**
	 * This single handler receives replies from the update, login and child lookup handles, and
	 * msg.what selects the branch.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				updateBean = (UpdateBean) msg.obj;
				// Status "1" or "2" opens the upgrade dialog; any other status goes straight on to
				// the login with the saved credentials.
				if("1".equals(updateBean.getStatus())||"2".equals(updateBean.getStatus())){
					progressDialog.dismiss();
					updateDialog = new AlertDialog.Builder(LoginActivity.this)
					.setTitle("版本升级")
					.setMessage("选择更新")
					.setPositiveButton("升级",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Intent intent = new Intent();
									intent.putExtra("url", updateBean.getUrl());
									intent.setClass(context,
											UpdateService.class);
									context.startService(intent);
									dialog.dismiss();
									// After UpdateService starts, status "1" continues the login
									// and status "2" closes this screen.
									if("1".equals(updateBean.getStatus())){
										progressDialog.show();
										loginHandle.initListParm(mUserName, mPassWord, SiTuTools.getDeviceId(context),SiTuTools.getVersionInfo(getActivity()));
									}else{
										finish();
									}
								}

							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// On cancel, status "2" closes the screen and any other status
							// continues the login.
							if("2".equals(updateBean.getStatus())){
								finish();
							}else{
								progressDialog.show();
								loginHandle.initListParm(mUserName, mPassWord, SiTuTools.getDeviceId(context),SiTuTools.getVersionInfo(getActivity()));
							}
						}
					}).show();
					ok.setEnabled(true);
					break;
				}else{
					loginHandle.initListParm(mUserName, mPassWord, SiTuTools.getDeviceId(context),SiTuTools.getVersionInfo(getActivity()));
				}					
				break;
			case 3:
				// 开始安装
				updateDialog = new AlertDialog.Builder(LoginActivity.this)
				.setTitle("升级")
				.setMessage("版本下载成功，是否安装？")
				.setPositiveButton(
						getString(R.string.confirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The install goes through handle, which is the UpdateHandle most
								// recently created by onCreate or send.
								handle.instatllApk();
							}
						})
				.setNegativeButton(
						getString(R.string.cancle),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
				ok.setEnabled(true);
				break;
			case -2:
				// ischange is never reset in this class, so the retry happens once per activity.
				// The first -2 re-initialises the address and reruns the update check through
				// send, and a second -2 shows the busy toast.
				if (!ischange) {
					MyApp.getInstance().initAddress();
					ischange = true;
					send();
				} else {
					Toast.makeText(LoginActivity.this, "服务器繁忙，请稍后再试",
							Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
				}
				ok.setEnabled(true);
				break;
			case 6:// 下载更新文件失败
				progressDialog.dismiss();
				Toast.makeText(LoginActivity.this, "下载更新文件失败", Toast.LENGTH_LONG).show();
				ok.setEnabled(true);	
				break;
			case 4:// 登录结果
				loginRes = (LoginRes) msg.obj;
				// A login reply clears isLogining, and confirming the case 10003 notice sets it
				// again.
				ReConnectService.isLogining = false;
				// Only result code "10000" counts as success; any other code shows a toast and
				// keeps this screen open.
				if (loginRes.getResCode().equals("10000")){
				
					LoginSuccessInfo.getInstance().token = loginRes.getToken();
					LoginSuccessInfo.getInstance().userId = loginRes.getUserId();
					MyApp.getInstance().saveString("userId",loginRes.getUserId());
					LoginSuccessInfo.getInstance().responceStatus = loginRes.getUserStatus();// 当前角色
					// remberLogin runs after the token has been stored, because it saves
					// LoginSuccessInfo.token.
					remberLogin();
					UserDataCommend.USERID = loginRes.getUserId();//存取当前userId
					LoginSuccessInfo.getInstance().isChangeRole=false;
					MyApp.getInstance().saveString("userStatus", loginRes.getUserStatus());//获取当前身份
					LoginSuccessInfo.getInstance().userStatus = loginRes.getUserStatus();
					// 家长: the children are looked up first; case 5 goes on to MainActivity
					if ("4".equals(loginRes.getUserStatus())) {
						// The break leaves progress showing until case 5 handles the child list.
						new FindChildHandle(LoginActivity.this, mhandler).findChildReq(loginRes.getToken(), loginRes.getUserId());
						break;
					}
					progressDialog.dismiss();
					Intent intent = new Intent(LoginActivity.this, MainActivity.class);
					intent.putExtra("isAutoLogin",false);
					startActivity(intent);
					finish();
				} else {
					ok.setEnabled(true);
					progressDialog.dismiss();
					Toast.makeText(LoginActivity.this, "登录失败，请重试！！", Toast.LENGTH_LONG).show();
				}
				break;
			// Cases -1 and -10, like the default case, only dismiss the progress.
			case -1:
				progressDialog.dismiss();
				break;
			case -10:
				progressDialog.dismiss();
				break;
			case 5://根据 userid 查询孩子信息
				findChildRes = (FindChildRes) msg.obj;
				childInfoList = findChildRes.getChildList();
				LoginSuccessInfo.getInstance().childInfoList=childInfoList;
				progressDialog.dismiss();
				
				// The first child becomes the current one. With an empty list, progress is
				// dismissed and the login screen stays open.
				if(childInfoList.size()>0){
					LoginSuccessInfo.getInstance().childId=childInfoList.get(0).getChildId();
					LoginSuccessInfo.getInstance().childName=childInfoList.get(0).getChildName();
					Intent intent = new Intent(LoginActivity.this, MainActivity.class);
					intent.putExtra("isAutoLogin",false);
					startActivity(intent);
					finish();
				}
				break;
			case 10003:// 账号在另一台设备上登录
				final AlertButtonDialog noticeDialog = new AlertButtonDialog(LoginActivity.this,
						"注意", "您的账号在另一台设备上登录", true);
				otherLoginDialog = noticeDialog;
				noticeDialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

					@Override
					public void onClick() {
						// Confirming the notice marks a login as in progress again for
						// ReConnectService.
						ReConnectService.isLogining = true;
						noticeDialog.dismiss();
					}
				});
				noticeDialog.setBackPressed(true);
				noticeDialog.show();
				break;
			default:
				progressDialog.dismiss();
				break;
			}
		};
	};
}
