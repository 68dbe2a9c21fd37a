/*
 * Base for HTTP API clients. The constructor fixes a server address from a base URL plus optional
 * path segments. postRequest lets the subclass fill the form body, posts synchronously and returns
 * the response text, or null on any failure. json2DTO turns that text into a result object,
 * substituting a {"resCode": ...} error object when the text is null or parsing yields nothing.
 */
package com.eldero.stzx.server;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.eldero.stzx.bean.AddFlockBean;
import com.eldero.stzx.dto.param.BaseParam;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseServer {
	/**
	 * 服务器地址
	 */
	private String serverAddress;

	protected abstract void addBodyParameter(RequestParams params,
			BaseParam param);

	/**
	 * @return the serverAddress
	 */
	protected String getServerAddress() {
		return this.serverAddress;
	}

	/**
	 * @param serverAddress
	 *            the serverAddress to set
	 */
	private void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
		// A null address throws here, before the constructor reaches Uri.parse.
		if (this.serverAddress == null)
			throw new RuntimeException("serverAddress  is null ...");
	}

	public BaseServer(String serverAddress,String... append) {
		setServerAddress(serverAddress);
		Uri uri=Uri.parse(serverAddress);
		if(append!=null){
			for(String s:append){
				uri=Uri.withAppendedPath(uri, s);
			}
			setServerAddress(uri.toString());
		}
	}

	public String postRequest(String serviceType, BaseParam param,
			String encoding) {
		RequestParams params =null;
		params=new RequestParams("UTF-8");
		addBodyParameter(params, param);
		HttpUtils http = new HttpUtils();
		http.configResponseTextCharset("UTF-8");
		// The cache expiry is set to 10000 milliseconds, that is 10 seconds.
		http.configCurrentHttpCacheExpiry(10 * 1000);
		ResponseStream responseStream = null;
		try {
			// Plain concatenation, so the address and serviceType must supply the separator
			// themselves. When the URL contains "/question/", every "/agency/" segment collapses
			// to "/".
			String url = serverAddress+ serviceType;
			if(url.contains("/question/")){
				url=url.replaceAll("/agency/", "/");
			}
			
			System.out.println("请求地址:" + url);
			// Blocks the calling thread until the response is read.
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST, url, params);
			String result = responseStream.readString();
			System.out.println("请求结果:" + result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public <T> T json2DTO(String jsonString, Class<T> clazz) {
		T t = null;
		// A null response (a failed request) becomes {"resCode":"null"}, because string
		// concatenation of null yields "null".
		if (jsonString == null) {
			t = JSON.parseObject(builderError(jsonString), clazz);
		} else {
			// AddFlockBean is built by hand from fId and resCode; a JSONException leaves t null,
			// which falls through to the parse-error object below.
			if (clazz == AddFlockBean.class) {
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(jsonString);
					AddFlockBean addFlockBean = new AddFlockBean();
					addFlockBean.setfId(jsonObj.getInt("fId"));
					addFlockBean.setResCode(jsonObj.getString("resCode"));
					t = (T) addFlockBean;
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else
				t = JSON.parseObject(jsonString, clazz);// 解析成实体类对象
			// Any parse that yields null is replaced by an object whose resCode is
			// "JSON_ParseError".
			if (t == null)
				t = JSON.parseObject(builderError("JSON_ParseError"), clazz);

		}

		return t;
	}

	/**
	 * The error text is inserted without escaping, so a quote in it would break the JSON.
	 */
	private static final String builderError(String error) {
		return "{\"resCode\":\"" + error + "\"}";
	}

}
