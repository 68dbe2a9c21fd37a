package com.eldero.stzx.utils.download.entity;

/**
 * One download thread's segment of a file (a row of download_info): the inclusive byte range
 * startPos..endPos and how much of it is done.
 */
public class DownloadInfo {
    private String fileId;
    private int threadId;
    private int startPos;
    private int endPos;
    private int compeleteSize;
    private String url;
    private int fileSize;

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
