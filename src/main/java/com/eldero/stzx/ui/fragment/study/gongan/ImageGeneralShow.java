/*
 * Shows one image full screen, titled with the "name" intent extra, and picks a loader by the
 * "url" extra. Values starting with "http" go through the shared universal image loader, and
 * anything else goes through xUtils BitmapUtils. Either path binds a PhotoViewAttacher to the
 * ImageView for zooming, and onDestroy releases it and empties the BitmapUtils caches. The back
 * button closes the activity, and so does a tap on a remotely loaded photo.
 */
package com.eldero.stzx.ui.fragment.study.gongan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.utils.ImageManagerUtils;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片查看
 */
public class ImageGeneralShow extends BaseActivity implements View.OnClickListener {

	private ImageView iv;

	private ImageButton back_button;

	private String url;

	private String name = "";

	/**
	 * Created in onCreate and used to display only non-http paths, and onDestroy clears all of its
	 * caches.
	 */
	private BitmapUtils bitmapUtils = null;

	/**
	 * Stays null on the remote path until the load completes, which is why onDestroy checks it
	 * before cleanup.
	 */
	private PhotoViewAttacher mAttacher = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_show_layout);

		url = getIntent().getStringExtra("url");
		name = getIntent().getStringExtra("name");

		bitmapUtils = new BitmapUtils(this);

		iv = (ImageView) findViewById(R.id.iv);

		back_button = (ImageButton) super.findViewById(R.id.back_button);
		back_button.setOnClickListener(this);

		TextView weixuetang_title = (TextView) super
				.findViewById(R.id.weixuetang_title);
		weixuetang_title.setText(name);

		// This is a plain prefix test, so both http and https addresses take the remote path.
		if (url.startsWith("http")) {
			initData();
		} else {
			initLocalData();
		}

	}

	private void initData() {

		ImageManagerUtils.imageLoader.displayImage(url, iv,
				getFileImageOptions(), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// The attacher is bound only once the bitmap is in the view, and this is
						// the only place the tap-to-close listener is set.
						mAttacher = new PhotoViewAttacher(iv);
						mAttacher.setScaleType(ImageView.ScaleType.CENTER);
						mAttacher.setOnPhotoTapListener(new PhotoTapListener());
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	private void initLocalData() {

		// Here the attacher is bound before BitmapUtils sets the drawable, so update() is called
		// afterwards to make it refit the displayed image.
		mAttacher = new PhotoViewAttacher(iv);
		mAttacher.setScaleType(ImageView.ScaleType.CENTER);
		
		bitmapUtils.display(iv, url);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail);

		mAttacher.update();

	}

	/**
	 * 获取图片配置项
	 */
	private DisplayImageOptions getFileImageOptions() {
		// Failed or empty URIs show the fail drawable, and results are cached in memory and on
		// disk. Each decoded bitmap fades in over 300 ms.
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.fail)
				.showImageOnFail(R.drawable.fail).cacheInMemory(true)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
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
		if (mAttacher != null) {
			mAttacher.cleanup();
			mAttacher = null;
		}
		if (bitmapUtils != null) {
			bitmapUtils.clearCache();
			bitmapUtils.clearDiskCache();
			bitmapUtils.clearMemoryCache();
		}
	}

	private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;

		default:
			break;
		}
	}

}
