/*
 * Shows one school or class notice and lets the user mark it as read. onCreate takes noticeId,
 * noticeType and readTime from the launching Intent, configures the WebView, and initData requests
 * the detail with Operation.NoticeDetail. onFinsh fills the title, time and publisher, loads the
 * HTML body with its img tags stripped, and shows each image URL as a separate ImageView below the
 * body. The read button sends ReadNotice with the same parameters, and success hides the button,
 * stores the returned read time and posts NoticeStatuesChangeEvent.
 */
package com.eldero.push;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.eventbus.NoticeStatuesChangeEvent;
import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.bean.NoticeDetailBean;
import com.eldero.stzx.bean.ReadNoticeBean;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.fragment.study.gongan.ImageGeneralShow;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.view.ViewContainer;
import com.eldero.stzx.ui.widget.CustomWebView;
import com.eldero.stzx.utils.ToastUtil;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.lidroid.xutils.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own click listener, switching on view id, and its own async listener,
 * switching on Operation.
 */
public class NoticeDetailPage extends BaseActivity implements View.OnClickListener, AsyncTaskListener {

	private TextView noticeTime;
	private TextView noticeTitle;
	private TextView notice_name;
	/**
	 * Key under which the inflated notice layout is registered with the ViewContainer.
	 */
	private final String KEY_CUSTOM = "main";
	private String mNoticeId = null;
	private String noticeType = null;

	private ImageView topBack = null;
	private TextView read_btn = null;
	private CustomWebView notice_content = null;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vc = new ViewContainer(this, R.layout.notice_details);
		// The ViewContainer supplies the loading, error and content states used by initData,
		// onError and onPageFinished.
		vc.setDefaultClickListener(this).addView(KEY_CUSTOM, View.inflate(this, R.layout.notice_details, null)).build(this);

		mNoticeId = getIntent().getStringExtra("noticeId");
		noticeType = getIntent().getStringExtra("noticeType");
		// A non-empty readTime means the notice is already read. The button is then hidden, and
		// readNotice only shows a toast.
		readTime = getIntent().getStringExtra("readTime");

		read_btn = (TextView) findViewById(R.id.read_btn);

		topBack = (ImageView) findViewById(R.id.notice_top_back);
		topBack.setOnClickListener(this);
		read_btn.setOnClickListener(this);
		noticeTitle = (TextView) findViewById(R.id.notice_title);
		noticeTime = (TextView) findViewById(R.id.notice_time);
		notice_name = (TextView) findViewById(R.id.notice_name);
		notice_content = (CustomWebView) findViewById(R.id.notice_content);
		notice_content.getSettings().setJavaScriptEnabled(true);
		notice_content.getSettings().setDefaultTextEncodingName("utf-8");
		notice_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Exposes openImage to page scripts as window.imagelistner, the name the injected
			// script in addImageClickListner calls.
			notice_content.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Removes the platform's built-in searchBoxJavaBridge_ object from the page's
			// JavaScript scope.
			notice_content.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		notice_content.setWebViewClient(new MyWebViewClient());
		notice_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		notice_content.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		notice_content.getSettings().setSupportZoom(true);
		notice_content.setHorizontalScrollbarOverlay(true);
		container = (LinearLayout) findViewById(R.id.container);
		notice_content.setBackgroundColor(Color.parseColor("#f0f0f0"));

		// Shown only while a ReadNotice request is running, and dismissed in both onFinsh and
		// onError.
		pd = new ProgressDialog(this);
		pd.setMessage("请稍后...");
		pd.setCancelable(true);// 可以用“返回键”取消
		pd.setCanceledOnTouchOutside(true);// 点击进度对话框外的区域可取消对话框

		if (!TextUtils.isEmpty(readTime)) {
			read_btn.setVisibility(View.GONE);
		}
		initData();
	}

	/**
	 * 给网页中的图片添加点击事件, 点击后打开大图
	 */
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，在执行的时候调用本地接口传递url过去
		notice_content.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{" + "    objs[i].onclick=function()  " + "    {  "
				+ "        window.imagelistner.openImage(this.src);  " + "    }  " + "}" + "})()");
	}

	private ViewContainer vc = null;
	private LinearLayout container = null;
	private ProgressDialog pd = null;

	protected void readNotice() {
		if (TextUtils.isEmpty(readTime)) {
			if (pd != null) {
				pd.show();
			}
			// Uses the same parameter builder as the detail request, so the notice id and type
			// identify the notice to mark.
			new StudyAsyncTask(this, this, Operation.ReadNotice).execute(ParamsTools.getNoticeDetailParam(mNoticeId, noticeType));
		} else {
			ToastUtil.showMyToast("已经阅读了!", this);
		}
	}
	
	private void initData() {
		// The loading state lasts until onPageFinished calls showContent, or until onError
		// switches to the error state.
		vc.showLoading();
		new StudyAsyncTask(this, this, Operation.NoticeDetail).execute(ParamsTools.getNoticeDetailParam(mNoticeId, noticeType));
	}

	/**
	 * 布局中控件的监听函数
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_top_back:
			finish();
			break;
		case R.id.read_btn:
			readNotice();
			break;
		default:
			break;
		}
	}

	private String readTime = null;

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case NoticeDetail:
			NoticeDetailBean bean = (NoticeDetailBean) baseDTO;
			if (bean != null) {
				noticeTitle.setText(bean.getTitle());
				noticeTime.setText(bean.getPublishTime());
				notice_name.setText(bean.getPublisherName());
				// 去掉系统键盘
				notice_content.setFocusable(false);
				notice_content.setFocusableInTouchMode(false);
				
				notice_content.getSettings().setDefaultTextEncodingName("UTF-8");  
				// Removes every img tag with a quoted src. For example, <p>a<img src="x.png"></p>
				// becomes <p>a</p>, and the images are shown natively instead.
				notice_content.loadDataWithBaseURL("", bean.getContent().replaceAll("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>", ""), "text/html", "UTF-8", null);
				// Receives the unmodified content so the image URLs are still available to
				// extract.
				showImage(bean.getContent());
			}
			break;
		case ReadNotice:
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			read_btn.setVisibility(View.GONE);
			ToastUtil.showMyToast("已经阅读了!", this);
			// Recording the read time makes a later button press only show a toast.
			readTime = ((ReadNoticeBean) baseDTO).getReadTime();
			EventBus.getDefault().post(new NoticeStatuesChangeEvent(true, ((ReadNoticeBean) baseDTO).getReadTime()));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Uses the same pattern as the stripping step, where group(1) is the src value. Each match
	 * appends one ImageView to the container in document order, so two img tags give two views.
	 */
	private void showImage(String content) {
		// 定义正则表达式
		String regEx_img = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>"; // 图片链接地址
		Pattern p_image = null;
		Matcher m_image = null;
		p_image = Pattern.compile(regEx_img);
		m_image = p_image.matcher(content);
		while (m_image.find()) {
			String item = m_image.group(1);
			container.addView(createImageViewMethod(item));
		}
	}

	/**
	 * 动态生成View
	 * @param url
	 * @return
	 */
	private synchronized ImageView createImageViewMethod(final String url) {
		// Full width, content height and 10px padding. The image is loaded by xUtils BitmapUtils
		// in RGB_565, at 2 bytes per pixel. A click opens ImageGeneralShow with the url and the
		// name "通知".
		ImageView iv = new ImageView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(params);
		iv.setPadding(10, 10, 10, 10);
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.display(iv, url);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("url", url);
				intent.putExtra("name", "通知");
				intent.setClass(context, ImageGeneralShow.class);
				context.startActivity(intent);
			}
		});
		return iv;
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		// Both operations switch the container to its error state. ReadNotice also closes its
		// progress dialog first.
		switch (operation) {
		case NoticeDetail:
			vc.showError();
			break;
		case ReadNotice:
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			vc.showError();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any pending toast so it does not outlive the screen.
		ToastUtil.cancelMyToast();
	}

	// 内部类，必须产生一个类，去实现WebViewClient类
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// 网页已经加载完成，我们加载本地图片点击的js
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// Runs after the HTML is loaded so the script can find the page's img nodes, and then
			// the loading state ends.
			addImageClickListner();
			vc.showContent();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Re-enables JavaScript at the start of each load so the injected script can run.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	// 注入js函数监听, js 调用的类
	public class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			Intent intent = new Intent();
			// 这里的img为图片地址
			intent.putExtra("url", img);
			intent.putExtra("name", "通知");
			intent.setClass(context, ImageGeneralShow.class);
			context.startActivity(intent);
		}
	}
}
