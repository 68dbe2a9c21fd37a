/*
 * Carries a single flockName string and extends BaseParam rather than TokenParam.
 */
package com.eldero.stzx.dto.param;

public class GetGroupChatMsgByNameParam extends BaseParam {
	private static final long serialVersionUID = 5565580191563204644L;
	private String flockName;

	public String getFlockName() {
		return flockName;
	}

	public void setFlockName(String flockName) {
		this.flockName = flockName;
	}
}
