/*
 * Plain mutable row for the file manager: a folder name, a file count as an int and the space used
 * as text. Since size is a string, no arithmetic is done on it here.
 */
package com.eldero.stzx.bean;

/**
 * 下载文件管理中的一门课程：文件夹名、文件个数与占用空间
 */
public class FilesBean {

	private String fileName;

	/**
	 * 文件个数
	 */
	private int childSize;

	/**
	 * 占用空间（MB）
	 */
	private String size;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getChildSize() {
		return childSize;
	}

	public void setChildSize(int childSize) {
		this.childSize = childSize;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
