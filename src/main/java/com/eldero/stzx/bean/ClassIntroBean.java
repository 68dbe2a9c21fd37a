/*
 * Extends BaseDTO with one url string, stored and returned as is and null until set.
 */
package com.eldero.stzx.bean;

import com.eldero.stzx.dto.result.BaseDTO;

/**
 * 课程简介请求的响应数据：简介页面地址
 */
public class ClassIntroBean extends BaseDTO {

	private static final long serialVersionUID = -1959413702816245707L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
