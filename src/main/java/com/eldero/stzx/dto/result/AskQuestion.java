/*
 * Carries one page of Question objects and a lastPage string on top of BaseDTO. The list starts as
 * null, and lastPage is stored as given without parsing or checking.
 */
package com.eldero.stzx.dto.result;

import com.eldero.stzx.dto.Question;

import java.io.Serializable;
import java.util.List;

public class AskQuestion extends BaseDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String lastPage;
    private List<Question> myAskList;

    public String getLastPage() {
        return lastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public List<Question> getMyAskList() {
        return myAskList;
    }

    public void setMyAskList(List<Question> myAskList) {
        this.myAskList = myAskList;
    }
}
