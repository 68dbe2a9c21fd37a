/*
 * Serializable id-and-name pair for one child, both strings kept as passed to the setters with no
 * checks and null until set.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;

/**
 * 家长名下的一个孩子
 */
public class ChildInfo implements Serializable
{
    private static final long serialVersionUID = -6909364127958815634L;

    private String childId;

    private String childName;

    public String getChildId()
    {
        return childId;
    }

    public void setChildId(String childId)
    {
        this.childId = childId;
    }

    public String getChildName()
    {
        return childName;
    }

    public void setChildName(String childName)
    {
        this.childName = childName;
    }
}
