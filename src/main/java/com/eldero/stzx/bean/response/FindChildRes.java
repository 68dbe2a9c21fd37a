/*
 * Carries the child list for the current user as ChildInfo entries; childList stays null until the
 * response or a setter fills it.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 查询孩子列表（/FindChild）的响应数据
 */
public class FindChildRes extends BaseRes implements Serializable
{
    private static final long serialVersionUID = 2297420317624330528L;

    private List<ChildInfo> childList;

    public List<ChildInfo> getChildList()
    {
        return childList;
    }

    public void setChildList(List<ChildInfo> childList)
    {
        this.childList = childList;
    }
}
