/*
 * Holds everything HttpConnet needs for one call: URL, method, form body, message id, listener and
 * a cancel flag read by the request thread.
 */
package com.eldero.stzx.http;

import java.util.HashMap;
import java.util.Map;

public class Request implements RequstListener {

	private Map<String, Object> httpbody;
	private Map<String, Object> httpHeaders;
	private HttpListener listener;
	private String url;
	/**
	 * -1 until set. It is copied into Response.msgId so that one listener can tell its requests
	 * apart.
	 */
	private int msgId = -1;
	private boolean cancel;
	private boolean isPost = true;
	private boolean isFinish = false;
	private String mTransID = "";
	private String mMsgType;
	private Integer mIsSec;
	private Integer mIsZip;

	public Request(String url) {
		this.url = url;
		// A null URL becomes an empty string, so getUrl never returns null right after
		// construction.
		if (url == null) {
			this.url = "";
		}
	}

	public boolean isPost() {
		return isPost;
	}

	public void setPost(boolean isPost) {
		this.isPost = isPost;
	}

	public Map<String, Object> getHttpbody() {
		return httpbody;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	public Map<String, Object> getHttpHeaders() {
		return httpHeaders;
	}

	public void setHttpbody(Map<String, Object> httpbody) {
		this.httpbody = httpbody;
		// The header map is rebuilt from the current MsgType, TransID, IsSec and IsZip values, so
		// those setters must be called before this one for their values to be included.
		httpHeaders = new HashMap<String, Object>();
		httpHeaders.put("MsgType", mMsgType);
		httpHeaders.put("TransID", mTransID);
		httpHeaders.put("IsSec", mIsSec);
		httpHeaders.put("IsZip", mIsZip);
	}

	public String getmTransID() {
		return mTransID;
	}

	public void setmTransID(String mTransID) {
		this.mTransID = mTransID;
	}

	public Integer getmIsSec() {
		return mIsSec;
	}

	public void setmIsSec(Integer mIsSec) {
		this.mIsSec = mIsSec;
	}

	public Integer getmIsZip() {
		return mIsZip;
	}

	public void setmIsZip(Integer mIsZip) {
		this.mIsZip = mIsZip;
	}

	public String getmMsgType() {
		return mMsgType;
	}

	public void setmMsgType(String mMsgType) {
		this.mMsgType = mMsgType;
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public HttpListener getListener() {
		return listener;
	}

	public void setListener(HttpListener listener) {
		this.listener = listener;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	@Override
	public void cancelRequest(boolean isCancel) {

		// Setting true makes HttpConnet stop before sending, or skip delivering the reply.
		setCancel(isCancel);
	}

}
