/*
 * Callbacks an exam screen raises to switch its layout or mode, update one question's select
 * layout, or restart.
 */
package com.eldero.stzx.ui.study.exam.listener;

public interface OnExamListener {

    void OnChangeLayoutListener();

    /**
     * @param type 考试模式（界面显示）
     */
    void OnChangeModeListener(int type);

    void OnChangeSelectLayoutListener(int id, boolean isOver, boolean isError);

    void OnRestartListener();
}
