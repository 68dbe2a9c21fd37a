/*
 * Downloads the GIF named by the "url" extra with xUtils HttpUtils to a fixed temp.gif file in
 * external storage, then plays it in a GifView. The progress bar stays up until the download
 * succeeds, when it is hidden and the GifView is shown. A failed download only shows a toast.
 * onDestroy stops the view, deletes the temp file and closes the stream opened for playback.
 */
package com.eldero.stzx.ui.fragment.study.gongan;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;

import com.ant.liao.GifView;
import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.utils.FileUtil;
import com.eldero.stzx.utils.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 图片查看
 */
public class ImageGifShow extends BaseActivity {

	private String url = "";

	private GifView gv = null;

	private ProgressBar pb = null;

	/**
	 * Every instance writes the same file, so each new viewer overwrites it and onDestroy removes
	 * it.
	 */
	private String gifPath = Environment.getExternalStorageDirectory()
			+ "/temp.gif";

	/**
	 * Kept as a field so onDestroy can close it after the GifView has been destroyed.
	 */
	private BufferedInputStream in = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_gif_show_layout);

		url = getIntent().getStringExtra("url");

		gv = (GifView) findViewById(R.id.gv);
		pb = (ProgressBar) findViewById(R.id.pb);

		initData();

	}

	private void initData() {
		downloadGifMethod(url);
	}

	private void openLocalGifImage(String path) {
		pb.setVisibility(View.GONE);
		gv.setVisibility(View.VISIBLE);
		
		try {
			in = new BufferedInputStream(new FileInputStream(gifPath));
			gv.setGifImage(in);
			gv.setGifImageType(GifView.GifImageType.COVER);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 播放gif动画的方法
	 * 
	 * @param url
	 */
	public void downloadGifMethod(String url) {

		HttpUtils http = new HttpUtils();
		
		// If the file cannot be fetched, the progress bar stays visible and only a toast appears.
		http.download(url, gifPath, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				openLocalGifImage(gifPath);
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				ToastUtil.showMyToast("文件打开失败,请稍后再试!",
						getApplicationContext());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		gv.destroy();
		ToastUtil.cancelMyToast();
		FileUtil.deleteFile(gifPath);
		// the stream only exists once the download has finished
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
