/*
 * Base for every request that needs authorization; it adds a login token on top of BaseParam.
 */
package com.eldero.stzx.dto.param;

//需要token的参数的基类
public class TokenParam extends BaseParam {
	private static final long serialVersionUID = 1L;

	private String token;// 登录后得到的token

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
