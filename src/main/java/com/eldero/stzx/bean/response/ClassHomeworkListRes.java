/*
 * Paged class-homework list response: a result code, a last-page flag and the homework entries,
 * with the list created empty on construction.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * 描述：班级作业列表（分页）
 * </p>
 */
public class ClassHomeworkListRes extends BaseRes implements Serializable
{

    private static final long serialVersionUID = -8561757316049582272L;

    /**
     * Shadows the resCode of BaseRes; the overrides below keep getResMsg reading this copy.
     */
    private String resCode;

    private String lastPage;

    // homeworkList
    private List<HomeworkInfo> homeworkList;

    /**
     * Starting with an empty list means getHomeworkList is non-null unless setHomeworkList is
     * given null.
     */
    public ClassHomeworkListRes()
    {
        homeworkList = new ArrayList<>();
    }

    @Override
    public String getResCode()
    {
        return resCode;
    }

    @Override
    public void setResCode(String resCode)
    {
        this.resCode = resCode;
    }

    public String getLastPage()
    {
        return lastPage;
    }

    public void setLastPage(String lastPage)
    {
        this.lastPage = lastPage;
    }

    public List<HomeworkInfo> getHomeworkList()
    {
        return homeworkList;
    }

    public void setHomeworkList(List<HomeworkInfo> homeworkList)
    {
        this.homeworkList = homeworkList;
    }

}
