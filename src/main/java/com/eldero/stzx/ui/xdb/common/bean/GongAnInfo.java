/*
 * One attachment that has already been downloaded, stored by its download address together with
 * the local file it was saved to.
 */
package com.eldero.stzx.ui.xdb.common.bean;

import com.lidroid.xutils.db.annotation.Table;

//已下载的文档课程附件
@Table(name = "gonganinfo")
public class GongAnInfo {
	/**
	 * GongAnDBUtils deletes a stale record by this value.
	 */
	private long id;
	private String downloadUrl;// 下载地址
	private String name;// 文件名
	/**
	 * When this is null or the file is gone, GongAnDBUtils.queryHasDownload deletes the record and
	 * treats the address as not downloaded.
	 */
	private String savePath;// 本地保存路径

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
}
