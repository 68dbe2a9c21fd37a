/*
 * Carries what is needed to bind this device to the push service: the API key and secret key, the
 * application type, channel id, device type and push user id, plus the inherited token.
 * deployStatus and device_type are ints, so unlike the string fields they default to 0 rather than
 * null when never set, and an unset value cannot be told apart from an explicit 0.
 */
package com.eldero.stzx.dto.param;

//绑定推送设备
public class ManualBindParam extends TokenParam {
	private static final long serialVersionUID = 1L;

	private String apiKey;
	private String secretKey;
	private int deployStatus;// 应用类型
	private String channel_id;// 设备ID
	private int device_type;// 设备类型
	private String user_id;// 推送用户ID

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public int getDeployStatus() {
		return deployStatus;
	}

	public void setDeployStatus(int deployStatus) {
		this.deployStatus = deployStatus;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public int getDevice_type() {
		return device_type;
	}

	public void setDevice_type(int device_type) {
		this.device_type = device_type;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
