package com.eldero.stzx.utils.xmpp.method;

/**
 * 一次 XMPP 动作（XmppAction.action）的结果：请求序号 tag、是否成功和附带的数据，
 * 由 XmppManageAys 交给动作的回调 XmppActionFinish。
 */
public class XmppCallBack {
	/** 请求序号，由 XmppManageAys 按顺序分配 */
	private final int tag;
	private boolean success;
	private Object obj;

	public XmppCallBack(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
