/*
 * Shows a single chat image full screen. When the "isOffLine" extra is "0" and "imgInOrOut" is 0,
 * the URL is mapped to a downloaded local path and shown, if that file exists, in the zoomable
 * PhotoView. Otherwise imageUrl itself is decoded as a file path into the plain ImageView.
 * Decoding first tries a thumbnail sized to the screen and retries at lower resolution on
 * OutOfMemoryError. onDestroy recycles the bitmap.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.utils.ImageFetcher;
import com.eldero.stzx.utils.ImageUtil;
import com.eldero.stzx.utils.SystemSetting;
import com.loopj.android.image.widget.DownloadInfo;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class ImageShowAcitivity extends BaseActivity implements View.OnClickListener{
	private PhotoView imageShowSmart;
	private ImageView imageShow;
	private TextView tittleTxt ;
	private Bitmap bp;
	private ImageView mBackImgBtn ;
	private static final float IMAGE_MEM_SUM = 0.15f;
	private static final String IMAGE_CACHE_DIR = "http";
  
	public ImageFetcher imageFetcher = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_show_layout);
		
		Intent intent = getIntent();
		String imageUrl = intent.getStringExtra("imgshowUrl");	
		String isOffline=intent.getStringExtra("isOffLine");
		// A missing extra gives -1, which always sends the screen down the non-offline branch.
		int imgInOrOut=intent.getIntExtra("imgInOrOut", -1);
		imageShow = (ImageView)findViewById(R.id.image_show_img);
		mBackImgBtn = (ImageView)findViewById(R.id.top_back);
		imageShowSmart = (PhotoView)findViewById(R.id.imgshow);
		tittleTxt = (TextView)findViewById(R.id.top_title);
		tittleTxt.setText("图片");
		
		if("0".equals(isOffline)&&imgInOrOut==0){
			System.out.println("离线图片展示");
			imageShow.setVisibility(View.GONE);
			imageShowSmart.setVisibility(View.VISIBLE);
			String path=DownloadInfo.urlToPath(imageUrl);
			File f=new File(path);
			// If the downloaded file is missing, bp stays null and the PhotoView is shown empty.
			if(f.exists()){


			try {
				System.out.println("xx1-path:" + path);
				// The thumbnail is limited to the screen size stored in SystemSetting, so large
				// photos are not decoded at full size.
				bp = ImageUtil.getImageThumbnail(path,SystemSetting.system_wide,SystemSetting.system_height);
			} catch (OutOfMemoryError e) {
				// 内存不足时按更大的采样率重新解码
				System.gc();
				try {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// A sample size of 2 halves each side; for example, a 4000x3000 image decodes
					// at 2000x1500, a quarter of the pixels. The next retry uses 10, which the
					// decoder rounds down to 8, giving 500x375.
					opts.inSampleSize = 2;
					bp = BitmapFactory.decodeFile(path, opts);
				} catch (OutOfMemoryError eRestry) {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize = 10;
					bp = BitmapFactory.decodeFile(path, opts);
				}
			}

				imageShowSmart.setImageBitmap(bp);
			}
			
			System.out.println("imageShow中的图片地址："+imageUrl);
		}else{
			if (imageUrl != null) {
				try {
					System.out.println("xx1-path:" + imageUrl);
					// In this branch imageUrl is passed straight to the file decoders, so it must
					// already be a local path.
					bp = ImageUtil.getImageThumbnail(imageUrl,SystemSetting.system_wide,SystemSetting.system_height);
				} catch (OutOfMemoryError e) {
					System.gc();
					try {
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inSampleSize = 2;
						bp = BitmapFactory.decodeFile(imageUrl, opts);
					} catch (OutOfMemoryError eRestry) {
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inSampleSize = 10;
						bp = BitmapFactory.decodeFile(imageUrl, opts);
					}
				}
				imageShow.setImageBitmap(bp);
			}
		}
		
		mBackImgBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_back:
			this.finish();
		break;
		
		default:
			break;
		
		}
		
	}
	
	protected void onDestroy() {
		// Frees the pixel memory as soon as the screen closes, rather than waiting for garbage
		// collection; the field is then cleared so the recycled bitmap is not used again.
		if (bp != null) {
			bp.recycle();
		}
		bp = null;
		super.onDestroy();
	}
}
