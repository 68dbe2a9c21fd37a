/*
 * Same question list screen, but selectId 1 loads answers.
 */
package com.eldero.stzx.ui.fragment.study;

public class MyAnswerFragment extends MyQuestionFragment {

    @Override
    protected void setSelectId() {
        selectId = 1;
    }
}
