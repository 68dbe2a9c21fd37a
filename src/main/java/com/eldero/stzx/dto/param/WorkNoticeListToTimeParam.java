/*
 * Carries one publishTime string beside TokenParam's fields. It starts as null, so getPublishTime
 * returns null until it is set.
 */
package com.eldero.stzx.dto.param;

/**
 * @ClassName: WorkNoticeListToTimeParam
 * @Description: 参数
 */
public class WorkNoticeListToTimeParam extends TokenParam {

	private static final long serialVersionUID = -7687444707670767233L;

	private String publishTime = null;

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

}
