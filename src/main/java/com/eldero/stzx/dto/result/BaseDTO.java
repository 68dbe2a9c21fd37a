/*
 * Base of the response classes, holding the result code; callers compare it with "10000" as text,
 * not as a number.
 */
package com.eldero.stzx.dto.result;

import java.io.Serializable;

//所有返回结果的基类
public class BaseDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String resCode;// 10000为成功

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
}
