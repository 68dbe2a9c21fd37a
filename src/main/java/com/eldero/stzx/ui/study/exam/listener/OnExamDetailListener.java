package com.eldero.stzx.ui.study.exam.listener;

/**
 * Callbacks from the exam detail screen. The chosen answer is reported with the correct answer and
 * whether they match.
 */
public interface OnExamDetailListener {

    /**
     * 答题详情
     *
     * @param currentItem position
     */
    void OnAnswerClickListener(int currentItem);

    /**
     * 停止计时器
     */
    void OnStopChronometerListener();

    void OnChangeTipsListener(int id, int rightAnswerId);

    void OnJumpFragmentListener(int id);

    /**
     * @param id             当前答题id
     * @param answers        当前答案
     * @param correctAnswers 正确答案
     * @param isRight        是否正确
     */
    void OnSelectAnawerListener(int id, String answers, String correctAnswers, boolean isRight);
}
