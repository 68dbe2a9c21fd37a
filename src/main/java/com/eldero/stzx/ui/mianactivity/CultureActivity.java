/*
 * Loads the page URL passed in the "culture_url" extra into a pull-to-refresh WebView with
 * JavaScript on and caching off. Links open inside the same view, and resource requests whose host
 * is not in ALLOWED_HOSTS get an empty response. Pulling down reloads the current page,
 * onPageFinished fills in the title and ends the refresh animation, and the back key walks the
 * page history before it leaves the screen.
 */
package com.eldero.stzx.ui.mianactivity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.utils.tools.SiTuTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.util.Locale;

/**
 * 功能: 网页
 */
@SuppressLint("NewApi")
public class CultureActivity extends BaseActivity {
	
	//下拉刷新webview
	private PullToRefreshWebView mPullToRefreshWebView;
	//webView对象
	private WebView webview;
	//返回按钮
	private ImageButton backButton;
	//标题
	private TextView htmlTitle;
	//服务器传过来的路径
	private String url;
	//加载数据提示
	private TextView hint_cultrue;
	private View loading_view;
	//允许访问的站点
	private static final String[] ALLOWED_HOSTS = {"campus-portal.example", "media-site.example", "media-tv.example",
			Uri.parse(SiTuTools.getBusinessServerUrl(MyApp.getInstance())).getHost()};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.culture_childs_view);
		initView();
		//获得url
		url = getIntent().getStringExtra("culture_url");
		//webview 具体配制
		webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Settings are applied before setWebViewClient and loadUrl so the first page already uses
		// them.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setLoadsImagesAutomatically(true);
		webview.getSettings().setBuiltInZoomControls(false);
		// LOAD_NO_CACHE makes every load, including a pull-to-refresh, fetch from the network.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		//添加页面监听
		webview.setWebViewClient(new WebViewClient(){
			//重写shouldOverrideUrlLoading事件
			@Override
			public boolean shouldOverrideUrlLoading (WebView view ,String url){  
		        //加载的Url在本webview加载  
		        view.loadUrl(url);//加载新的url  
		        //返回true表示由本webview处理跳转  
		        return true;  
		    }  
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				//设置标题
				htmlTitle.setText(webview.getTitle()==null?"":webview.getTitle());
				// This also runs after the first load, when no refresh is in progress.
				mPullToRefreshWebView.onRefreshComplete();
			}
			// Returning null lets WebView fetch the resource normally, while a WebResourceResponse
			// with null data makes the request load nothing. WebView calls this method on a
			// background thread.
			@Override
			public android.webkit.WebResourceResponse shouldInterceptRequest(
					android.webkit.WebView view, String url) {
				//只放行指定站点的请求，其余返回空响应
				if(isAllowedHost(url))
					return null;
				else
					return new WebResourceResponse(null, null, null);
			}
			// Load failures are reported only through a toast of the error description; the page
			// area is left as it is.
			@Override  
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {  
                super.onReceivedError(view, errorCode, description, failingUrl);  
                //加载失败时提示错误信息  
                showToast(description);
            }  
		});
		//加载页面
		webview.loadUrl(url);
		
		// Only ACTION_DOWN of the back key is consumed, and only while history exists; otherwise
		// false lets the activity's normal back handling close the screen.
		webview.setOnKeyListener(new View.OnKeyListener()
	      {
	          @Override
	          public boolean onKey( View v, int keyCode, KeyEvent event )
	          {
	              if( event.getAction() == KeyEvent.ACTION_DOWN )
	              {
	                  if( keyCode == KeyEvent.KEYCODE_BACK  && webview.canGoBack()  )
	                  {
	                      webview.goBack();
	                      return true;
	                  }
	              }
	              return false;
	          }
	          
	      });  
		
		//添加刷新监听
		mPullToRefreshWebView.setOnRefreshListener(new MyOnRefreshListener());
		
	}
	
	/**
	 * Accepts an exact host or any subdomain of an allowed entry. For example
	 * "news.media-site.example" passes because it ends with ".media-site.example", while
	 * "othermedia-site.example" fails because the dot is required. The host is lower-cased with
	 * Locale.US before comparing, so entries must be lowercase. URLs without a host, such as a
	 * relative path, return false.
	 */
	private static boolean isAllowedHost(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		for (String domain : ALLOWED_HOSTS) {
			if (host.equals(domain) || host.endsWith("." + domain)) {
				return true;
			}
		}
		return false;
	}

	//初始化控件
	private void initView() {
		mPullToRefreshWebView=(PullToRefreshWebView)findViewById(R.id.culture_webview);
		webview=mPullToRefreshWebView.getRefreshableView();
		backButton=(ImageButton)findViewById(R.id.culture_back_button);
		//back按钮监听
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CultureActivity.this.finish();
			}
		});
		//web标题
		htmlTitle=(TextView)findViewById(R.id.culture_html_title);
		hint_cultrue = (TextView) findViewById(R.id.hint_cultrue);
	}

	/**
	 * 刷新方法
	 */
	private void refresh(){
		// getRefreshableView returns the same WebView as the webview field, so this reloads
		// whatever page is currently shown, not the original extra.
		webview.loadUrl(mPullToRefreshWebView.getRefreshableView().getUrl());
	}
	
	/**
	 * 自定义的 刷新监听器类
	 *
	 */
	 class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<WebView>{
		 public MyOnRefreshListener(){
			 
		 }
		 @Override
		 public void onPullDownToRefresh(
				PullToRefreshBase<WebView> refreshView) {
			// The last-updated label shows an abbreviated date and time for the current moment,
			// set before the reload starts.
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.formatDateTime(
					getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL));
			//重新加载当前页面
			refresh();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
			
		}

		
	}
}
