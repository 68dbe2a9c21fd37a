package com.eldero.stzx.utils.download.entity;

/**
 * 一个下载线程负责的文件分段(表download_info的一行)
 */
public class DownloadInfo {
	private String fileId;// 文件id
	private int threadId;// 线程序号
	private int startPos;// 分段开始位置
	private int endPos;// 分段结束位置(含)
	private int compeleteSize;// 已完成的字节数
	private String url;// 下载地址
	private int fileSize;// 文件大小

	public DownloadInfo(String fileId, int threadId, int startPos, int endPos,
			int compeleteSize, String url, int fileSize) {
		this.fileId = fileId;
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.compeleteSize = compeleteSize;
		this.url = url;
		this.fileSize = fileSize;
	}

	public String getFileId() {
		return fileId;
	}

	public int getThreadId() {
		return threadId;
	}

	public int getStartPos() {
		return startPos;
	}

	public int getEndPos() {
		return endPos;
	}

	public int getCompeleteSize() {
		return compeleteSize;
	}

	public String getUrl() {
		return url;
	}

	public int getFileSize() {
		return fileSize;
	}
}
