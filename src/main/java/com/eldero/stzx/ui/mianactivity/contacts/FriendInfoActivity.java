/*
 * Shows one contact's profile, identified by the JID passed in the "to" extra. initData first
 * fills the screen from the local single-chat record, if one exists, and then always asks the
 * server for fresh data. onFinsh redraws the screen with the server values and saves them back to
 * the local store on a background thread, so the next visit can skip the loading dialog. The head
 * image is loaded by ImageLoader with this activity as its listener, which rounds the image, saves
 * it to a local file, or falls back to a saved copy or a default drawable. initView must run
 * before initData, because initData uses the dialog and views it creates.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.PerInfoResult;
import com.eldero.stzx.ui.fragment.study.gongan.ImageGeneralShow;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.view.StudyTitleBarViewCenter;
import com.eldero.stzx.ui.xdb.common.bean.SingleChatBean;
import com.eldero.stzx.ui.xdb.common.thread.SingleChatThread;
import com.eldero.stzx.ui.xdb.common.util.SingleChatDBUtils;
import com.eldero.stzx.utils.FileUtil;
import com.eldero.stzx.utils.MyBitmapUtils;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.ToastUtil;
import com.eldero.stzx.utils.cache.helper.ImgHelper;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;
import com.eldero.stzx.utils.xmpp.manager.MyIMUtils;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 个人信息
 */
public class FriendInfoActivity extends BaseActivity implements View.OnClickListener,AsyncTaskListener,ImageLoadingListener{
	/**
	 * Set from the "to" extra in onCreate; every username check and the local record lookup use
	 * the username part taken from this JID.
	 */
	private String toJid = "";
	private String image_url = "";
	
	private StudyTitleBarViewCenter info_layout_titlebar = null;
	
	private TextView userinfo_name;
	private TextView userinfo_id;
	private TextView userinfo_nickName;
	private TextView userinfo_addr;
	private TextView userinfo_person_mark;
	private TextView userinfo_sex;
	private TextView sendClickBtn = null;
	private SmartImageView userinfo_image = null;
	/**
	 * Shown only when no local record was found, and dismissed when the PerInfo request finishes
	 * or fails.
	 */
	private ProgressDialog pd = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_info);
		toJid=getIntent().getStringExtra("to");
		isChat=getIntent().getStringExtra("isgrouchat");
		flag=getIntent().getStringExtra("flag");
		initView();
		initData();
	}
	private void initData() {
		//判断该用户数据是否存在，如果存在直接显示，不再要求服务器返回相关数据
		SingleChatBean singleChatBean = SingleChatDBUtils.getInstance(this).queryARecord(toJid);
		if(singleChatBean!=null){
			String real_name = singleChatBean.getRealName();
			String nick_name = singleChatBean.getNickName();
			image_url = singleChatBean.getHeadIcon();
			String remark = singleChatBean.getRemark();
			String addr = singleChatBean.getAddr();
			String sex = singleChatBean.getSex();
			refreshUI(real_name, nick_name, image_url, remark, addr, sex);
			needShowProgressDialog = false;
		}
		if(needShowProgressDialog){
			pd.show();
		}
		// The request sends only the username part of toJid; the result comes back through onFinsh
		// or onError on this activity.
		new StudyAsyncTask(this, this, Operation.PerInfo).execute(ParamsTools.getPerInfoParam(StringUtil._getUserNameByJid(toJid)));
	}
	/**
	 * Each text field is set only when its value is non-empty, so a blank server value leaves the
	 * cached text in place rather than clearing it.
	 */
	private void refreshUI(String real_name,String nick_name,String image_url,String remark,String addr,String sex){
		//设置名称
		if(!StringUtil.empty(real_name)){
			userinfo_name.setText(real_name);
		}
		//设置昵称
		if(!StringUtil.empty(nick_name)){
			userinfo_nickName.setText(nick_name);
		}
		
		
		// A contact whose username is "1" always gets the bundled app icon, rounded, and no
		// download is made for it.
		if("1".equals(StringUtil._getUserNameByJid(toJid))){
			userinfo_image.setImageBitmap(ImgHelper.toRoundBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.icon)));
		} else 
		//设置个人头像
		if(!StringUtil.empty(image_url)){
				// displayImage loads the image off the calling thread; this activity's listener
				// rounds the result or falls back to a local copy.
				ImageLoader.getInstance().displayImage(image_url, userinfo_image, MyBitmapUtils.getDisplayImageOptions(R.drawable.bitboy), this);
		}else{
			userinfo_image.setImageResource(R.drawable.bitboy);
		}
		//设置个人签名
		if(!StringUtil.empty(remark)){
			userinfo_person_mark.setText(remark);
		}
		
		//设置用户ID，查看自己的资料时隐藏发送消息按钮
		if(!StringUtil.empty(StringUtil._getUserNameByJid(toJid))){
			userinfo_id.setText(StringUtil._getUserNameByJid(toJid));
			String localPhone = MyApp.getInstance().readString("userId", "");
			if(localPhone.equals(StringUtil._getUserNameByJid(toJid))){
				sendClickBtn.setVisibility(View.GONE);
			}
		}
		
		//设置地址
		if(!StringUtil.empty(addr)){
			userinfo_addr.setText(addr);
		}
		//设置性别
		if(!StringUtil.empty(sex)){
			// The raw sex value is turned into display text by SiTuTools.getSex.
			userinfo_sex.setText(SiTuTools.getSex(sex));
		}
		
	}
	private void initView() {
		pd=new ProgressDialog(this);
		pd.setCancelable(true);
		pd.setMessage("数据加载中...");
		info_layout_titlebar = (StudyTitleBarViewCenter) this.findViewById(R.id.info_layout_titlebar);
		info_layout_titlebar.setLeftText("查看资料");
		info_layout_titlebar.setCommonVisiable(View.GONE, View.GONE, View.GONE);
		info_layout_titlebar.setBtnLeftOnclickListener(this);
		userinfo_name = (TextView) this.findViewById(R.id.userinfo_name);
		userinfo_id = (TextView) this.findViewById(R.id.userinfo_id);
		userinfo_nickName = (TextView) this.findViewById(R.id.userinfo_nickName);
		userinfo_addr = (TextView) this.findViewById(R.id.userinfo_addr);
		userinfo_person_mark = (TextView) this.findViewById(R.id.userinfo_person_mark);
		userinfo_sex = (TextView) this.findViewById(R.id.userinfo_sex);
		sendClickBtn = (TextView) findViewById(R.id.sendmsg_btn);
		userinfo_image = (SmartImageView) this.findViewById(R.id.userinfo_image);
		userinfo_image.setOnClickListener(this);
		sendClickBtn.setOnClickListener(this);
	
		
	}
	private void getPersonMoreMsg(){

	}
	
	private boolean createSubscriber (String userJID, String nickname, String[] groups) {
		return MyIMUtils.addIMFriend(userJID, nickname, groups);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		case R.id.study_title_bar_back:
			finish();
			break;
		case R.id.top_imageview_right:
			getPersonMoreMsg();
			break;
		// image_url holds the cached head URL from initData, replaced by the server value in
		// onFinsh.
		case R.id.userinfo_image:
			// The viewer opens only when a head URL is known; it receives the URL and the
			// localized "head" title.
			if(!StringUtil.empty(image_url)){
				Intent intent = new Intent(FriendInfoActivity.this, ImageGeneralShow.class);
				intent.putExtra("url", image_url);
				intent.putExtra("name", getString(R.string.head));
				startActivity(intent);
			}
			break;
		case R.id.sendmsg_btn:
			// Opens a one-to-one chat with the same JID and an empty "bitmap" extra.
			Intent intent=new Intent(FriendInfoActivity.this,ChatActivity.class);
			intent.putExtra("to", toJid);
			intent.putExtra("isGroupChat", "singlechat");
			intent.putExtra("bitmap", "");
			startActivity(intent);
			break;
		default:
			break;
		}	
	}
	
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case PerInfo :
			pd.dismiss();
			PerInfoResult perInfoResult = (PerInfoResult) baseDTO;
			String real_name = perInfoResult.getInfoList().get(0).getContent();
			String nick_name = perInfoResult.getInfoList().get(1).getContent();
			image_url = perInfoResult.getInfoList().get(2).getContent();
			String sex = perInfoResult.getInfoList().get(3).getContent();
			String remark = perInfoResult.getInfoList().get(4).getContent();
			String addr = perInfoResult.getInfoList().get(5).getContent();
			refreshUI(real_name, nick_name, image_url, remark, addr, sex);
			// Saves the fresh values to the local single-chat store off the UI thread; initData
			// reads that store on later visits.
			SingleChatThread thread=new SingleChatThread(this,toJid, real_name, nick_name, image_url, sex, remark, addr);
			thread.start();
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case PerInfo :
			pd.dismiss();
			break;

		default :
			break;
		}
		
	}
	/**
	 * 此标志代表是否需要显示加载框
	 */
	private boolean needShowProgressDialog = true;
	private String isChat;
	private String flag;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any toast still showing, so it does not outlive this screen.
		ToastUtil.cancelMyToast();
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}
	@Override
	public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
		// The local file name is built from the image URL and the contact's username. It is used
		// both for saving a fresh download and for reading back a saved copy.
		final String iconName=FileUtil.getHeadNameFromUrl(imageUri, StringUtil._getUserNameByJid(toJid));
		if(loadedImage!=null){
			((ImageView)view).setImageBitmap(ImgHelper.toRoundBitmap(loadedImage));
			// The file write runs on a new thread to keep disk work off the UI thread; with no
			// usable file name, nothing is saved.
			if(!StringUtil.empty(iconName)){//保存头像文件到本地
				new Thread(){
					public void run() {
						FileUtil.saveHeadToLacal(loadedImage,iconName);
					};
				}.start();
			}
		}else{
			// When the load succeeds but returns no bitmap, the saved local copy is tried first,
			// then the default head drawable.
			Bitmap bitmap=FileUtil.getHeadFromLocal(iconName);
			if(bitmap!=null){
				((ImageView)view).setImageBitmap(ImgHelper.toRoundBitmap(bitmap));
			}else{
				((ImageView)view).setImageResource(R.drawable.default_head);
			}
		}
	}
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		String iconName=FileUtil.getHeadNameFromUrl(imageUri, StringUtil._getUserNameByJid(toJid));
		Bitmap bitmap=FileUtil.getHeadFromLocal(iconName);
		if(bitmap!=null){
			((ImageView)view).setImageBitmap(ImgHelper.toRoundBitmap(bitmap));
		}else{
			((ImageView)view).setImageResource(R.drawable.default_head);
		}
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

}
