/*
 * One page of ClassInfo entries on top of BasePageRes; the list is null until setClassList runs
 * and is kept by reference.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 班级列表（/StuGetClassList）的响应数据（分页）
 */
public class ClassListRes extends BasePageRes implements Serializable
{
    private static final long serialVersionUID = 7250938447301786101L;

    private List<ClassInfo> classList;

    public List<ClassInfo> getClassList()
    {
        return classList;
    }

    public void setClassList(List<ClassInfo> classList)
    {
        this.classList = classList;
    }
}
