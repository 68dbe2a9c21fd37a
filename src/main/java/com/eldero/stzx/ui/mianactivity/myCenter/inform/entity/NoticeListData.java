/*
 * Paged response bean for notice lists. It pairs a lastPage string with a list of
 * NotificationInfo, and both fields start as null.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.inform.entity;

import com.eldero.stzx.bean.response.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeListData extends BaseRes  implements Serializable {

	private static final long serialVersionUID = -6335956365955226134L;
	private String lastPage = null;
	/**
	 * Stays null until setNoticeList is called, so iterating it without a check fails with
	 * NullPointerException.
	 */
	private ArrayList<NotificationInfo>noticeList = null;
	
	
	public String getLastPage() {
		return lastPage;
	}


	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}


	public ArrayList<NotificationInfo> getNoticeList() {
		return noticeList;
	}


	public void setNoticeList(ArrayList<NotificationInfo> noticeList) {
		this.noticeList = noticeList;
	}


	

}
