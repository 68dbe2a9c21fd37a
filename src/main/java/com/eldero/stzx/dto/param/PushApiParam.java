/*
 * Push request that carries the token: the message text, a type string and the recipients. type
 * holds the text from MsgType.toString(), such as {"type":"3"}, rather than a bare code.
 */
package com.eldero.stzx.dto.param;

//推送消息
public class PushApiParam extends TokenParam {
	private static final long serialVersionUID = 1L;

	private String msg;
	private String type;// MsgType的JSON文本
	private String users;// 接收用户

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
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
