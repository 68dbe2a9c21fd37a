/*
 * BaseDTO payload holding the list of notice types, typed with the NoticeBean from the
 * ui.xdb.common.bean package.
 */
package com.eldero.stzx.bean;

import com.eldero.stzx.dto.result.BaseDTO;

import java.util.ArrayList;

public class NoticeListBean extends BaseDTO {

	private static final long serialVersionUID = -28659118008818527L;
	
	
	/**
	 * 公告类型列表
	 */
	private ArrayList<com.eldero.stzx.ui.xdb.common.bean.NoticeBean> typeList;

	/**
	 * Returns the stored list itself, which is null until setTypeList runs.
	 */
	public ArrayList<com.eldero.stzx.ui.xdb.common.bean.NoticeBean> getTypeList() {
		return typeList;
	}

	public void setTypeList(ArrayList<com.eldero.stzx.ui.xdb.common.bean.NoticeBean> typeList) {
		this.typeList = typeList;
	}
}
