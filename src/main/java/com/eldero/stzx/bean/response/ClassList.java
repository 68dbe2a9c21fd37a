/*
 * One class's completion summary, with name, id, total and done counts and the student list, plus
 * copy() to duplicate it.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassList extends BaseRes implements Serializable
{
    private static final long serialVersionUID = 1668077370311782061L;
    private String className; // 班级名称
    private String classId; // 班级ID
    private String totoalNum; // 总人数
    private String doneNum; // 完成人数

    private List<StuInfo> stuInfoList; // 学生列表

    public String getClassName()
    {
        return className;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    public String getClassId()
    {
        return classId;
    }

    public void setClassId(String classId)
    {
        this.classId = classId;
    }

    public String getTotoalNum()
    {
        return totoalNum;
    }

    public void setTotoalNum(String totoalNum)
    {
        this.totoalNum = totoalNum;
    }

    public String getDoneNum()
    {
        return doneNum;
    }

    public void setDoneNum(String doneNum)
    {
        this.doneNum = doneNum;
    }

    public List<StuInfo> getStuInfoList()
    {
        return stuInfoList;
    }

    public void setStuInfoList(List<StuInfo> stuInfoList)
    {
        this.stuInfoList = stuInfoList;
    }

    /**
     * Builds a new ClassList with the scalar fields and the inherited resCode carried over, and a
     * fresh list filled by calling copy() on each StuInfo, so adding or removing students on the
     * copy leaves this list untouched. stuInfoList must be non-null or the loop throws
     * NullPointerException; an empty list gives an empty copy.
     */
    public ClassList copy()
    {
        ClassList cl = new ClassList();
        cl.setClassId(classId);
        cl.setClassName(className);
        cl.setDoneNum(doneNum);
        cl.setTotoalNum(totoalNum);
        cl.setResCode(resCode);
        List<StuInfo> _stuInfoList = new ArrayList<>();
        for (StuInfo _si : stuInfoList)
        {
            _stuInfoList.add(_si.copy());
        }
        cl.setStuInfoList(_stuInfoList);
        return cl;
    }
}
