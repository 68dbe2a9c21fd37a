/*
 * Shows one homework item: HTML text in a WebView, an optional image, an optional voice clip and
 * an optional attachment, all taken from intent extras in onCreate. The play button prepares a
 * MediaPlayer on a worker thread, and onPrepared starts it; stopVoice releases it. The download
 * button asks for confirmation, checks that the file name stays inside the storage directory, and
 * then downloads on a worker thread. The worker's outcome reaches mHandler as a message, and the
 * handler shows an error toast or an open-file dialog on the UI thread.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.utils.CallOtherOpeanFile;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.download.FileUtils;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.download.HttpDownloadUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HomeworkContent extends BaseActivity implements
		View.OnClickListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnCompletionListener{
	/**
	 * Values of Message.what, sent from the download worker thread and from the confirm button to
	 * mHandler.
	 */
	private static final int DOWNLOAD_FAILED = 0;
	private static final int OPEN_FILE_DIALOG = 1;
	
	private TextView mTopTitle = null;
	private ImageView mTopBack = null;
	private LinearLayout mTextLayout = null;
	private WebView mHwkTxtContent = null;
	private LinearLayout mImageLayout = null;
	private ImageView mHwkImgContent = null;
	private LinearLayout mVoiceLayout = null;
	private ImageView mPlayImg = null;
	private ImageView mStopImg = null;
	private RelativeLayout mDownLoadLayout = null;
	private TextView mAttachment = null;
	private Button mDownLoad = null;
	
	private String mContentText = null;
	private String mContentImg = null;
	private String mContentVoice = null;
	private String mAttachmentUrl = null;
	private String mAttachmentName = null;
	private String mAttachmentType = null;
	
	private MediaPlayer mMediaPlayer = null;
	
	private HttpDownloadUtil httpDownloadUtil = null;
	private CallOtherOpeanFile mOpenfile = null;
	private FileUtils mFileUtils = null;
	
	/**
	 * Created with the no-argument constructor during activity construction, so it is bound to the
	 * main looper. Messages sent from the download thread are therefore handled on the UI thread,
	 * where toasts and dialogs must be shown.
	 */
	private Handler mHandler = new Handler() {
		@Override
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DOWNLOAD_FAILED:
				// Reason 1 shows the storage-space toast and reason 0 shows the retry toast; this
				// file only ever sends 0.
				int reason = msg.getData().getInt("reason");
				if (reason == 1) {
					Toast.makeText(HomeworkContent.this, "储存卡空间不做！！",
							1000).show();
				} else if (reason == 0) {
					Toast.makeText(HomeworkContent.this,
							"下载附件失败，请重试！！", 1000).show();
				}
				break;
			case OPEN_FILE_DIALOG:
				// A screen that was left while the download ran has no window for the dialog.
				if (isFinishing()) {
					break;
				}
				// Carries the "filename" and the downFile "result" (1 or 0) put there by the
				// download worker.
				Bundle mbundle = msg.getData();
				onOpenfileDialog(mbundle.getString("filename"),
						mbundle.getInt("result")).show();
				break;
			}
		}
	};

	/**
	 * Spinner shown while the attachment downloads; startDialog sets it and closePromptDialog
	 * cancels it and sets it back to null.
	 */
	private ProgressDialog mProgressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_content);
		
		// Any extra that is absent leaves its field null, and showHomeworkContent hides the
		// matching section when the field is null or empty.
		if(getIntent().hasExtra("ContentText")){
			mContentText = this.getIntent().getStringExtra("ContentText");
		}
		if(getIntent().hasExtra("ContentImg")){
			mContentImg = this.getIntent().getStringExtra("ContentImg");
		}
		if(getIntent().hasExtra("ContentVoice")){
			mContentVoice = this.getIntent().getStringExtra("ContentVoice");
		}
		if(getIntent().hasExtra("AttachmentUrl")){
			mAttachmentUrl = this.getIntent().getStringExtra("AttachmentUrl");
		}
		if(getIntent().hasExtra("AttachmentName")){
			mAttachmentName = this.getIntent().getStringExtra("AttachmentName");
		}
		if(getIntent().hasExtra("AttachmentType")){
			mAttachmentType = this.getIntent().getStringExtra("AttachmentType");
		}
		
		System.out.print(" AttachmentUrl = "+mAttachmentUrl + "\n");
		
		httpDownloadUtil = new HttpDownloadUtil();
		mOpenfile = new CallOtherOpeanFile();
		mFileUtils = new FileUtils();
		// initView must run first, because showHomeworkContent writes to the views it looks up.
		initView();
		showHomeworkContent();
	}
	
	private void initView(){
		mTopTitle = (TextView)findViewById(R.id.top_title);
		mTopTitle.setText("作业内容");
		mTopBack = (ImageView)findViewById(R.id.top_back);
		mTopBack.setOnClickListener(this);
		
		mTextLayout = (LinearLayout)findViewById(R.id.homework_content_text_layout);
		mHwkTxtContent = (WebView)findViewById(R.id.homework_content_text);
		// Colour 0 is fully transparent, so the layout's background shows through the HTML text.
		mHwkTxtContent.setBackgroundColor(0);
		mImageLayout = (LinearLayout)findViewById(R.id.homework_content_image_layout);
		mHwkImgContent = (ImageView)findViewById(R.id.homework_content_img);
		mVoiceLayout = (LinearLayout)findViewById(R.id.homework_content_voice_layout);
		mPlayImg = (ImageView)findViewById(R.id.homework_content_play_img);
		mPlayImg.setOnClickListener(this);
		mStopImg = (ImageView)findViewById(R.id.homework_content_stop_img);
		mStopImg.setOnClickListener(this);
		// Starts in the stopped state: play visible; chgBtn swaps the two images from then on.
		mPlayImg.setVisibility(View.VISIBLE);
		mDownLoadLayout = (RelativeLayout)findViewById(R.id.homework_content_attachment_download_layout);
		mAttachment = (TextView)findViewById(R.id.homework_content_attachment_name);
		mDownLoad = (Button)findViewById(R.id.homework_content_attachment_download);
		mDownLoad.setOnClickListener(this);
	}
	
	/**
	 * 显示作业内容
	 */
	private void showHomeworkContent(){
		
 		// A null base URL loads the string as inline HTML; a missing or empty text shows a fixed
 		// placeholder message instead.
 		if(mContentText != null && !mContentText.equals("")){
			mHwkTxtContent.loadDataWithBaseURL(null, mContentText.trim(), "text/html", "utf-8", null);
 		}else{
 			mHwkTxtContent.loadDataWithBaseURL(null, "无相关作业内容！！！", "text/html", "utf-8", null);
 		}
		
		//设置图片
		if(mContentImg != null && !mContentImg.equals("")){
			// Loaded off the UI thread (a network read there fails); if the download fails, the
			// image layout stays visible with no image.
			ImageLoader.getInstance().displayImage(mContentImg.trim(), mHwkImgContent);
		}else if(mContentImg == null || mContentImg.equals("")){
			mImageLayout.setVisibility(View.GONE);
		}
		//设置声音
		if(mContentVoice == null || mContentVoice.equals("")){
			mVoiceLayout.setVisibility(View.GONE);
		}
		//设置附件路径，看AttachmentUrl是否为空，为空则不显示附件layout,否则显示且点击打开附件下载
		if(mAttachmentUrl != null){
			if(!mAttachmentUrl.trim().equals("")){
				mDownLoadLayout.setVisibility(View.VISIBLE);
				// The name is shown as given; if AttachmentName was absent this is null.
				mAttachment.setText(mAttachmentName);
			}else{
				mDownLoadLayout.setVisibility(View.GONE);
			}			
		}else{
			mDownLoadLayout.setVisibility(View.GONE);
		}
	}
	
	
	public  Bitmap getLoacalBitmap(String imgUrl) {
		Bitmap bitmap = null;
			try {
				String path="/mnt/sdcard/kms/attachment/1.jpg";
				if(path!=null&&!path.trim().equals("")){
					FileInputStream fis = new FileInputStream(path);
					//将fis转换为Bitmap  
					bitmap=BitmapFactory.decodeStream(fis);
				}
			} catch (FileNotFoundException e) {
					e.printStackTrace();
			}

	    return bitmap;

	  }
	
	
	public Bitmap getNetBitmap(String url){  
	    // 定义一个Bitmap对象,赋值为网络下载到图片  
	    Bitmap bitmap = null; 
	    try { 
	    	URL imageUrl = new URL(url);
 	        // 获得连接  
 	        HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();  
	        // Connect and read each give up after 30 seconds; any failure, including a stream that
	        // does not decode, returns null.
	        conn.setConnectTimeout(30000);
	        conn.setReadTimeout(30000);
	        conn.setInstanceFollowRedirects(true);
	        conn.connect();
	        // 得到数据流  
	        InputStream is = conn.getInputStream();
	        // 解析得到图片  
	        bitmap = BitmapFactory.decodeStream(is);
	        // 关闭数据流  
	        is.close(); 
	    } catch (Exception e) {  
	        bitmap = null;  
	    } 
	    return bitmap;
	} 
	
	private void playVoice(){
		
		// The player is kept across plays until stopVoice releases it and clears the field, so a
		// released player is never reused.
		if(mMediaPlayer == null){
			mMediaPlayer = new MediaPlayer();
		}
		// The worker uses this local reference because stopVoice may set the field to null while
		// prepare is still running.
		final MediaPlayer player = mMediaPlayer;
		new Thread(new Runnable() {
			@Override
			public void run() {

				if(mContentVoice == null || mContentVoice.trim().equals("")){
					mContentVoice = "http://www.baidu.dj/mp3/fdiskdown-15238504.mp3";
				}
				try {
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					player.setOnPreparedListener(HomeworkContent.this);
					player.setOnCompletionListener(HomeworkContent.this);
					// After a clip completes, the player is reused without stopVoice; reset
					// returns it to the idle state, the only state in which setDataSource is
					// allowed.
					player.reset();
					player.setDataSource(mContentVoice);
					// A blocking prepare on the worker thread keeps the network read off the UI
					// thread; onPrepared then calls start.
					player.prepare();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				} catch (SecurityException e1) {
					e1.printStackTrace();
				} catch (IllegalStateException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
			}
		  }).start();
	}
	
	/**
	 * Pressing back, pressing the stop button and onDestroy all call this; a second call finds
	 * null and does nothing.
	 */
	private void stopVoice(){
		if(mMediaPlayer != null){
		  try {
			  mMediaPlayer.stop();
		  } catch (IllegalStateException e) {
			  // Still preparing on the worker thread: release below ends that too.
		  }
		  mMediaPlayer.release();
		  mMediaPlayer = null; 
		}
	}
	
	/**
	 * true shows the stop image (playing), false shows the play image.
	 */
	private void chgBtn(boolean isPlayOrNot){
		if(isPlayOrNot){
			mPlayImg.setVisibility(View.GONE);
			mStopImg.setVisibility(View.VISIBLE);
		}else{
			mPlayImg.setVisibility(View.VISIBLE);
			mStopImg.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
	    	case R.id.top_back:
	    		stopVoice();
	    		HomeworkContent.this.finish();
	    	break;
	    	case R.id.homework_content_play_img:
	    		chgBtn(true);
	    		playVoice();
	    	break;
	    	case R.id.homework_content_stop_img:
	    		chgBtn(false);
	    		stopVoice();
	    	break;
	    	case R.id.homework_content_attachment_download:
	    		onCreateDownLoadDialog(mAttachmentUrl, mAttachmentName).show();
	    	break;
	    }
	}

	@Override
	protected void onDestroy() {
		stopVoice();
		super.onDestroy();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Only the buttons are reset; the player stays allocated, and the next play calls reset on
		// it.
		chgBtn(false);
	}
	
	private void startDialog(String title) {
		// A new dialog is made only when none is showing, so repeated calls never stack spinners.
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			mProgressDialog = new ProgressDialog(HomeworkContent.this);
			mProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setTitle("提示");
			mProgressDialog.setMessage(title);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();// 显示进度
		}
	}
	private void closePromptDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.cancel();// 取消进度条
			mProgressDialog = null;// 置空进度条对象
		}
	}
	/**
	 * A new dialog is built on every click of the download button; the caller shows it.
	 */
	private Dialog onCreateDownLoadDialog(final String url, final String filename) {
		AlertDialog.Builder builder = new AlertDialog.Builder(HomeworkContent.this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle("确认下载");
		builder.setMessage("打开附件前需下载文件，是否下载?");
		builder.setPositiveButton("下载",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A name that resolves outside the storage directory takes the same
						// failure path as a failed download, with reason 0.
						if (!isInsideSDPath(filename)) {
							Message msg = new Message();
							msg.what = DOWNLOAD_FAILED;
							Bundle b = new Bundle();
							b.putInt("reason", 0);
							msg.setData(b);
							mHandler.sendMessage(msg);
							return;
						}
						startDialog("正在下载，请稍后....");
						new Thread(new Runnable() {
              @Override
              public void run() {
                // downFile blocks this thread. 1 and 0 lead to the open dialog (file already
                // existed / just downloaded), and -1 is a failure. Any other value sends no
                // message and leaves the progress dialog as it is.
                int result = httpDownloadUtil.downFile(url, filename,
                    mHandler);
                Log.e("download attachment result = ", "" + result);
                if (result == 1 || result == 0) {
                  closePromptDialog();
                  Message msg = new Message();
                  msg.what = OPEN_FILE_DIALOG;
                  Bundle b = new Bundle();
                  b.putString("filename", filename);
                  b.putInt("result", result);
                  msg.setData(b);
                  mHandler.sendMessage(msg);
                } else if (result == -1) {
                  closePromptDialog();
                  Message msg = new Message();
                  msg.what = DOWNLOAD_FAILED;
                  Bundle b = new Bundle();
                  b.putInt("reason", 0);
                  msg.setData(b);
                  mHandler.sendMessage(msg);
                  // Deleting after a failure removes whatever partial file the download may have
                  // left.
                  mFileUtils.deleteFile(filename);
                }
              }
            }).start();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		return builder.create();
	}
	
	/**
	 * Both paths are made canonical, so ".." and symbolic links are resolved before the
	 * comparison. For example, with base /sdcard/kms, the name "../x.doc" resolves to
	 * /sdcard/x.doc and fails the check. The target must lie strictly below the base, so a name
	 * that resolves to the base itself also returns false. A null name or an IOException also
	 * returns false.
	 */
	private boolean isInsideSDPath(String filename) {
		if (filename == null) {
			return false;
		}
		try {
			String sdPath = mFileUtils.getSDPath();
			File base = new File(sdPath).getCanonicalFile();
			// Joined by plain concatenation with no separator added, which is also how
			// onOpenfileDialog builds the path it opens.
			File target = new File(sdPath + filename).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	private Dialog onOpenfileDialog(final String filename, int result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(HomeworkContent.this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle("打开");
		// result 1 means the file already existed and 0 means it was just downloaded; any other
		// value leaves the dialog with no message.
		if (result == 1) {
			builder.setMessage("附件已存在，是否打开附件?");
		} else if (result == 0) {
			builder.setMessage("附件下载完成，是否打开附件?");
		}
		builder.setPositiveButton("打开",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Checked again at open time because this dialog builds the path on its
						// own from the file name.
						if (!isInsideSDPath(filename)) {
							return;
						}
						String posurl = mFileUtils.getSDPath() + filename;
						File file = new File(posurl);
						mOpenfile.openFile(HomeworkContent.this, file);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		return builder.create();
	}
}
