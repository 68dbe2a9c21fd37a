/*
 * Mutable row model for the cache list, holding a file's type code, name, save path, download URL
 * and two display strings for size and progress, all filled by setters with no checks.
 */
package com.eldero.stzx.bean;

/**
 * 课程缓存管理列表中的一行：一个已下载（或下载失败）的文件
 */
public class ClassCacheBean {

	/**
	 * 文件类型：0 视频，1 附件
	 */
	private int type;

	private String name;

	private String fileSavePath;

	private String downloadUrl;

	/**
	 * 大小，如 "1.5MB"
	 */
	private String size;

	/**
	 * 下载进度文字
	 */
	private String progress;

	public int getType() {
		return type;
	}

	/**
	 * Any int is accepted here; only 0 and 1 carry the meaning given on the field.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}
}
