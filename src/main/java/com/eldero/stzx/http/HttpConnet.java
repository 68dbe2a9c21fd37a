/*
 * Performs one HTTP exchange for a Request on the calling thread and hands the result to the
 * request's listener. netWork calls init to build a POST or GET for the URL, then setHttpHeader to
 * add fixed headers and, for POST, the body map as a UTF-8 form. GET requests carry no parameters.
 * The listener receives the still-open response entity, so it must read the body inside its
 * callback, because the connection manager is shut down once netWork returns or throws.
 */
package com.eldero.stzx.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.utils.CommonUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentProducer;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpConnet {// 网络接口请求

	private Request mrequest;

	public HttpConnet(Request mrequest) {
		super();
		this.mrequest = mrequest;
	}

	protected void netWork() throws Exception, CancelException {
		init();
		setHttpHeader();// 设置请求头
		DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
		try {
		Response response = new Response();
		response.msgId = mrequest.getMsgId();
		// A cancel seen here, before sending, throws CancelException, which HttpNetService turns
		// into error 14.
		if (mrequest.isCancel()) {
			throw new CancelException("取消请求");
		}
		// Both the connect and read timeouts are 20 seconds (1000 * 20 = 20000 ms).
		defaultHttpClient.getParams().setParameter("http.connection.timeout", 1000 * 20);
		defaultHttpClient.getParams().setParameter("http.socket.timeout", 1000 * 20);
		HttpResponse httpResponse = defaultHttpClient.execute(requestBase);
		response.resultCode = httpResponse.getStatusLine().getStatusCode();
		response.httpEntity = httpResponse.getEntity();
		// Nothing is delivered if the request was cancelled during the exchange, has no listener,
		// or the app is no longer running. Any status other than 200 goes to httpClientError with
		// that status.
		if (mrequest.getListener() != null && !mrequest.isCancel() && MyApp.getInstance().isRun()) {
			if (response.resultCode == 200) {
				mrequest.getListener().httpClientCallBack(response);
			} else {
				mrequest.getListener().httpClientError(response.resultCode, null);
			}
		}
		// Requests with no message type, or with type 0003, keep their header and body maps. All
		// others have them passed to CommonUtil.clear after delivery.
		if (mrequest.getmMsgType() != null && !mrequest.getmMsgType().equals("0003")) {
			CommonUtil.clear(mrequest.getHttpHeaders());
			CommonUtil.clear(mrequest.getHttpbody());
		}

		} finally {
			defaultHttpClient.getConnectionManager().shutdown(); // 关闭连接
		}
	}

	private HttpRequestBase requestBase;

	public void init() {
		if (mrequest.isPost()) {
			requestBase = new HttpPost(mrequest.getUrl());
		} else {
			requestBase = new HttpGet(mrequest.getUrl());
		}
	}

	protected void setHttpHeader() throws Exception {
		if (requestBase != null) {
			if (mrequest.isPost()) {// post请求
				requestBase.setHeader("Accept", "*/*");
				requestBase.setHeader("Pragma", "no-cache");
				requestBase.setHeader("Cache-Control", "no-cache");
				requestBase.setHeader("User-Agent", "Mozilla");
				if (mrequest.getHttpbody() != null) {
					Map<String, Object> map = mrequest.getHttpbody();
					System.out.println("POST:请求地址->" + mrequest.getUrl() + ";");
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					Set<String> keys = map.keySet();
					for (String key : keys) {
						// Each value is sent as its toString(). A null value throws here, before
						// any request is made.
						params.add(new BasicNameValuePair(key, map.get(key).toString()));
						System.out.println(" " + key);
					}
					((HttpPost) requestBase).setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				}
			}
		}
	}

	private static class CustomContentProducer implements ContentProducer {

		private byte[] sendBody; // 报文体

		public void writeTo(OutputStream outstream) throws IOException {// 把报文体写到输出流
			outstream.write(sendBody);
			outstream.flush();
			outstream.close();
		}
	}

	/**
	 * Returns true as soon as any network reports CONNECTED. With no connectivity service it shows
	 * a toast and returns false.
	 */
	public boolean isNetworkAvailable(Context context) {// net连接状态的监听
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			Toast.makeText(context, "没有可连接的网络", Toast.LENGTH_LONG).show();
		} else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public Request getMrequest() {
		return mrequest;
	}

	public void setMrequest(Request mrequest) {
		this.mrequest = mrequest;
	}
}
