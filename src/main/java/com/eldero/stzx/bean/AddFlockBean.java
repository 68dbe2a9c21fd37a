/*
 * Extends BaseDTO with one int group id, fId; since it is a primitive, an id that was never set
 * reads back as 0 rather than null.
 */
package com.eldero.stzx.bean;

import com.eldero.stzx.dto.result.BaseDTO;

/**
 * 创建群组（addFlock）的响应数据：群组ID与结果码，由 BaseServer.json2DTO 手工解析
 */
public class AddFlockBean extends BaseDTO {

	private static final long serialVersionUID = -4286415930867718046L;

	/**
	 * 群组ID
	 */
	private int fId;

	public int getfId() {
		return fId;
	}

	public void setfId(int fId) {
		this.fId = fId;
	}
}
