/*
 * Carries one page of GonganKecheng entries, a lastPage string and a result code on top of
 * BaseDTO.
 */
package com.eldero.stzx.dto.result;

import com.eldero.stzx.ui.fragment.study.gongan.GonganKecheng;

import java.util.ArrayList;

public class DocListResult extends BaseDTO {
    private static final long serialVersionUID = 1L;

    private ArrayList<GonganKecheng> docCourseList;
    private String lastPage;
    private String resCode;

    public String getLastPage() {
        return lastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    /**
     * resCode lives in this class's own field, and these overrides read and write it; any call
     * through a BaseDTO reference to getResCode or setResCode lands here instead of on BaseDTO's
     * implementation.
     */
    @Override
    public String getResCode() {
        return resCode;
    }

    @Override
    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public ArrayList<GonganKecheng> getDocCourseList() {
        return docCourseList;
    }

    public void setDocCourseList(ArrayList<GonganKecheng> docCourseList) {
        this.docCourseList = docCourseList;
    }

}
