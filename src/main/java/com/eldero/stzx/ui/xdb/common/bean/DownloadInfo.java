/*
 * Describes one download of a course video or attachment: where it comes from, where it is saved,
 * how many bytes it has in total and how many have arrived, and the library's state for it. The
 * live HttpHandler is kept beside the stored fields so that a running task can be reached from its
 * record. FileUtil.getFileAtrr reads a course's records through DownloadManager.queryByClassId.
 */
package com.eldero.stzx.ui.xdb.common.bean;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.http.HttpHandler;
import java.io.File;

//课程视频/附件的下载记录
@Table(name = "downloadinfo")
public class DownloadInfo {
	private long id;
	private String classId;// 课程id
	/**
	 * FileUtil.getFileAtrr shows this value from a course's first record as the course name.
	 */
	private String fileFatherName;// 课程名称(下载时所在课程)
	/**
	 * Only 0 and 1 have a meaning given here; nothing checks the value when it is set.
	 */
	private int type;// 0视频 1附件
	private String downloadUrl;// 下载地址
	private String fileName;// 文件名
	private String fileSavePath;// 本地保存路径
	private long fileLength;// 文件总长度
	/**
	 * Bytes received so far. FileUtil.getFileAtrr adds this up over a course's records as its
	 * downloaded size, so a partial download counts only what has arrived.
	 */
	private long progress;// 已下载长度
	private HttpHandler.State state;// 下载状态
	/**
	 * Set only while a task is attached, so it is null on any record that has no running download.
	 */
	private transient HttpHandler<File> handler;// 下载中的任务,不存库

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getFileFatherName() {
		return fileFatherName;
	}

	public void setFileFatherName(String fileFatherName) {
		this.fileFatherName = fileFatherName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public HttpHandler.State getState() {
		return state;
	}

	public void setState(HttpHandler.State state) {
		this.state = state;
	}

	public HttpHandler<File> getHandler() {
		return handler;
	}

	public void setHandler(HttpHandler<File> handler) {
		this.handler = handler;
	}
}
