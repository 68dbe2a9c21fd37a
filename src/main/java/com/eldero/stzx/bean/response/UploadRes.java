/*
 * Result of an offline file upload: a result code and the download path, both strings. It does not
 * extend BaseRes, so these two are its only data fields.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;

/**
 * 离线文件上传（newUpload）的结果：结果码与文件的下载地址
 */
public class UploadRes implements Serializable
{
    private static final long serialVersionUID = -7384412286011790525L;

    private String resCode;

    private String path;

    public String getResCode()
    {
        return resCode;
    }

    public void setResCode(String resCode)
    {
        this.resCode = resCode;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }
}
