/*
 * Response bean for reading a notice. It keeps its own resCode field and overrides the BaseRes
 * getter and setter to use it.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.inform.entity;

import com.eldero.stzx.bean.response.BaseRes;

import java.io.Serializable;

/**
 * 阅读公告
 * @ClassName: ReadNoticeInfo
 */
public class ReadNoticeInfo extends BaseRes implements Serializable {

	private static final long serialVersionUID = 1L;
	private String resCode;
	
	@Override
	public String getResCode() {
		return resCode;
	}
	@Override
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
}
