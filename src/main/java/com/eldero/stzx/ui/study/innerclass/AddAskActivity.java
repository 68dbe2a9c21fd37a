/*
 * Screen where the user types a question for the lesson whose id arrives as the "leid" extra, and
 * submits it. A commit click checks the text, starts an addAsk StudyAsyncTask and shows a progress
 * dialog. This activity is the task's listener, so onFinsh or onError dismisses the dialog and
 * reports the outcome. The keyboard is raised on the text box shortly after the screen opens.
 */
package com.eldero.stzx.ui.study.innerclass;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.param.BaseParam;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.utils.tools.ParamsTools;

public class AddAskActivity extends BaseActivity implements AsyncTaskListener {
    private ImageView study_title_bar_back;
    private TextView commit;
    private EditText content;
    private String leid;
    private ProgressDialog pd;

    /**
     * initView must run before setListener, which attaches handlers to the views it looks up;
     * initData only stores leid, which is read later on commit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addask);
        // Pan mode shifts the window rather than resizing it when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView();
        setListener();
        initData();
    }

    private void initData() {
        leid = getIntent().getStringExtra("leid");
    }

    private void initView() {
        content = (EditText) findViewById(R.id.content);
        commit = (TextView) findViewById(R.id.commit);
        study_title_bar_back = (ImageView) findViewById(R.id.study_title_bar_back);
        pd = new ProgressDialog(this);
        pd.setMessage("正在提交，请稍候");

        //自动弹出键盘
        content.setFocusable(true);
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        // The keyboard request is posted 500 ms later on this thread's looper, so it runs after
        // onCreate has returned rather than during setup.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(content, 0);
            }
        }, 500);

    }

    private void setListener() {
        study_title_bar_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String contentStr = content.getText().toString();
                // Whitespace-only input counts as empty and nothing is sent; a non-empty entry is
                // sent untrimmed, with any leading or trailing spaces kept.
                if (contentStr == null || "".equals(contentStr.trim())) {
                    Toast.makeText(AddAskActivity.this, "不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    new StudyAsyncTask(getActivity(), AddAskActivity.this, Operation.addAsk).execute(new BaseParam[]{ParamsTools.getAddAskParam(leid, contentStr)});
                    pd.show();
                }
            }
        });
    }

    /**
     * The result object is not inspected; any finish is reported as success and the screen closes.
     */
    @Override
    public void onFinsh(BaseDTO baseDTO, Operation operation) {
        pd.dismiss();
        Toast.makeText(this, "提问成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * On failure the screen stays open with the typed text kept, so the user can submit again.
     */
    @Override
    public void onError(BaseDTO baseDTO, Operation operation) {
        pd.dismiss();
        Toast.makeText(this, "提问失败，请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
