/*
 * Holds a lastPage string and a list of CourseDiscussionParentResult entries on top of BaseDTO.
 */
package com.eldero.stzx.dto.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseDiscussionResult extends BaseDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String lastPage;
    /**
     * The list starts as an empty ArrayList, so getDiscussionList returns an empty list rather
     * than null before any set; setDiscussionList replaces it outright and can store null.
     */
    private List<CourseDiscussionParentResult> discussionList = new ArrayList<CourseDiscussionParentResult>();

    public String getLastPage() {
        return lastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public List<CourseDiscussionParentResult> getDiscussionList() {
        return discussionList;
    }

    public void setDiscussionList(List<CourseDiscussionParentResult> discussionList) {
        this.discussionList = discussionList;
    }

}
