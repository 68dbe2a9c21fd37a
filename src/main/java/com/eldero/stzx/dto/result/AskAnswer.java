/*
 * Carries one page of Answer objects together with a lastPage string, on top of the BaseDTO
 * fields. The list is null until setMyAnswerList is called, and lastPage is kept exactly as handed
 * in; nothing here parses it.
 */
package com.eldero.stzx.dto.result;

import com.eldero.stzx.dto.Answer;

import java.io.Serializable;
import java.util.List;

public class AskAnswer extends BaseDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String lastPage;
    private List<Answer> myAnswerList;


    public String getLastPage() {
        return lastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public List<Answer> getMyAnswerList() {
        return myAnswerList;
    }

    public void setMyAnswerList(List<Answer> myAnswerList) {
        this.myAnswerList = myAnswerList;
    }


}
