/*
 * Requests one group's information by its id; it is built on BaseParam, so no token is included.
 */
package com.eldero.stzx.dto.param;

//获取群信息,不需要token
public class GetFlockInfoParam extends BaseParam {
	private static final long serialVersionUID = 1L;

	private String fid;// 群id

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}
}
