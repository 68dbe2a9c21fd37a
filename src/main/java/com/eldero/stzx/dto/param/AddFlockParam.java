/*
 * Request parameters for creating a group: its name, description and member user names. It extends
 * BaseParam directly instead of TokenParam, so no token field is sent.
 */
package com.eldero.stzx.dto.param;

//创建群,不需要token
public class AddFlockParam extends BaseParam {
	private static final long serialVersionUID = 1L;

	private String flockName;
	private String description;
	private String userNames;

	public String getFlockName() {
		return flockName;
	}

	public void setFlockName(String flockName) {
		this.flockName = flockName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUserNames() {
		return userNames;
	}

	/**
	 * userNames is a single string, and nothing here defines how several names are joined within
	 * it.
	 */
	public void setUserNames(String userNames) {
		this.userNames = userNames;
	}
}
