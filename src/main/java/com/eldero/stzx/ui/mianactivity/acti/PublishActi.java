/*
 * Runs the screen for creating an activity. It gathers a logo and album pictures through a
 * camera-or-gallery popup followed by a crop step, start and end times through a DateTimePicker,
 * and a type chosen in ActiType. Clicks go through onClick. The picture buttons first set the type
 * field and then show the popup, so the crop result in saveCropAvator knows whether the bitmap
 * becomes the logo or a new album thumbnail. Camera captures (request 3) and gallery picks
 * (request 4) both lead to a crop (request 5). filePath carries the capture file from
 * takePicByCamera through to the crop and is cleared once the crop returns.
 */
package com.eldero.stzx.ui.mianactivity.acti;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.view.DateTimePicker;
import com.eldero.stzx.ui.view.DateTimePicker.ICustomDateTimeListener;
import com.eldero.stzx.ui.view.TitleBarView;
import com.eldero.stzx.utils.FileUtil;
import com.eldero.stzx.utils.PhotoUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 新建活动
 */
public class PublishActi extends BaseActivity implements OnClickListener,
		ICustomDateTimeListener {
	private RelativeLayout publish_acti_layout_acti_end_time = null;
	private TitleBarView publish_acti_layout_title_bar = null;
	/** 头像来源弹框 */
	private TextView take_pic_pop_take = null;
	private TextView take_pic_pop_take_get = null;
	private TextView take_pic_pop_cancel = null;
	/**
	 * Reports each selection back through onSet, because this activity is its listener; onClick
	 * opens it with 1 for the start row and 0 for the end row.
	 */
	private DateTimePicker dateTimePicker = null;
	/**
	 * 活动结束时间
	 */
	private String acti_end_time = "";
	private ImageView publish_acti_layout_acti_add_pic = null;
	/**
	 * A single popup is shared by the logo and album buttons; the type field, not the popup,
	 * records which one opened it.
	 */
	private PopupWindow mPopupWindow = null;
	private View mPopView = null;
	private LinearLayout publish_acti_layout_acti_add_pic_content = null;
	private LinearLayout rootView;
	/**
	 * Absolute path of the pending camera file, or empty when no capture is pending;
	 * startImageAction compares a URI against it to decide whether the crop writes back to that
	 * file.
	 */
	private String filePath = "";
	/**
	 * 活动的logo
	 */
	private ImageView publish_acti_layout_choose_pic;
	private TextView publish_acti_layout_acti_start_time_name;
	private TextView publish_acti_layout_acti_end_time_name;
	private TextView publish_acti_layout_choose_type_name;
	private RelativeLayout publish_acti_layout_choose_position;
	private RelativeLayout publish_acti_layout_choose_type;
	private RelativeLayout publish_acti_layout_acti_start_time;
	private String acti_start_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_acti_layout);
		initView();
	}

	/**
	 * 0：头像 1：添加相册
	 */
	private int type = 0;

	private void initView() {
		rootView = (LinearLayout) findViewById(R.id.rootView);
		publish_acti_layout_acti_add_pic_content = (LinearLayout) findViewById(R.id.publish_acti_layout_acti_add_pic_content);
		// Inflated once with no parent and reused; its three options are wired to onClick below.
		mPopView = LayoutInflater.from(this).inflate(R.layout.take_pic_pop,
				null);
		take_pic_pop_take = (TextView) mPopView
				.findViewById(R.id.take_pic_pop_take);
		take_pic_pop_take_get = (TextView) mPopView
				.findViewById(R.id.take_pic_pop_take_get);
		take_pic_pop_cancel = (TextView) mPopView
				.findViewById(R.id.take_pic_pop_cancel);

		// The last argument makes the popup focusable, so it takes key and touch events while
		// shown.
		mPopupWindow = new PopupWindow(mPopView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		publish_acti_layout_choose_pic = (ImageView) findViewById(R.id.publish_acti_layout_choose_pic);
		publish_acti_layout_acti_add_pic = (ImageView) findViewById(R.id.publish_acti_layout_acti_add_pic);
		// 24-hour mode matches onSet, which formats with hour24.
		dateTimePicker = new DateTimePicker(this, this);
		dateTimePicker.set24HourFormat(true);
		publish_acti_layout_acti_start_time_name = (TextView) findViewById(R.id.publish_acti_layout_acti_start_time_name);
		publish_acti_layout_acti_end_time_name = (TextView) findViewById(R.id.publish_acti_layout_acti_end_time_name);
		publish_acti_layout_choose_type_name = (TextView) findViewById(R.id.publish_acti_layout_choose_type_name);
		publish_acti_layout_choose_position = (RelativeLayout) findViewById(R.id.publish_acti_layout_choose_position);
		publish_acti_layout_choose_type = (RelativeLayout) findViewById(R.id.publish_acti_layout_choose_type);
		publish_acti_layout_acti_start_time = (RelativeLayout) findViewById(R.id.publish_acti_layout_acti_start_time);
		publish_acti_layout_acti_end_time = (RelativeLayout) findViewById(R.id.publish_acti_layout_acti_end_time);

		publish_acti_layout_choose_position.setOnClickListener(this);
		publish_acti_layout_choose_type.setOnClickListener(this);
		publish_acti_layout_acti_start_time.setOnClickListener(this);
		publish_acti_layout_acti_end_time.setOnClickListener(this);
		publish_acti_layout_choose_pic.setOnClickListener(this);
		take_pic_pop_take.setOnClickListener(this);
		take_pic_pop_take_get.setOnClickListener(this);
		take_pic_pop_cancel.setOnClickListener(this);
		publish_acti_layout_acti_add_pic.setOnClickListener(this);
		publish_acti_layout_title_bar = (TitleBarView) findViewById(R.id.publish_acti_layout_title_bar);
		publish_acti_layout_title_bar.setCommonTitle(View.VISIBLE, View.VISIBLE,
				View.GONE, View.VISIBLE, View.GONE);
		publish_acti_layout_title_bar.setBtn1RightOnlyShowText();
		publish_acti_layout_title_bar.setBtnLeft("返回");
		publish_acti_layout_title_bar.setTitleText("发起活动");
		publish_acti_layout_title_bar.setBtn1RightText("完成");
		publish_acti_layout_title_bar.setBtnLeftOnclickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		publish_acti_layout_title_bar
				.setBtnRight1OnclickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	@Override
	public void onClick(View v) {
		// Branches on view IDs from both the layout and the popup; each popup option dismisses the
		// popup first so it is not left on screen when the next activity returns.
		switch (v.getId()) {
		case R.id.publish_acti_layout_choose_pic:
			type = 0;
			showChoosePicPop();
			break;
		case R.id.publish_acti_layout_acti_start_time:
			dateTimePicker.showDialog(1);
			break;
		case R.id.publish_acti_layout_acti_end_time:
			dateTimePicker.showDialog(0);
			break;
		case R.id.publish_acti_layout_choose_type:
			// Request 1 is answered in onActivityResult, which reads the "acti_type_name" extra
			// into the type label.
			startActivityForResult(
					new Intent(PublishActi.this, ActiType.class), 1);
			break;
		case R.id.publish_acti_layout_choose_position:
			// 地图中选择地址
			startActivity(new Intent(PublishActi.this, ChooseAreaMapInf.class));
			break;

		case R.id.publish_acti_layout_acti_add_pic:
			// 添加图片
			addPicMethod();
			break;

		case R.id.take_pic_pop_take:
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			takePicByCamera();
			break;
		case R.id.take_pic_pop_take_get:
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			getPicByLocal();
			break;
		case R.id.take_pic_pop_cancel:
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}

	private void addPicMethod() {
		type = 1;
		showChoosePicPop();
	}

	private void getPicByLocal() {
		// The pick result arrives as request 4 with the chosen image URI in the returned data.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, 4);
	}

	private void takePicByCamera() {
		// The name has one-second resolution, so two captures in the same second map to the same
		// file.
		File dir = FileUtil.createIfNoExists(FileUtil.getSDCardPath() + "/wxt");
		File file = new File(dir, new SimpleDateFormat("yyMMddHHmmss")
				.format(new Date()) + ".png");
		// Kept because the capture result is read back by path: onActivityResult rebuilds the URI
		// from filePath instead of using the returned intent.
		filePath = file.getAbsolutePath();
		Uri imageUri = Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, 3);
	}

	private void showChoosePicPop() {
		// The semi-transparent dark background is set on every show; a background drawable is what
		// lets outside touches dismiss a PopupWindow.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#b0000000")));
		mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		// These settings are applied after showAtLocation, so update() is needed to push them to
		// the window already on screen.
		mPopupWindow.setAnimationStyle(R.style.app_pop);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.update();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (1 == requestCode && RESULT_OK == resultCode) {
			publish_acti_layout_choose_type_name.setText(data
					.getStringExtra("acti_type_name"));
		}

		// A camera capture is cropped to a 200dp square, while a gallery pick below is cropped to
		// 100dp.
		if (3 == requestCode && RESULT_OK == resultCode) {
			File file = new File(filePath);
			startImageAction(Uri.fromFile(file),
					FileUtil.dip2px(PublishActi.this, 200.0F),
					FileUtil.dip2px(PublishActi.this, 200.0F), 5, true);
		}
		if (4 == requestCode && RESULT_OK == resultCode) {
			if (data == null) {
				return;
			}
			Uri uri = data.getData();
			startImageAction(uri, FileUtil.dip2px(PublishActi.this, 100.0F),
					FileUtil.dip2px(PublishActi.this, 100.0F), 5, true);
		}
		// Handled whatever the result code is; saveCropAvator returns on null data. Clearing
		// filePath afterwards stops a later gallery crop from matching the old capture file.
		if (5 == requestCode) {
			// 裁剪后的图片
			saveCropAvator(data);
			filePath = "";
		}
	}

	private void saveCropAvator(Intent data) {
		if (data == null) {
			return;
		}
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The crop returns the bitmap under "data" because startImageAction sets return-data
			// to true.
			Bitmap bitmap = extras.getParcelable("data");
			if (bitmap != null) {
				// Rounds the corners with a radius of 10 before either branch uses the bitmap.
				bitmap = PhotoUtil.toRoundCorner(bitmap, 10);

				// 添加相册
				if (type == 1) {
					ImageView iv = new ImageView(this);
					iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivityForResult(new Intent(PublishActi.this,
									PicManageInf.class), 11);
						}
					});
					iv.setImageBitmap(bitmap);
					publish_acti_layout_acti_add_pic_content.addView(iv,
							FileUtil.dip2px(this, 100.0F),
							FileUtil.dip2px(this, 100.0F));
					// Saved into the same /wxt directory as camera captures, under a new timestamp
					// name rather than the capture's name.
					String cropfilename = new SimpleDateFormat("yyMMddHHmmss")
							.format(new Date()) + ".png";
					PhotoUtil.saveBitmap(FileUtil.getSDCardPath() + "/wxt",
							cropfilename, bitmap, true);

				} else {					
					// 显示头像
					publish_acti_layout_choose_pic.setImageBitmap(bitmap);
					String cropfilename = new SimpleDateFormat("yyMMddHHmmss")
							.format(new Date()) + ".png";
					// 保存头像
					PhotoUtil.saveBitmap(FileUtil.getSDCardPath() + "/wxt",
							cropfilename, bitmap, true);
					// 回收bitmap
					if (bitmap != null && bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
		}
	}

	/**
	 * Builds the crop request. isCrop picks the system crop action, while false falls back to
	 * GET_CONTENT with the same extras; both callers here pass true. The aspect extras of 1 and 1
	 * force a square.
	 */
	private void startImageAction(Uri uri, int outputX, int outputY, int requestCode,
			boolean isCrop) {
		Intent intent = null;
		if (isCrop) {
			intent = new Intent("com.android.camera.action.CROP");
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		}
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// The output extra is added only when the URI is the pending camera file. For example, a
		// capture at <sdcard>/wxt/name.png matches and is overwritten by the crop, while a gallery
		// content URI never matches.
		if (!filePath.isEmpty() && uri.equals(Uri.fromFile(new File(filePath)))) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		intent.putExtra("return-data", true);
		// The output format is sent as the enum's name string, "JPEG".
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onSet(Calendar calendarSelected, Date dateSelected, int year,
			String monthFullName, String monthShortName, int monthNumber, int date,
			String weekDayFullName, String weekDayShortName, int hour24,
			int hour12, int min, int sec, String AM_PM, int type) {
			// Type 1 fills the start time; any other value, including the 0 sent by the end-time
			// row, fills the end time with the same format.
			if (type == 1) {
				// monthNumber is zero-based, so 0 is shown as month 1. The minute is
				// zero-padded: hour24 9 and min 5 give "9:05".
				acti_start_time = year + "-"
						+ (monthNumber + 1) + "-" + date + " " + weekDayShortName
						+ " " + hour24 + ":" + (min < 10 ? "0" : "") + min;
				publish_acti_layout_acti_start_time_name.setText("开始时间:"
						+ acti_start_time);
			} else {
				acti_end_time = year + "-" + (monthNumber + 1) + "-" + date + " "
						+ weekDayShortName + " " + hour24 + ":" + (min < 10 ? "0" : "") + min;
				publish_acti_layout_acti_end_time_name.setText("结束时间:"
					+ acti_end_time);
			}				
	}

	/**
	 * Cancelling leaves both stored times and their labels unchanged.
	 */
	@Override
	public void onCancel() {
	}
}
