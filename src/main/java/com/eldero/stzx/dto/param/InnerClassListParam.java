/*
 * Requests the courses inside one folder, identified by folderId, with the token inherited from
 * TokenParam.
 */
package com.eldero.stzx.dto.param;

//文件夹内的课程列表
public class InnerClassListParam extends TokenParam {
	private static final long serialVersionUID = 1L;

	private String folderId;// 文件夹id，根目录为0

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}
}
