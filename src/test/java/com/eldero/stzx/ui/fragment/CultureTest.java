package com.eldero.stzx.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.ui.mianactivity.CultureActivity;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The culture tab (CultureFragment) and the page a tapped link opens (CultureActivity). The host plays the
 * WebView engine: it fetches what the app loads, asks the app's WebViewClient about each request, and reports
 * finished pages and taps.
 */
@RunWith(RobolectricTestRunner.class)
public class CultureTest {

	/** Logs in and opens the 文化 tab; its WebView. */
	private static WebView cultureTab(Host host, String user) {
		MainActivity main = host.login(user, "123456");
		assertNotNull(host.screen(), main);
		assertTrue(host.click("文化"));
		return ((PullToRefreshWebView) main.findViewById(R.id.webview)).getRefreshableView();
	}

	private static void tap(WebView web) {
		long now = SystemClock.uptimeMillis();
		web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	private static boolean passes(WebViewClient client, WebView web, String url) {
		WebResourceResponse r = client.shouldInterceptRequest(web, url);
		return r == null;
	}

	@Test
	public void showsTheSchoolsPageAndOpensATappedArticle() throws Exception {
		Host host = new Host();
		WebView web = cultureTab(host, "lixh");
		String page = "http://127.0.0.1:8090/agency/Culture?token=" + LoginSuccessInfo.getInstance().token;
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		String html = new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(html, html.contains("<h1>实验小学</h1>") && html.contains("欢迎你，李小红"));

		// the page, its links and images come from the configured server: let through; other hosts are not
		WebViewClient client = web.getWebViewClient();
		Matcher link = Pattern.compile("<a href=\"([^\"]+)\">读书月</a>").matcher(html);
		Matcher image = Pattern.compile("<img src=\"([^\"]+)\"").matcher(html);
		assertTrue(link.find() && image.find());
		String article = link.group(1).replace("&amp;", "&");
		assertTrue(passes(client, web, page) && passes(client, web, article) && passes(client, web, image.group(1)));
		assertTrue(!passes(client, web, "http://ads.example.net/track.js"));

		client.onPageFinished(web, page);
		client.onPageFinished(web, page);
		host.runUntil(400, () -> false);
		tap(web);
		assertTrue(client.shouldOverrideUrlLoading(web, article));
		CultureActivity culture = host.waitFor(CultureActivity.class, 5000);
		assertNotNull(host.screen(), culture);
		WebView articleView = ((PullToRefreshWebView) culture.findViewById(R.id.culture_webview)).getRefreshableView();
		assertEquals(article, shadowOf(articleView).getLastLoadedUrl());
		assertTrue(passes(articleView.getWebViewClient(), articleView, article));
		assertTrue(!passes(articleView.getWebViewClient(), articleView, "http://ads.example.net/track.js"));
		String text = new String(new URL(article).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("读书月") && !text.contains("校园文化节"));
	}

	@Test
	public void linksStayInTheTabUnlessTappedAfterThePageHasLoaded() {
		Host host = new Host();
		WebView web = cultureTab(host, "chenls");
		String page = shadowOf(web).getLastLoadedUrl();
		String article = page + "&id=1";
		WebViewClient client = web.getWebViewClient();

		// after two finished loads, a link the user did not tap (a redirect) loads in the tab
		client.onPageFinished(web, page);
		client.onPageFinished(web, page);
		client.shouldOverrideUrlLoading(web, article);
		host.step();
		assertEquals(article, shadowOf(web).getLastLoadedUrl());
		// the refresh button reloads the page and counts it as the first load again: a tapped link loads in the tab
		web.getRootView().findViewById(R.id.refresh).performClick();
		host.step();
		assertEquals(article, shadowOf(web).getLastLoadedUrl());
		host.runUntil(400, () -> false);
		tap(web);
		client.shouldOverrideUrlLoading(web, page);
		host.step();
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		assertTrue(host.screen(), host.current() instanceof MainActivity);
	}
}
