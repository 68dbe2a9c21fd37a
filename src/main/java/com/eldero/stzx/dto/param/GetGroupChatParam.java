/*
 * Lists the groups of the user named in userName; the token comes from TokenParam.
 */
package com.eldero.stzx.dto.param;

//根据用户获取群列表
public class GetGroupChatParam extends TokenParam {
	private static final long serialVersionUID = 1L;

	private String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
