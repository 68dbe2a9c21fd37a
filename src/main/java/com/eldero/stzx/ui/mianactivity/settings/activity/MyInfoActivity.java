/*
 * Shows and edits the signed-in user's profile (real name, nickname, avatar, sex, signature,
 * location), and offers password change and logout. On create it fills the views from the local
 * chat database record for the user's jid, then always asks the server for the profile; onFinsh
 * keeps the returned UserInfo entries in list, which every later edit reads for its editable flag
 * and title. Name, nickname and signature go through EditUserInfoActivity and are saved locally
 * when it returns. Sex, location and avatar are submitted to the server, with type naming the
 * pending field so onFinsh applies it only after success. Avatar changes run camera or gallery,
 * then crop, then upload.
 */
package com.eldero.stzx.ui.mianactivity.settings.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.eldero.eventbus.EventBusCityChangeEvent;
import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.UserInfo;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.PerInfoResult;
import com.eldero.stzx.dto.result.SumbitPerInfoResult;
import com.eldero.stzx.handle.LoginOutHandle;
import com.eldero.stzx.ui.fragment.study.gongan.ImageGeneralShow;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.LoginActivity;
import com.eldero.stzx.ui.mianactivity.acti.ChoosePosition;
import com.eldero.stzx.ui.mianactivity.settings.entity.SubmitPersonalItemInfo;
import com.eldero.stzx.ui.view.StudyTitleBarView;
import com.eldero.stzx.ui.widget.dialog.AlertButtonDialog;
import com.eldero.stzx.ui.widget.dialog.AlertUpDialog;
import com.eldero.stzx.ui.xdb.common.bean.SingleChatBean;
import com.eldero.stzx.ui.xdb.common.thread.SingleChatThread;
import com.eldero.stzx.ui.xdb.common.util.SingleChatDBUtils;
import com.eldero.stzx.utils.FileUtil;
import com.eldero.stzx.utils.ImUtil;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.ToastUtil;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;
import com.eldero.stzx.utils.xmpp.manager.ContacterManager;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;
import com.eldero.stzx.utils.xmpp.service.ReConnectService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的个人信息
 */
@SuppressLint("HandlerLeak")
public class MyInfoActivity extends BaseActivity implements AsyncTaskListener,View.OnClickListener,ImageLoadingListener{
	private StudyTitleBarView titlebar;
	/**
	 * Entries from the last PerInfo response; empty until the server answers, so modifyUserInfo
	 * and updateHead find nothing to edit before then.
	 */
	private ArrayList<UserInfo> list = new ArrayList<UserInfo>();
	/**
	 * One progress dialog shared by the profile load and every submit; onFinsh and onError both
	 * dismiss it.
	 */
	private ProgressDialog pd = null;
	/**
	 * Avatar URL, set from the cached record, the server profile or a successful avatar upload;
	 * tapping the avatar opens the viewer only when it is non-empty.
	 */
	private String imageUrl;
	/**
	 * Code chosen in the sex dialog ("1", "2" or "3"), kept until onFinsh applies it to the view,
	 * list and database.
	 */
	private String sexContent;
	/**
	 * City from the last city-change event, sent to the server and shown only once the submit
	 * succeeds.
	 */
	private String locationContent;
	/**
	 * Cleared when a cached record is found, so the server refresh runs without the progress
	 * dialog.
	 */
	private boolean needShowProgressDialog = true;
	private ImageView avatar;
	private TextView avatar_tv;
	private TextView realname_tv;
	private TextView aliasname_tv;
	private TextView sex_tv;
	private TextView signature_tv;
	private TextView location_tv;
	private TextView tv_pwd;
	private Button logout;
	/**
	 * Cropped bitmap kept from updateHead until onFinsh, so the view and the local files get the
	 * same image that was uploaded.
	 */
	private Bitmap photo;
	/**
	 * Camera output file; it must outlive the camera activity because request code 2 reads the
	 * picture from this file, not from the returned intent.
	 */
	private Uri fileUri;
	/**
	 * Which submit is pending: "avatar", "sex" or "location". Only one is tracked, so a second
	 * submit before the first returns replaces it.
	 */
	private String type;
	/**
	 * Login user name read at start; used as a second file name when the avatar is saved locally.
	 */
	private String account;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		// Registration lets onEventMainThread receive city-change events; onDestroy unregisters.
		EventBus.getDefault().register(this);
		account = MyApp.getInstance().readString("UserName", "");
		// Order matters: initView finds the views and builds pd, which setListener and initData
		// then use.
		initView();
		setListener();
		initData();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Unregister so the event bus stops holding and calling this destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	
	private void initView() {
		titlebar = (StudyTitleBarView) findViewById(R.id.inner_class_inf_layout_titlebar);
		titlebar.setCommonVisiable(View.GONE,View.GONE,View.GONE);
		avatar = (ImageView) findViewById(R.id.avatar);
		avatar_tv = (TextView) findViewById(R.id.avatar_tv);
		realname_tv = (TextView) findViewById(R.id.realname_tv);
		aliasname_tv = (TextView) findViewById(R.id.aliasname_tv);
		sex_tv = (TextView) findViewById(R.id.sex_tv);
		signature_tv = (TextView) findViewById(R.id.signature_tv);
		location_tv = (TextView) findViewById(R.id.location_tv);
		tv_pwd = (TextView) findViewById(R.id.tv_pwd);
		logout = (Button) findViewById(R.id.logout);
		
		// Each of these views is handled by onClick(View) below; the logout button gets its own
		// listener in setListener.
		avatar.setOnClickListener(this);
		avatar_tv.setOnClickListener(this);
		realname_tv.setOnClickListener(this);
		aliasname_tv.setOnClickListener(this);
		sex_tv.setOnClickListener(this);
		signature_tv.setOnClickListener(this);
		tv_pwd.setOnClickListener(this);
		location_tv.setOnClickListener(this);
		
		// Built here because initData may show it right away when no cached record exists.
		pd = new ProgressDialog(this);
		pd.setCancelable(true);
		pd.setMessage("数据加载中...");
	}
	
	/**
	 * 设置监听事件
	 */
	private void setListener() {
		//注销按钮
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Logout asks for confirmation first; the request is sent only from the dialog's
				// enter button.
				final AlertButtonDialog dialog = new AlertButtonDialog(
						MyInfoActivity.this, "是否注销退出");
				dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

					@Override
					public void onClick() {
						
						dialog.dismiss();
							// The handle is given handler, so its outcome arrives there as a
							// message; only what == 404 is acted on.
							LoginOutHandle loginOutHandle = new LoginOutHandle(getActivity(), handler);
									loginOutHandle.LoginOutReq(SiTuTools.getToken(), SiTuTools.getUserId());
						
					}
				});
				dialog.show();

			}

		});

		titlebar.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		titlebar.setLeftText("我的个人信息");

	}
	
	
	/**
	 * 初始化数据 
	 */
	private void initData() {
		
		// Local record keyed by the jid built from the user id; all later database updates in this
		// class use the same jid.
		String jId = StringUtil.getJidByUserId(SiTuTools.getUserId());
		SingleChatBean singleChatBean = SingleChatDBUtils.getInstance(this).queryARecord(jId);
		String realName = "";
		String nickName = "";
		String signature = "";
		String location = "";
		String sex = "";
		// With a cached record the profile shows at once and the progress dialog is skipped.
		if (singleChatBean != null) {
			realName = singleChatBean.getRealName();
			nickName = singleChatBean.getNickName();
			imageUrl = singleChatBean.getHeadIcon();
			signature = singleChatBean.getRemark();
			location = singleChatBean.getAddr();
			sex = singleChatBean.getSex();
			refreshUI(realName, nickName, imageUrl, signature, location, sex);
			needShowProgressDialog = false;
		} 
		
		if (needShowProgressDialog) {
			pd.show();
		}
		// Sent whether or not the cache was found, so cached values are replaced when onFinsh
		// receives PerInfo.
		new StudyAsyncTask(getActivity(),this, Operation.PerInfo).execute(ParamsTools
				.getPerInfoParam(SiTuTools.getUserId()));
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views and start
	 * activities.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.out.println(msg );
			switch (msg.what) {

			// Logout steps: stop push work, store the login flags, disable auto login, log out of
			// the chat connection, set the reconnect flag, then open the login screen.
			case 404:
				try {
					PushManager.stopWork(MyInfoActivity.this);
                    System.out.println("404");
                    MyApp.getInstance().saveString("IsLoginSuc", "1");
                    Toast.makeText(MyInfoActivity.this, "注销成功", Toast.LENGTH_LONG).show();
                    List<String> userId =new ArrayList<String>();
                    userId.add(SiTuTools.getUserId());
                    MyApp.getInstance().saveBoolean("LoginAuto", false);
                    ImUtil.logout(((MyInfoActivity)getActivity()));
                    ReConnectService.isLogining = true;
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    
                    
                } catch (Exception e) {
                    // Any exception is only printed, and the remaining steps of the case are
                    // skipped.
                    e.printStackTrace();
                }
				
				break;
			

			default:
				break;
			}
		};
	};
	
	/**
	 * 刷新UI数据
	 * 
	 * @param realName
	 * @param nickName
	 * @param imageUrl
	 * @param signature
	 * @param location
	 * @param sex
	 */
	private void refreshUI(String realName, String nickName, String imageUrl, String signature, String location, String sex) {
		// Each field is set only when non-empty, so a blank value keeps the cached or layout text.
		if (!StringUtil.empty(realName)) {
			realname_tv.setText(realName);
		}
		if (!StringUtil.empty(nickName)) {
			aliasname_tv.setText(nickName);
		}
		if (!StringUtil.empty(imageUrl)) {
			// A local copy named from the URL and user id is tried first; on a miss ImageLoader
			// downloads with this activity as listener, whose callbacks save the file for next
			// time.
			String iconName = FileUtil.getHeadNameFromUrl(imageUrl, SiTuTools.getUserId());
			Bitmap bitmap = FileUtil.getHeadFromLocal(iconName);
			if (bitmap != null) {
				avatar.setImageBitmap(bitmap);
			} else {
				ImageLoader.getInstance().displayImage(imageUrl, avatar, this);
			}
		}
		if (!StringUtil.empty(signature)) {
			signature_tv.setText(signature);
		}
		if (!StringUtil.empty(location)) {
			location_tv.setText(location);
		}
		if (!StringUtil.empty(sex)) {
			// Sex is stored as a code; SiTuTools.getSex turns it into display text.
			sex_tv.setText(SiTuTools.getSex(sex));
		}
	}

	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.avatar:
			// The avatar image opens a full view; changing it starts from avatar_tv.
			if (!StringUtil.empty(imageUrl)) {
				intent = new Intent(this,ImageGeneralShow.class);
				intent.putExtra("url", imageUrl);
				intent.putExtra("name", getString(R.string.head));
				startActivity(intent);
			}
			break;
		case R.id.avatar_tv:
			selectHead();
			break;
		case R.id.realname_tv:
			// Request codes 100, 200 and 300 match the onActivityResult cases; sex passes 0 since
			// it opens a dialog instead of the editor.
			modifyUserInfo("realname", 100);
			break;
		case R.id.aliasname_tv:
			modifyUserInfo("aliasname", 200);
			break;
		case R.id.sex_tv:
			modifyUserInfo("sex", 0);
			break;
		case R.id.signature_tv:
			modifyUserInfo("signature", 300);
			break;
		case R.id.location_tv:
			 // Location opens the city picker with the current text; the choice comes back as a
			 // city-change event, not an activity result.
			 intent = new Intent(this,ChoosePosition.class);
			intent.putExtra("current_city", location_tv.getText());
			intent.putExtra("isSelectArea", true);
			startActivity(intent);
			break;
		case R.id.tv_pwd:
			intent = new Intent(this,CheckPwdActivity.class);
			startActivity(intent);
			break;
		default:
			
			break;
		}
	}
	
	/**
	 * Runs on the main thread via the event bus. Stores the city first because modifyUserInfo
	 * submits locationContent directly for "location"; the 400 code is not used on that path.
	 */
	public void onEventMainThread(EventBusCityChangeEvent eventBusCityChangeEvent){
		locationContent = eventBusCityChangeEvent.getCityName();		
		modifyUserInfo("location", 400);
	}
	
	/**
	 * The enter button starts the camera (request 2, writing to fileUri); the formalbums button
	 * starts a gallery pick (request 1). Both results then go to startPhotoZoom.
	 */
	private void selectHead() {
		final AlertUpDialog dialog = new AlertUpDialog(this);
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				// create a file to save the image
				File imagetemp = getOutputMediaImageFile();
				// Null means the pictures directory could not be created, so no camera is started.
				if (imagetemp == null) {
					ToastUtil.showMyToast(getString(R.string.check_sdcard), context);
				} else {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					fileUri = Uri.fromFile(imagetemp); // create a file to save
														// the image
					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the
																		// image
																		// file
																		// name
					startActivityForResult(intent,
							2);
				}
				dialog.dismiss();
			}
		});
		// The layout exists only after show, so formalbums is looked up after it.
		dialog.show(R.layout.alert_select_head);
		dialog.findViewById(R.id.formalbums).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK,
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intent.setDataAndType(
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, 1);

					}
				});
	}
	
	@SuppressLint("SimpleDateFormat")
	private static File getOutputMediaImageFile() {
		File mediaStorageDir = null;
		if (SiTuTools.sdDir() != null) {
			mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
		}

		File file = null;
		if (mediaStorageDir != null) {
			// Create the storage directory if it does not exist
			if (!mediaStorageDir.exists()) {
				if (!mediaStorageDir.mkdirs()) {
					Log.d("UploadFragment", "failed to create directory");
					return null;
				}
			}
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());

			file = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else {
			file = SiTuTools.getTempDir();
		}

		return file;
	}
	
	/**
	 * 修改用户信息
	 * 
	 * @param infoId
	 * @param requestCode
	 */
	private void modifyUserInfo(String infoId, int requestCode) {
		// Uses the first entry with this infoId. Only isEdit "0" allows editing: sex opens the
		// dialog, location submits at once, and other fields open the editor. Any other flag shows
		// the cannot-edit toast; an absent entry does nothing.
		for (UserInfo userInfo : list) {
			if (infoId.equals(userInfo.getInfoId())) {
				if ("0".equals(userInfo.getIsEdit())) {
					if ("sex".equals(userInfo.getInfoId())) {
						showSexDialog(userInfo);
						break;
					} else if ("location".equals(userInfo.getInfoId())) {
						type = "location";
						submitPerInfo(userInfo, locationContent);
						break;
					}
					enterEditActivity(userInfo, requestCode);
					break;
				} else {
					ToastUtil.showMyToast(getString(R.string.cannot_edit),context);
					break;
				}
			}
		}
	}
	
	/**
	 * 展开性别选择框
	 * 
	 * @param userInfo
	 */
	private void showSexDialog(final UserInfo userInfo) {
		final AlertButtonDialog dialog = new AlertButtonDialog(context, "");
 		 dialog.setCanceledOnTouchOutside(true);
 		 dialog.show(R.layout.alert_sex_layout);
		final RadioButton male_radio = (RadioButton) dialog.findViewById(R.id.male_radio);
		final RadioButton female_radio = (RadioButton) dialog
				.findViewById(R.id.female_radio);
		final RadioButton keep_secret_radio = (RadioButton) dialog
				.findViewById(R.id.keep_secret_radio);
		// Preselects the current code; any value other than 1, 2 or 3 leaves all buttons
		// unchecked.
		if ("1".equals(userInfo.getContent())) {
			male_radio.setChecked(true);
		} else if ("2".equals(userInfo.getContent())) {
			female_radio.setChecked(true);
		} else if ("3".equals(userInfo.getContent())) {
			keep_secret_radio.setChecked(true);
		}
		final RadioGroup radio_group = (RadioGroup) dialog.findViewById(R.id.radio_group);
		// The listener is set after preselection, so the preselected button does not submit. A
		// pick submits at once and closes the dialog; choosing the already checked button fires
		// nothing.
		radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == male_radio.getId()) {
					sexContent = "1";
				} else if (checkedId == female_radio.getId()) {
					sexContent = "2";
				} else if (checkedId == keep_secret_radio.getId()) {
					sexContent = "3";
				}
				type = "sex";
				submitPerInfo(userInfo, sexContent);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 与服务器进行交互,数据提交
	 * 
	 * @param userInfo
	 * @param content
	 */
	protected void submitPerInfo(UserInfo userInfo, String content) {
		// Callers set type before calling, because onFinsh reads it to decide which field to
		// apply.
		List<SubmitPersonalItemInfo> infoList = new ArrayList<SubmitPersonalItemInfo>();
		SubmitPersonalItemInfo mInfo = new SubmitPersonalItemInfo();
		mInfo.setInfoId(userInfo.getInfoId());
		mInfo.setTitle(userInfo.getTitle());
		mInfo.setContent(content);
		infoList.add(mInfo);
		// A single-item list is sent. The new content is set on the UserInfo in onFinsh, once
		// the server accepts it.
		pd.show();
		// The reply comes back to onFinsh as SubmitPerInfo, or to onError.
		new StudyAsyncTask(MyInfoActivity.this.getActivity(),this, Operation.SubmitPerInfo).execute(ParamsTools
				.getSubmitPerInfoParam(infoList));
	}
	
	/**
	 * Updates the first matching entry so later dialogs show the accepted value; does nothing if
	 * none matches.
	 */
	private void setListContent(String infoId, String content) {
		for (UserInfo userInfo : list) {
			if (infoId.equals(userInfo.getInfoId())) {
				userInfo.setContent(content);
				break;
			}
		}
	}

	/**
	 * 跳转到修改资料界面
	 * 
	 * @param userInfo
	 * @param requestCode
	 */
	private void enterEditActivity(UserInfo userInfo, int requestCode) {
		Intent intent = new Intent(this, EditUserInfoActivity.class);
		// The whole entry is passed as "dto"; the editor returns the new text as "content" under
		// the same request code.
		intent.putExtra("dto", userInfo);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 返回结果接收：
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1 is a gallery pick (checks only for data), 2 is the camera (needs RESULT_OK and reads
		// fileUri), and 3 is the crop. 100 to 300 come from the editor and are saved only to the
		// view, list and database here, with no submit.
		String content;
		
		switch (requestCode) {
		case 1:
			if (data != null) {

				startPhotoZoom(data.getData());
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				startPhotoZoom(fileUri);
			}
			break;
		case 3:
			updateHead(data);
			break;
		case 100:
			if (data != null) {
				content = data.getStringExtra("content");
				realname_tv.setText(content);
				modifyCurrentUserInfo("realname", content);
			}
			break;
		case 200:
			if (data != null) {
				content = data.getStringExtra("content");
				aliasname_tv.setText(content);
				modifyCurrentUserInfo("aliasname", content);
			}
			break;
		case 300:
			if (data != null) {
				content = data.getStringExtra("content");
				signature_tv.setText(content);
				modifyCurrentUserInfo("signature", content);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * The crop returns its bitmap in the "data" extra. If avatar is editable the bitmap is encoded
	 * by SiTuTools.BitmapToString and submitted; null intent, extras or bitmap stop silently.
	 */
	private void updateHead(Intent picdata) {
		if (picdata != null) {
			Bundle extras = picdata.getExtras();

			if (extras != null) {
				photo = extras.getParcelable("data");

				if (photo != null) {
					for (UserInfo userInfo : list) {
						if ("avatar".equals(userInfo.getInfoId())) {
							if ("0".equals(userInfo.getIsEdit())) {
								type = "avatar";
								submitPerInfo(userInfo, SiTuTools.BitmapToString(photo));
								break;
							} else {
								ToastUtil.showMyToast(
										getString(R.string.cannot_edit),
										context);
								break;
							}
						}
					}
				}

			}
		}
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {

		// Asks for a 1:1 crop scaled to 150 by 150, with return-data true so the bitmap comes back
		// in the result intent; the result arrives as request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	
	/**
	 * Updates the list entry, then writes the database column on a background thread: realname to
	 * realName, aliasname to nickName, signature to remark. Only these three ids are passed in.
	 */
	private void modifyCurrentUserInfo(final String infoId, final String content) {
		for (UserInfo userInfo : list) {
			if (infoId.equals(userInfo.getInfoId())) {
				userInfo.setContent(content);
				new Thread() {
					public void run() {
						String columnName = null;
						if ("realname".equals(infoId)) {
							columnName = "realName";
						} else if ("aliasname".equals(infoId)) {
							columnName = "nickName";
						} else if ("signature".equals(infoId)) {
							columnName = "remark";
						}
						SingleChatDBUtils.getInstance(MyInfoActivity.this).updateARecordByJid(StringUtil.getJidByUserId(SiTuTools.getUserId()), columnName, content);
					};
				}.start();
				break;
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.nostra13.universalimageloader.core.listener.ImageLoadingListener#onLoadingCancelled(java.lang.String, android.view.View)
	 */
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	/* (non-Javadoc)
	 * @see com.nostra13.universalimageloader.core.listener.ImageLoadingListener#onLoadingComplete(java.lang.String, android.view.View, android.graphics.Bitmap)
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, final Bitmap loadedBitmap) {
		// Shows the downloaded bitmap, then on a background thread saves it twice: under the name
		// from the URL, when there is one, and under account.
		final String iconName = FileUtil.getHeadNameFromUrl(imageUri, SiTuTools.getUserId());
		if (loadedBitmap != null) {
			((ImageView) view).setImageBitmap(loadedBitmap);
			new Thread() {
				public void run() {
					if (!StringUtil.empty(iconName)) {
						FileUtil.saveHeadToLacal(loadedBitmap, iconName);
					}
					FileUtil.saveHeadToLacal(loadedBitmap, account);
				};
			}.start();
		} else {
			// A null bitmap falls back to the local copy, then to default_head.
			Bitmap bitmap = FileUtil.getHeadFromLocal(iconName);
			if (bitmap != null) {
				((ImageView) view).setImageBitmap(bitmap);
			} else {
				((ImageView) view).setImageResource(R.drawable.default_head);
			}

		}
	}

	/* (non-Javadoc)
	 * @see com.nostra13.universalimageloader.core.listener.ImageLoadingListener#onLoadingFailed(java.lang.String, android.view.View, com.nostra13.universalimageloader.core.assist.FailReason)
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view,	FailReason failReason) {
		// Same fallback as a null download: the local copy first, then default_head.
		String iconName = FileUtil.getHeadNameFromUrl(imageUri, SiTuTools.getUserId());
		Bitmap bitmap = FileUtil.getHeadFromLocal(iconName);
		if (bitmap != null) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			((ImageView) view).setImageResource(R.drawable.default_head);
		}

	}

	/* (non-Javadoc)
	 * @see com.nostra13.universalimageloader.core.listener.ImageLoadingListener#onLoadingStarted(java.lang.String, android.view.View)
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	/* (non-Javadoc)
	 * @see com.eldero.stzx.asynctask.AsyncTaskListener#onFinsh(com.eldero.stzx.dto.result.BaseDTO, com.eldero.stzx.dto.Operation)
	 */
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case PerInfo:
			// Reads by position and needs at least six entries in this order: real name, nickname,
			// avatar URL, sex, signature, location.
			PerInfoResult perInfoResult = (PerInfoResult) baseDTO;
			// Replaces list, so later edits see the server's editable flags and contents.
			list = (ArrayList<UserInfo>) perInfoResult.getInfoList();
			String realName = perInfoResult.getInfoList().get(0).getContent();
			String nickName = perInfoResult.getInfoList().get(1).getContent();
			imageUrl = perInfoResult.getInfoList().get(2).getContent();
			String sex = perInfoResult.getInfoList().get(3).getContent();
			String signature = perInfoResult.getInfoList().get(4).getContent();
			String location = perInfoResult.getInfoList().get(5).getContent();
			// Then SingleChatThread writes the fresh values back to the local record.
			refreshUI(realName, nickName, imageUrl, signature, location, sex);	
			
			// 将个人信息资料更新到数据库	
			new SingleChatThread(this, StringUtil.getJidByUserId(SiTuTools.getUserId()), realName, nickName, 
					imageUrl, sex, signature, location).start();
			break;
		case SubmitPerInfo:
			// Avatar: shows the uploaded bitmap and takes the new URL from the result. A
			// background thread then updates the headIcon column and the roster user's vCard URL,
			// and saves local copies under both names.
			if ("avatar".equals(type)) {
				avatar.setImageBitmap(photo);
				imageUrl = ((SumbitPerInfoResult)baseDTO).getImageUrl();
				new Thread() {
					public void run() {
						SingleChatDBUtils.getInstance(MyInfoActivity.this).updateARecordByJid(StringUtil.getJidByUserId(SiTuTools.getUserId()), "headIcon", imageUrl);
						User user = ContacterManager.getByUserJid(StringUtil.getJidByUserId(SiTuTools.getUserId()),
								XmppConnectionManager.getInstance().getConnection());
						user.getvCard().setHeadUrl(imageUrl);
						
						String iconName = FileUtil.getHeadNameFromUrl(imageUrl, SiTuTools.getUserId());
						if (!StringUtil.empty(iconName)) {
							FileUtil.saveHeadToLacal(photo, iconName);
						}
						FileUtil.saveHeadToLacal(photo, account);
					};
				}.start();
			} else if ("sex".equals(type)) {
				// Sex and location change the view, list entry and database column ("sex" or
				// "addr") only here, after the server has accepted them.
				sex_tv.setText(SiTuTools.getSex(sexContent));
				setListContent("sex", sexContent);
				new Thread() {
					public void run() {
						SingleChatDBUtils.getInstance(MyInfoActivity.this).updateARecordByJid(StringUtil.getJidByUserId(SiTuTools.getUserId()), "sex", sexContent);
					};
				}.start();
			} else if ("location".equals(type)) {
				location_tv.setText(locationContent);
				setListContent("location", locationContent);
				new Thread() {
					public void run() {
						SingleChatDBUtils.getInstance(MyInfoActivity.this).updateARecordByJid(StringUtil.getJidByUserId(SiTuTools.getUserId()), "addr", locationContent);
					};
				}.start();
			}
			break;
		}
		// Runs after either operation, ending the dialog shown by initData or submitPerInfo.
		pd.dismiss();
	}

	/* (non-Javadoc)
	 * @see com.eldero.stzx.asynctask.AsyncTaskListener#onError(com.eldero.stzx.dto.result.BaseDTO, com.eldero.stzx.dto.Operation)
	 */
	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		// Only the dialog is closed; no view changes, because submits are applied only in onFinsh,
		// and type stays set until the next submit.
		pd.dismiss();
		System.out.println("****************33***************");
		switch (operation) {
		case PerInfo:
			break;
		}
	
		
	}
}
