/*
 * Shows a teacher's mark or a student's reply as read-only, scrollable text in a dialog-style
 * screen. The text comes from the "content" extra. The "isMarkOrNot" extra picks the title and
 * defaults to the student-reply title when absent. The confirm button closes the screen without
 * returning a result.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.BaseActivity;

/**
 * 批阅和回复内容详情显示
 */
public class MarkOrReplyDetailsDialog extends BaseActivity implements View.OnClickListener {
    private TextView mTitleTxt = null; // 回复或者批阅顶部标题
    private TextView mContentTxt = null; // 批阅或者回复内容详情
    private ImageView mConfirmImg = null; // 确定
    private String mContent = null; // 回复或者批阅内容
    /**
     * Read once in onCreate before initView, which uses it to choose the title.
     */
    private boolean isMarkOrNot = false; // 老师批阅还是学生回复 true表示老师批阅；false表示学生回复

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mark_or_reply_details);
        // If the extra is missing, mContent is null and the text view is given null.
        mContent = getIntent().getStringExtra("content");
        isMarkOrNot = getIntent().getBooleanExtra("isMarkOrNot", false);
        initView();
    }

    private void initView() {
        mTitleTxt = (TextView) findViewById(R.id.dialog_mark_or_reply_title);
        if (isMarkOrNot) {
            mTitleTxt.setText("教师批阅");
        } else {
            mTitleTxt.setText("学生回复");
        }
        mContentTxt = (TextView) findViewById(R.id.dialog_mark_or_reply_content);
        // 内容太长时可以滚动
        mContentTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
        mContentTxt.setText(mContent);
        mConfirmImg = (ImageView) findViewById(R.id.dialog_mark_or_reply_confirm);
        mConfirmImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dialog_mark_or_reply_confirm:
            finish();
            break;

        default:
            break;
        }
    }

    // 强制退出，重新登录
    @Override
    public void reLogin() {
        super.reLogin();
        this.finish();
    }
}
