/*
 * Holds a score table. titleList gives the column headers, and each inner list of stuScoreList is
 * one student's row of cells, all as strings.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 成绩详情（/ScoreInfo）的响应数据：表头与每名学生的一行成绩
 */
public class ScoreInfoRes extends BaseRes implements Serializable
{
    private static final long serialVersionUID = -3364566271813913497L;

    private List<String> titleList;

    /**
     * Cells match headers by position, so cell i of a row belongs to titleList entry i; nothing
     * here checks that the rows have the same length.
     */
    private List<List<String>> stuScoreList;

    public List<String> getTitleList()
    {
        return titleList;
    }

    public void setTitleList(List<String> titleList)
    {
        this.titleList = titleList;
    }

    public List<List<String>> getStuScoreList()
    {
        return stuScoreList;
    }

    public void setStuScoreList(List<List<String>> stuScoreList)
    {
        this.stuScoreList = stuScoreList;
    }
}
