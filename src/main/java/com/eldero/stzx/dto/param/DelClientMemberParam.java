/*
 * Carries an fId and a userNames string. It extends BaseParam directly, so it inherits no
 * TokenParam fields.
 */
package com.eldero.stzx.dto.param;

public class DelClientMemberParam extends BaseParam {

	private static final long serialVersionUID = -316812966102173887L;
	private String fId;
	private String userNames;

	public String getfId() {
		return fId;
	}

	public void setfId(String fId) {
		this.fId = fId;
	}

	public String getUserNames() {
		return userNames;
	}

	public void setUserNames(String userNames) {
		this.userNames = userNames;
	}

}
