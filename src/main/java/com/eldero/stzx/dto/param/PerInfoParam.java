/*
 * Requests the personal information of the user given by userId, with the inherited token.
 */
package com.eldero.stzx.dto.param;

//个人信息
public class PerInfoParam extends TokenParam {
	private static final long serialVersionUID = 1L;

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
