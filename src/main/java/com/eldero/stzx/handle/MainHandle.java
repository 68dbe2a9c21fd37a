/*
 * Builds request parameter maps for news lists, picture lists and directory queries. It changes
 * the progress dialog: the dialog opens for any request except message id 31 and closes only when
 * msgId is non-zero.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;

import com.eldero.stzx.bean.response.BaseRes;

import java.util.HashMap;
import java.util.Map;

public class MainHandle extends Handle {
	/**
	 * Defaults to "1" until setAeraCode is called.
	 */
	private String areaCode = "1";
	public MainHandle(Context mcontext, Handler uihandler) {
		super(mcontext,uihandler);
	}
	
	public void setAeraCode(String areaCode){
		this.areaCode = areaCode;
	}
	
	public String getAreaCode(){
		return areaCode;
	}
	
	public Map<String, Object> initRequestParam(String area,String dirType,String pageNum){
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("NewsType", area);
		paramMap.put("DirType", dirType);
		// Turns an item offset into a 1-based page of 10: "0" gives 1, "25" gives 25/10+1 = 3; a
		// non-numeric value throws NumberFormatException.
		paramMap.put("PageNum",Integer.valueOf(pageNum)/10+1);
		paramMap.put("ShowNums","10");
		return paramMap;
	}
	
	public Map<String, Object> initRequestParam(String area,String picNums){
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// This overload uses lowercase keys, unlike the other two.
		paramMap.put("newsType", area);
		paramMap.put("picNums",picNums);
		return paramMap;
	}
	
	public Map<String, Object> initRequestParam(String type){
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("DirType", type);
		return paramMap;
	}
	
	@Override
	protected void closeProgress() {
		// A zero msgId leaves the dialog open.
		if (msgId != 0) {
			super.closeProgress();
		}
	}

	@Override
	protected void startprogress() {
		// Reads request, so a request must be set before the dialog is started.
		if (31 != request.getMsgId()) {
			super.startprogress();
		}
	}
	
	@Override
	public Class<? extends BaseRes> productionBean() {
		return null;
	}
	
}
