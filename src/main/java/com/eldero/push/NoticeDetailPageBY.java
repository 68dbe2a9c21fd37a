/*
 * Shows the detail of one notice and lets the user mark it as read. The launching intent supplies
 * the notice id, type and read time. initData requests the detail through StudyAsyncTask, and
 * onFinsh writes the title, time and publisher into text views and loads the HTML body into the
 * web view. When the page finishes loading, a script ties each image to openImage, which opens
 * ImageGeneralShow. The read button sends a ReadNotice request only while no read time is known;
 * on success it stores the read time and posts a NoticeStatuesChangeEvent. Both requests report
 * back through onFinsh and onError, keyed by Operation.
 */
package com.eldero.push;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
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

import de.greenrobot.event.EventBus;

public class NoticeDetailPageBY extends BaseActivity implements View.OnClickListener,AsyncTaskListener{
	
	/**
	 * Key under which the inflated layout is registered in the ViewContainer.
	 */
	private final String KEY_CUSTOM = "main";
	private String mNoticeId = null;
	private String noticeType = null;
	private ImageView topBack = null;
	private TextView  read_btn = null;
	private TextView noticeTitle;
	private TextView noticeTime;
	private TextView notice_name;
	private CustomWebView notice_content = null;
	
	/**
	 * Null or empty means unread. It starts from the intent and is replaced by the server's read
	 * time after a successful ReadNotice, so later taps take the toast branch in readNotice.
	 */
	private String readTime = null;
	private ViewContainer vc = null;
	private ProgressDialog pd = null;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The container switches between loading, error and content states: showLoading in
		// initData, showContent in onPageFinished, showError in onError.
		vc = new ViewContainer(this, R.layout.notice_details);
		vc.setDefaultClickListener(this)
		  .addView(KEY_CUSTOM, View.inflate(this, R.layout.notice_details, null))
		  .build(this);
		mNoticeId = getIntent().getStringExtra("noticeId");
		noticeType = getIntent().getStringExtra("noticeType");
		readTime = getIntent().getStringExtra("readTime");
		
		
		this.read_btn = (TextView) this.findViewById(R.id.read_btn);
		this.topBack = (ImageView) this.findViewById(R.id.notice_top_back);
		this.topBack.setOnClickListener(this);
		this.read_btn.setOnClickListener(this);
		this.noticeTitle = (TextView)this.findViewById(R.id.notice_title);
		this.noticeTime = (TextView)this.findViewById(R.id.notice_time);
		this.notice_name = (TextView)this.findViewById(R.id.notice_name);
		this.notice_content = (CustomWebView)this.findViewById(R.id.notice_content);
		// JavaScript must stay on for the injected image-click script and for calls into the
		// imagelistner bridge.
		notice_content.getSettings().setJavaScriptEnabled(true);  
		//自适应屏幕  
		notice_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);   
		//点击放大缩小图片
		notice_content.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
		notice_content.setWebViewClient(new MyWebViewClient());

        notice_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存  

        // 滚动条覆盖在内容区域外侧  
		notice_content.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		//能够缩放.如果设置为false，那么WebView将不能缩放。
        notice_content.getSettings().setSupportZoom(true);
        //水平滚动条覆盖在内容上
        notice_content.setHorizontalScrollbarOverlay(true);
        notice_content.setBackgroundColor(Color.parseColor("#f1faff"));
		// The dialog covers only the ReadNotice request, and both onFinsh and onError dismiss it
		// for that operation.
		pd = new ProgressDialog(this);
		pd.setMessage("请稍后...");
		pd.setCancelable(true);
		pd.setCanceledOnTouchOutside(true);

		//禁止阅读按钮
		if (!TextUtils.isEmpty(readTime)) {
			read_btn.setVisibility(View.GONE);
		}
		initData();
	}

	/**
	 * Runs from onPageFinished so the img elements already exist. Each image gets an onclick that
	 * passes its own src to openImage.
	 */
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
		notice_content.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()  " + "    {  " + "        window.imagelistner.openImage(this.src);  "
				+ "    }  " + "}" + "})()");
	}

	/**
	 * Example: with readTime null or "", the dialog shows and a request goes out; with any stored
	 * time, only the toast appears.
	 */
	protected void readNotice() {
		if (TextUtils.isEmpty(readTime)){
			if (pd != null){
				pd.show();
			}
			// Sends the same id and type parameters that the detail request uses.
			new StudyAsyncTask(this,this, Operation.ReadNotice).execute(ParamsTools.getNoticeDetailParam(mNoticeId,noticeType));
		}else{
			ToastUtil.showMyToast("已经阅读了!",this);
		}
	}

	private void initData() {
		// The loading state stays until the page finishes rendering or the request fails.
		vc.showLoading();
		new StudyAsyncTask(this,this, Operation.NoticeDetail).execute(ParamsTools.getNoticeDetailParam(mNoticeId,noticeType));
	}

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

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case NoticeDetail:
			// With a null bean nothing is loaded, so onPageFinished never runs and the loading
			// state is not replaced.
			NoticeDetailBean bean = (NoticeDetailBean)baseDTO;
			if (bean !=null){
				this.noticeTitle.setText(bean.getTitle());
				this.noticeTime.setText(bean.getPublishTime());
				this.notice_name.setText(bean.getPublisherName());
				notice_content.setFocusable(false);
				notice_content.setFocusableInTouchMode(false);
				notice_content.getSettings().setDefaultTextEncodingName("UTF-8");
				// Loading the body as UTF-8 HTML with an empty base URL triggers MyWebViewClient,
				// whose onPageFinished reveals the content.
				this.notice_content.loadDataWithBaseURL("",bean.getContent(), "text/html", "UTF-8", null);
			}
			break;
		case ReadNotice:
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			read_btn.setVisibility(View.GONE);
			ToastUtil.showMyToast("已经阅读了!",this);
			// Keeping the read time here makes readNotice refuse a second request.
			readTime = ((ReadNoticeBean)baseDTO).getReadTime();
			// The event carries the new read time. NotificationListInf subscribes to this event
			// type to update its row.
			EventBus.getDefault().post(new NoticeStatuesChangeEvent(true, ((ReadNoticeBean)baseDTO).getReadTime()));
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
			case NoticeDetail:
				vc.showError();
				break;
			// A failed read switches the whole page to the error state, not just the dialog.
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
	private class MyWebViewClient extends WebViewClient {  
		
        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
            return super.shouldOverrideUrlLoading(view, url);  
        }  

        public void onPageFinished(WebView view, String url) // 页面加载完成  
        {  

            view.getSettings().setJavaScriptEnabled(true); // 支持js  
            super.onPageFinished(view, url);  
            // Images are wired first, then the content view replaces the loading state.
            addImageClickListner();  
            vc.showContent();
        }  
        public void onPageStarted(WebView view, String url, Bitmap favicon) // 页面开始加载  
        {  

            view.getSettings().setJavaScriptEnabled(true); // 支持js  
            super.onPageStarted(view, url, favicon);  
        }  

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){  
        	super.onReceivedError(view, errorCode, description, failingUrl);  
             
        }
		};
    /** 
     * 自定义js交互接口类 
     */  
    public class JavascriptInterface {  
  
        private Context context;  
        /**
         * The context is used only to start the image viewer activity.
         */
        public JavascriptInterface(Context context) {  
            this.context = context;  
        }  
  
  
        // 点击图片方法、  
        @android.webkit.JavascriptInterface
        public void openImage(String img) {  
            // Called from page script with the clicked image's src. That URL goes under "url" and
            // the fixed label under "name".
            Intent intent = new Intent();  
            intent.putExtra("url", img);  
            intent.putExtra("name", "通知");
            intent.setClass(context,ImageGeneralShow.class);
            context.startActivity(intent);  
              
            
        } 
    } 
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels any toast still pending from this page.
		ToastUtil.cancelMyToast();
	}
}
