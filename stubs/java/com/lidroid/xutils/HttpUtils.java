/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: HTTP requests and
 * downloads. Own code, written from the app's calls (BaseServer, the download screens), handing
 * on to httpclient 4.5: real requests to the real URL.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * sendSync posts a form and returns the reply; download fetches a file on one of three worker
 * threads (more downloads wait their turn in the WAITING state).
 */
public class HttpUtils {

	private static final int TIMEOUT = 15 * 1000;

	/**
	 * Plain http only. httpclient's TLS socket factory cannot load here: android-all carries old
	 * org.apache.http.conn.ssl classes that come first on the class path and lack what it needs; so
	 * the connection manager is made by hand, which keeps the client builder from loading it. The
	 * app's servers are all http.
	 */
	private static final CloseableHttpClient CLIENT;

	static {
		PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(RegistryBuilder
				.<ConnectionSocketFactory> create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		connections.setMaxTotal(20);
		connections.setDefaultMaxPerRoute(10);
		CLIENT = HttpClients.custom().setConnectionManager(connections)
				.setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build())
				.build();
	}

	private static final ExecutorService DOWNLOADS = Executors.newFixedThreadPool(3, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils-download");
			t.setDaemon(true);
			return t;
		}
	});

	private String responseTextCharset = "UTF-8";

	public void configResponseTextCharset(String charset) {
		this.responseTextCharset = charset;
	}

	/**
	 * Replies are not cached here: the app only posts, and a POST reply is never taken from a cache.
	 */
	public void configCurrentHttpCacheExpiry(long expiry) {
	}

	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws HttpException {
		HttpPost post = new HttpPost(url);
		post.setEntity(params.getEntity());
		try {
			CloseableHttpResponse response = CLIENT.execute(post);
			int code = response.getStatusLine().getStatusCode();
			if (code >= 300) {
				response.close();
				throw new HttpException(code + " " + response.getStatusLine().getReasonPhrase());
			}
			return new ResponseStream(response, responseTextCharset);
		} catch (IOException e) {
			throw new HttpException(e);
		}
	}

	public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
		return download(url, target, false, false, callBack);
	}

	/**
	 * @param autoResume when target already holds part of the file, asks only for the rest (a
	 *                   server that ignores the range sends it all again, which then replaces it)
	 * @param autoRename when the reply names the file (Content-Disposition), renames target to that
	 *                   name in the same folder, unless a file of that name is already there
	 */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<File>(CLIENT, url, target, autoResume, autoRename, callBack);
		DOWNLOADS.execute(handler);
		return handler;
	}
}
