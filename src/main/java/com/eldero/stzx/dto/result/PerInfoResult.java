/*
 * Carries personal info as a list of UserInfo entries, stored and returned as the same list
 * object.
 */
package com.eldero.stzx.dto.result;

import com.eldero.stzx.dto.UserInfo;
import java.util.List;

//个人信息
public class PerInfoResult extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private List<UserInfo> infoList;

	public List<UserInfo> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<UserInfo> infoList) {
		this.infoList = infoList;
	}
}
