/*
 * Carries one page of Course records and a lastPage string on top of BaseDTO. The record list is
 * null until setRecordList runs, and lastPage is kept unparsed.
 */
package com.eldero.stzx.dto.result;

import com.eldero.stzx.dto.Course;

import java.io.Serializable;
import java.util.List;

public class ElearningRecord extends BaseDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String lastPage;
    private List<Course> recordList;

    public String getLastPage() {
        return lastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public List<Course> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<Course> recordList) {
        this.recordList = recordList;
    }

}
