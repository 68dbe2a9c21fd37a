/*
 * BaseDTO response to a notice-read request, carrying only the read time as a string, null until
 * set.
 */
package com.eldero.stzx.bean;

import com.eldero.stzx.dto.result.BaseDTO;

/**
 * 查看公告请求的响应数据
 * 
 */
public class ReadNoticeBean extends BaseDTO {
	private static final long serialVersionUID = 5810247395070525700L;
	/**
	 * 查看公告时间
	 */
	private String readTime = null;

	public String getReadTime() {
		return readTime;
	}

	public void setReadTime(String readTime) {
		this.readTime = readTime;
	}
}
