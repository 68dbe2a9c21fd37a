/*
 * Extends PerInfoParam with a list of SubmitPersonalItemInfo entries. The setter keeps the
 * caller's list object, so later changes to that list appear here.
 */
package com.eldero.stzx.dto.param;

import com.eldero.stzx.ui.mianactivity.settings.entity.SubmitPersonalItemInfo;

import java.util.List;

//保存个人信息
public class SubmitPerInfoParam extends PerInfoParam{

	private static final long serialVersionUID = 1L;
	private List<SubmitPersonalItemInfo> infoList;// List<SubmitPersonalItemInfo>
	
	public List<SubmitPersonalItemInfo> getInfoList() {
		return infoList;
	}
	public void setInfoList(List<SubmitPersonalItemInfo> infoList) {
		this.infoList = infoList;
	}
	
}
