/*
 * Describes one student in a course assignment or completion view. status is "0" for assigned or
 * done and "1" for not, and canReassign "0" blocks reassignment. copy returns a separate object
 * holding the same four values, so status can be changed on the copy while the original list stays
 * as it was.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;

/**
 * 课程分配/完成情况中的一名学生
 */
public class StuInfo implements Serializable
{
    private static final long serialVersionUID = -4620398152371934460L;

    private String stuId;

    private String stuName;

    /**
     * "0" 已分配（已完成），"1" 未分配（未完成）
     */
    private String status;

    /**
     * "0" 不可重新分配
     */
    private String canReassign;

    public String getStuId()
    {
        return stuId;
    }

    public void setStuId(String stuId)
    {
        this.stuId = stuId;
    }

    public String getStuName()
    {
        return stuName;
    }

    public void setStuName(String stuName)
    {
        this.stuName = stuName;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getCanReassign()
    {
        return canReassign;
    }

    public void setCanReassign(String canReassign)
    {
        this.canReassign = canReassign;
    }

    /**
     * 复制一份，修改副本的状态不影响本对象
     */
    public StuInfo copy()
    {
        // Copies field by field; Strings are immutable, so sharing them is enough, and a later
        // setStatus on either object never affects the other. Any field added to the class must
        // also be copied here.
        StuInfo si = new StuInfo();
        si.setStuId(stuId);
        si.setStuName(stuName);
        si.setStatus(status);
        si.setCanReassign(canReassign);
        return si;
    }
}
