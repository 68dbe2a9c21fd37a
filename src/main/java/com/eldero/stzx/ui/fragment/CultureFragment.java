/*
 * Shows a web page from the business server inside a pull-to-refresh WebView, passing the user
 * token in the URL, and opens link taps in CultureActivity instead of following them in place. The
 * WebViewClient, the touch listener and refresh() share three fields: index counts finished page
 * loads, isTouch marks a real tap, and exitTime sets a 300 ms window after resume in which touches
 * do not count as taps. Requests whose host is not on an allowed list get an empty response. The
 * back key steps back through web history, and a pull-down or the refresh button reloads the
 * current URL.
 */
package com.eldero.stzx.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.ui.mianactivity.CultureActivity;
import com.eldero.stzx.utils.tools.SiTuTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.util.Locale;

@SuppressLint("NewApi")
public class CultureFragment extends Fragment
{

	private LayoutInflater layoutIn;
	private TextView hint_cultrue;
	private PullToRefreshWebView mPullToRefreshWebView;
	private View loading_view;
	private Button refresh;
	private WebView webview;

	/**
	 * Set by the touch listener once a touch comes more than 300 ms after exitTime, and cleared on
	 * resume and when a link is handed to CultureActivity.
	 */
	private boolean isTouch = false;

	/**
	 * Counts onPageFinished callbacks; while it is below 2, links keep loading in this WebView, so
	 * the loads that follow the first page stay in place.
	 */
	private int index = 0;

	/**
	 * Resume time, moved forward by each touch that lands within 300 ms of it; touches inside that
	 * window never set isTouch.
	 */
	private long exitTime = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutIn = inflater;
		return inflater.inflate(R.layout.fragment_culture, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		exitTime = System.currentTimeMillis();
		isTouch = false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mPullToRefreshWebView = (PullToRefreshWebView) getView()
				.findViewById(R.id.webview);
		webview = mPullToRefreshWebView.getRefreshableView();
		webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webview.getSettings().setJavaScriptEnabled(true);// 开启javascript设置
		webview.getSettings().setLoadsImagesAutomatically(true); // 支持自动加载图片
		webview.getSettings().setBuiltInZoomControls(false);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.loadUrl(SiTuTools.getBusinessServerUrl(getActivity()) + "Culture?token="+SiTuTools.getToken());
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true always stops the WebView from loading the URL on its own, so the
				// in-place case has to call loadUrl itself; otherwise the URL goes to
				// CultureActivity as extra "culture_url".
				if (index < 2 || !isTouch) {
					view.loadUrl(url);
				} else {
					isTouch = false;//只有点击后置为false
					
					Intent intent = new Intent(getActivity(),
							CultureActivity.class);
					intent.putExtra("culture_url", url);
					getActivity().startActivity(intent);
				}
				return true;
			}

			// 只放行自家站点的资源，其余请求返回空响应
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				if (isSiteResource(url)) {
					// Returning null lets the WebView fetch the resource normally, while a
					// response with null MIME type, encoding and stream gives it no content.
					return null;
				} else {
					return new WebResourceResponse(null, null,null);
				}
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				++index;
				// Stops the pull-to-refresh spinner after any load, including the reload started
				// by refresh().
				mPullToRefreshWebView.onRefreshComplete();
			};

		});
		webview.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the down event of back is consumed, and only if there is history; returning
				// false lets the activity handle back otherwise.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if ((keyCode == KeyEvent.KEYCODE_BACK)
							&& webview.canGoBack()) {
						webview.goBack();
						return true;
					}
				}
				return false;
			}
		});
		webview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each touch within 300 ms of exitTime pushes the window forward, so a run of
				// closely spaced events keeps extending it: resume at 0 and touches at 100, 350
				// and 600 all stay inside, while a touch at 1000 sets isTouch. Returning false
				// still passes the event on to the WebView.
				if (System.currentTimeMillis() - exitTime < 300)
				{
					exitTime = System.currentTimeMillis();
				}
				else
				{
					isTouch = true;
				}
				return false;
			}
		});
		mPullToRefreshWebView.setOnRefreshListener(new MyOnRefreshListener());
		hint_cultrue = (TextView) getView().findViewById(R.id.hint_cultrue);
		loading_view = getView().findViewById(R.id.loading_view);
		refresh = (Button) getView().findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
	}

	class MyOnRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<WebView> {

		public MyOnRefreshListener() {
		}

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<WebView> refreshView) {
			// Abbreviated current date and time, shown as the last-updated label of the pull
			// header.
			String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
			DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
					| DateUtils.FORMAT_ABBREV_ALL);

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					label);
			refresh();
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<WebView> refreshView) {
		}
	}

	/**
	 * A host matches a listed domain exactly or as a subdomain, ignoring case: "cdn.media.example"
	 * matches "media.example" through the "." prefix, but "xmedia.example" does not. A null URL or
	 * one with no host returns false. The business server host is parsed again on each call.
	 */
	private static boolean isSiteResource(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		for (String domain : new String[] { "learning.example", "portal.example", "media.example",
				Uri.parse(SiTuTools.getBusinessServerUrl(MyApp.getInstance())).getHost() }) {
			if (host.equals(domain) || host.endsWith("." + domain)) {
				return true;
			}
		}
		return false;
	}

	private void refresh() {
		// Setting index to 1 means the reload's onPageFinished brings it to 2, so links tapped
		// after a refresh open in CultureActivity.
		index=1;
		webview.loadUrl(mPullToRefreshWebView.getRefreshableView().getUrl());
	}

}
