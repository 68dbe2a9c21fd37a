/*
 * Paged response bean: lastPage as a string plus a list of NoticeDetailInfo. Both stay null until
 * set, so readers must null-check before using either.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.inform.entity;

import com.eldero.stzx.bean.response.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeData  extends BaseRes implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String lastPage = null;
	/**
	 * Null, not empty, when the response carried no notices or was never filled in.
	 */
	private ArrayList<NoticeDetailInfo>notice = null;
	
	public String getLastPage() {
		return lastPage;
	}
	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}
	public ArrayList<NoticeDetailInfo> getNotice() {
		return notice;
	}
	public void setNotice(ArrayList<NoticeDetailInfo> notice) {
		this.notice = notice;
	}
	
}
