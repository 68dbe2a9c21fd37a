/*
 * Pairs one AskDetail with a list of AnswerDetail entries on top of BaseDTO. Both fields start as
 * null and are only filled by their setters, so readers should expect null when the caller never
 * set them.
 */
package com.eldero.stzx.dto.result;

import com.eldero.stzx.dto.AnswerDetail;
import com.eldero.stzx.dto.AskDetail;

import java.util.List;

public class AskDetailResult extends BaseDTO {
    private static final long serialVersionUID = 1L;

    private AskDetail askDetail;

    private List<AnswerDetail> answerList;

    public AskDetail getAskDetail() {
        return askDetail;
    }

    public void setAskDetail(AskDetail askDetail) {
        this.askDetail = askDetail;
    }

    public List<AnswerDetail> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<AnswerDetail> answerList) {
        this.answerList = answerList;
    }


}
