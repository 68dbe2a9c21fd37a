/*
 * Parameters for sending a push message without a token: application info, the message text (held
 * in the field mag), a type and the target users. It extends BaseParam directly, unlike
 * PushApiParam, which carries the same message, type and users through TokenParam.
 */
package com.eldero.stzx.dto.param;

//百度推送消息,不需要token
public class PublishMsgByBaiduPushParam extends BaseParam {
	private static final long serialVersionUID = 1L;

	private String appInfo;
	private String mag;// 消息内容
	private String type;
	private String users;

	public String getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(String appInfo) {
		this.appInfo = appInfo;
	}

	public String getMag() {
		return mag;
	}

	public void setMag(String mag) {
		this.mag = mag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUsers() {
		return users;
	}

	public void setUsers(String users) {
		this.users = users;
	}
}
