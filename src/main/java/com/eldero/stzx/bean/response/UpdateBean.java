/*
 * Holds the version check response. status is "0" for no update, "1" for an optional update and
 * "2" for a forced one, and comes with the latest version and the package download address. All
 * values are strings, so status is compared as text, for example "2".equals(getStatus()).
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;

/**
 * 版本检查（/Update）的响应数据
 */
public class UpdateBean extends BaseRes implements Serializable
{
    private static final long serialVersionUID = 5014378627393342218L;

    /**
     * "0" 无更新，"1" 可选更新，"2" 强制更新
     */
    private String status;

    /**
     * 最新版本号
     */
    private String version;

    /**
     * 安装包下载地址
     */
    private String url;

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
