/*
 * Collects a teacher's mark or a student's reply for one homework and submits it to the server.
 * The "isTeacherOrNot" extra picks the mode and defaults to student. On confirm, the text is
 * trimmed and checked for content, then sent through TeaMarkHandle or StuReplyHandle, which report
 * back to mHandler. On success the entered text is returned with result code 20, under
 * "markContent" or "replyContent"; on failure a toast is shown and the screen closes without a
 * result.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.handle.StuReplyHandle;
import com.eldero.stzx.handle.TeaMarkHandle;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.utils.tools.SiTuTools;

/**
 * 教师批阅和学生回复
 */
public class MarkOrReplyDialog extends BaseActivity implements View.OnClickListener {
    private TextView mTitleTxt = null; // 回复或者批阅顶部标题
    private EditText mEnterText = null; // 批阅或者回复内容
    private ImageView mCancelImg = null; // 取消按钮
    private ImageView mConfirmImg = null; // 确定按钮

    private String mHomeworkId = null; // 作业ID
    /**
     * Only the teacher path sends this id; the student request goes out without it.
     */
    private String mStuId = null; // 学生ID
    private Boolean isTeacherOrNot = false; // 老师批阅还是学生回复 true表示老师批阅；false表示学生回复

    /**
     * Both outcomes close the screen, so there is no retry from here after a failure.
     */
    private Handler mHandler = new Handler() {
		@SuppressLint("ShowToast")
		@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 413:  
                	// 批阅/回复提交失败
                	if (isTeacherOrNot) {
                		Toast.makeText(MarkOrReplyDialog.this, "批阅提交失败！！", 1000).show();
                	} else {
                		Toast.makeText(MarkOrReplyDialog.this, "回复提交失败！！", 1000).show();
                	}
                	MarkOrReplyDialog.this.finish();
                    break;

                // The returned text is read from the field again at this point and is not trimmed,
                // unlike the submitted text; " ok " is sent as "ok" but returned as " ok ".
                case 414: 
                	// 批阅提交/回复提交成功
                    Intent intent = new Intent();
                    if (isTeacherOrNot) {
                        intent.putExtra("markContent", mEnterText.getText().toString());
                        Toast.makeText(MarkOrReplyDialog.this, "批阅提交成功！！", 1000).show();
                    } else {
                    	intent.putExtra("replyContent", mEnterText.getText().toString());
                    	Toast.makeText(MarkOrReplyDialog.this, "回复提交成功！！", 1000).show();
                    }
                    // Result code 20 with the mode-specific extra key is what the caller receives
                    // in onActivityResult.
                    setResult(20, intent);
                    MarkOrReplyDialog.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_teacher_mark);
        // Both ids come from the starting Intent; missing extras leave them null and pass null to
        // the handles.
        mHomeworkId = getIntent().getStringExtra("HomeworkId");
        mStuId = getIntent().getStringExtra("StudentId");
        // A missing flag yields false, so the screen runs in student-reply mode.
        isTeacherOrNot = getIntent().getBooleanExtra("isTeacherOrNot", false);
        
        initView();
    }

    private void initView() {
        mTitleTxt = (TextView) findViewById(R.id.dialog_teacher_mark_title);
        if (isTeacherOrNot) {
            mTitleTxt.setText("教师批阅");
        } else {
            mTitleTxt.setText("学生回复");
        }
        mEnterText = (EditText) findViewById(R.id.dialog_teacher_mark_content);
        mCancelImg = (ImageView) findViewById(R.id.dialog_teacher_mark_cancel);
        mCancelImg.setOnClickListener(this);
        mConfirmImg = (ImageView) findViewById(R.id.dialog_teacher_mark_confirm);
        mConfirmImg.setOnClickListener(this);
    }

    /**
     * 老师批阅提交内容
     */
    private void SubmitMarkContent() {
        // Trimming before the check means input made only of spaces is rejected and nothing is
        // sent.
        String mEnterContent = mEnterText.getText().toString().trim();
        if (mEnterContent.equals("")) {
        	Toast.makeText(MarkOrReplyDialog.this, "批阅内容不能为空！！", 1000).show();
        } else {
            String mUserId = SiTuTools.getUserId();
            String mToken = SiTuTools.getToken();
            TeaMarkHandle mTeaMarkHandle = new TeaMarkHandle(MarkOrReplyDialog.this, mHandler);
            // The teacher request carries the student id as well as the homework id, so the mark
            // is tied to one student's submission.
            mTeaMarkHandle.loadData(409, mToken, mUserId, mStuId, mHomeworkId, mEnterContent);
        }
    }

    /**
     * 学生回复提交内容
     */
    private void SubmitReplyContent() {
        String mEnterContent = mEnterText.getText().toString().trim();
        if (mEnterContent.equals("")) {
        	Toast.makeText(MarkOrReplyDialog.this, "回复内容不能为空！！", 1000).show();
        } else {
            String mUserId = SiTuTools.getUserId();
            String mToken = SiTuTools.getToken();
            StuReplyHandle mStuReplyHandle = new StuReplyHandle(MarkOrReplyDialog.this, mHandler);
            // The student request carries only the user id and homework id; the user id identifies
            // the replying student.
            mStuReplyHandle.loadData(409, mToken, mUserId, mHomeworkId, mEnterContent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dialog_teacher_mark_confirm:  // 提交数据到服务器
            // A blank entry only shows a toast and keeps the dialog open, so the user can retry.
            if (isTeacherOrNot) {
                SubmitMarkContent();    // 老师批阅提交内容
            } else {
                SubmitReplyContent();   // 学生回复提交内容
            }
            break;

        case R.id.dialog_teacher_mark_cancel:   // 取消
            finish();
            break;

        default:
            break;
        }
    }

    // 强制退出，重新登录
    @Override
    public void reLogin() {
        // Closes the dialog after the base class handles the forced re-login.
        super.reLogin();
        this.finish();
    }
}
