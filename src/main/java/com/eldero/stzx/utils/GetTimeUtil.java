/*
 * Estimates the offset between the device clock and the server clock from several getTime
 * requests. It keeps the sample with the shortest round trip. initTime sends five requests, each
 * recorded as a TimeBean keyed by message id and stamped with its send time. httpClientCallBack
 * fills in the server time and the receive time. getRemoteDate shifts the current local time by
 * the chosen offset. When no reply has arrived, it falls back to local time and starts another
 * round.
 */
package com.eldero.stzx.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.http.HttpListener;
import com.eldero.stzx.http.HttpNetService;
import com.eldero.stzx.http.Request;
import com.eldero.stzx.http.Response;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

/**
 * 单例
 */
public class GetTimeUtil implements HttpListener {
	/**
	 * Samples from every round are kept, so later calls still consider earlier replies.
	 */
	private static HashMap<Integer, TimeBean> kvtb = new HashMap<Integer, GetTimeUtil.TimeBean>();
	private static GetTimeUtil instance = new GetTimeUtil();
	/**
	 * The first round uses ids 1025 to 1029, and the counter keeps climbing, so every request gets
	 * its own map key.
	 */
	int msgId = 1024;

	public static GetTimeUtil getInstance() {
		return instance;
	}
	/**
	 * 向服务器请求时间，用于计算时间差
	 */
	public void initTime(){
		for (int i = 0; i < 5; i++) {
			msgId++;
			countTime(msgId);
		}
	}
	public static Date getRemoteDate(){	
		long time = 0;
		// Integer.MAX_VALUE means no sample yet; any answered sample has a smaller round trip and
		// replaces it.
		long req_time = Integer.MAX_VALUE;
		Set<Integer> msgIds = kvtb.keySet();
		for (int i : msgIds) {
			GetTimeUtil.TimeBean _tb = kvtb.get(i);
			if (_tb.remote!=null) {
				// Samples whose reply never arrived, or whose time failed to parse, have remote
				// null and are skipped.
				long _recToLocal = _tb.receive.getTime()-_tb.local.getTime();
				 if (req_time>_recToLocal) {
					 long remoteTime = _tb.remote.getTime();
					 // The midpoint of send and receive stands for the moment the server read its
					 // clock. For example, sent at 1000, received at 1400, server time 1100:
					 // midpoint 1200 and offset 100, so a local now of 5000 becomes 4900. Halving
					 // each term first can drop up to 1 ms.
					 long _req = _tb.receive.getTime()/2+_tb.local.getTime()/2;
					 time = _req - remoteTime;
					 req_time = _recToLocal;
				}
			}
		}
		Date _now ;
		if (req_time!=Integer.MAX_VALUE) {
			_now = new Date(new Date().getTime()-time);
			Log.i("GetTimeUtil", "remote:"+_now.getTime()+"="+_now.toString());	
		}else{
			// Returns local time at once; the new replies only help later calls.
			getInstance().initTime();
			_now = new Date();
			Log.i("GetTimeUtil", "local:"+_now.getTime()+"="+_now.toString());	
		}
		return _now;
	}
	private void countTime(int msgId) {
		Request request = new Request("http://" + XmppConnectionManager.SERVER_HOST + ":9092/IMServer/imInterface?method=getTime");
		request.setMsgId(msgId);
		request.setListener(this);
		request.setmIsSec(1);
		request.setmIsZip(1);
		request.setmMsgType("");
		request.setmTransID(MyApp.getInstance().readString("TransID", ""));
		request.setHttpbody(null);
		kvtb.put(msgId, new TimeBean());
		HttpNetService.getInstance().sendRequest(request);
	}



	@Override
	public void httpClientCallBack(Response response) {
		try {
			String body = EntityUtils.toString(response.httpEntity);
			TimeRes _tr = JSON.parseObject(body,TimeRes.class);
			Log.i("About","返回的"+_tr.getTime().toString());
			// response.msgId selects the matching sample, and setRemote stamps the receive time.
			kvtb.get(response.msgId).setRemote(_tr.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void httpClientError(int resultCode, String dec) {
	}

	public static class TimeRes extends BaseRes {
		private static final long serialVersionUID = 8255691649478997396L;
		private String time;

		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
	}
	public class TimeBean {
		public Date local;
		public Date remote;
		Date receive;
		/**
		 * Server time is parsed to whole seconds, so the estimate is no finer than about a second.
		 */
		SimpleDateFormat df =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		public TimeBean() {
			local = new Date();
		}
		public void setRemote(String remoteTime){
			try {
					receive = new Date();
					remote = df.parse(remoteTime);
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
		}
	}
}
