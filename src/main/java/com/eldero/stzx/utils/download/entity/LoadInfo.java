/*
 * Holds a snapshot of a download's total size, bytes done and address, with a whole-number
 * percentage derived from them. Progress is recomputed in the constructor and in setComplete, but
 * not when the public fileSize field is changed directly.
 */
package com.eldero.stzx.utils.download.entity;

public class LoadInfo {
    public int fileSize;  //文件大小
    private String fileId;
    private int complete; //已完成
    private String urlstring;  //下载地址
    private int progress;
    
    public LoadInfo() {
    }
	public LoadInfo(String fileId,int fileSize, int complete, String urlstring) {
		this.fileSize = fileSize;
		this.complete = complete;
		this.urlstring = urlstring;
		this.fileId=fileId;
		// Float division, then truncation toward zero: 512 of 2048 bytes gives 0.25 * 100 = 25,
		// and 2047 of 2048 gives 99.95, stored as 99.
		int result = (int)( ((float)complete/fileSize) *100.0f);
		progress = result;
	}
	public int getProgress() {
		return progress;
	}
	
	public String getFileId() {
		return fileId;
	}

	public int getFileSize() {
		return fileSize;
	}
	public int getComplete() {
		return complete;
	}
	public void setComplete(int complete) {
		this.complete = complete;
		int result = (int)( ((float)complete/fileSize) *100.0f);
		progress = result;
	}
	public String getUrlstring() {
		return urlstring;
	}
	public void setUrlstring(String urlstring) {
		this.urlstring = urlstring;
	}
	
	@Override
	public String toString() {
		return "LoadInfo [fileSize=" + fileSize + ", complete=" + complete
				+ ", urlstring=" + urlstring + "]";
	}
 
}
