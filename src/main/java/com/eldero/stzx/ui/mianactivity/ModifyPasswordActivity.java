/*
 * Collects a new password twice, checks its length, digit rule and match, then sends it with the
 * verification code passed in the launch extras. The "flag" extra picks the path: true uses
 * ModifyPwdHandle with the current login token, false uses SetPwdHandle with the "userId" extra.
 * Both handles report to the same handler, which shows the success toast and closes the screen.
 */
package com.eldero.stzx.ui.mianactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.handle.ModifyPwdHandle;
import com.eldero.stzx.handle.SetPwdHandle;
import com.eldero.stzx.ui.view.ClearEditText;
import com.eldero.stzx.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 找回密码及修改密码第二步
 */
public class ModifyPasswordActivity extends BaseActivity implements
        View.OnClickListener {
    private ClearEditText cet_pwd;
    private ClearEditText cet_pwd_again;
    private Button btn_send;
    /**
     * Read from the launch extras, defaulting to false. Only the handle it selects is created, so
     * the other stays null.
     */
    private boolean flag = false;
    private ModifyPwdHandle modifyPwdHandle;
    private SetPwdHandle setPwdHandle;
    private String pwd_again;
    private String code;
    private String pwd;
    private String userId;
    /**
     * Success (what 0 from SetPwdHandle, what 1 from ModifyPwdHandle) closes the screen with the
     * success toast; only what == 1 stores the new password locally. Errors were already shown by
     * the handle.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any what other than 0 or 1 is ignored, and the screen stays open.
            if (msg.what != 0 && msg.what != 1) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Only the ModifyPwdHandle reply updates the stored "password" preference and
                    // the encrypted "PassWord" that MainActivity's auto-login reads.
                    preferences.edit().putString("password", pwd).commit();
                    MyApp.getInstance().saveStringEncrypt("PassWord", pwd);
                    break;
            }
            ToastUtil.showMyToast(
                    getString(R.string.modify_pwd_success),
                    ModifyPasswordActivity.this);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Bundle bundle = getIntent().getExtras();
        flag = bundle.getBoolean("flag");
        code = bundle.getString("code");
        if (flag) {
            tv_title.setText(getResources().getString(
                    R.string.check_pwd_title));
            modifyPwdHandle = new ModifyPwdHandle(this, handler);
        } else {
            tv_title.setText(getResources().getString(R.string.modify_title));
            userId = bundle.getString("userId");
            setPwdHandle = new SetPwdHandle(this, handler);
        }
        cet_pwd = (ClearEditText) findViewById(R.id.cet_pwd);
        cet_pwd_again = (ClearEditText) findViewById(R.id.cet_pwd_again);
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.iv_lose_back:
                finish();
                break;
            case R.id.btn_send:
                // Both entries are trimmed, so surrounding spaces never count toward the length
                // rules.
                pwd = cet_pwd.getText().toString().trim();
                pwd_again = cet_pwd_again.getText().toString().trim();
                //判断密码长度、格式，重复输入是否一致
                if (pwd.length() < 6 ||
                        pwd.length() > 16 || (isNumber(pwd) && pwd.length() < 9)) {
                    ToastUtil.showMyToast(
                            getString(R.string.modify_pwd_error),
                            ModifyPasswordActivity.this);
                    return;
                } else if (!pwd.equals(pwd_again)){
                    ToastUtil.showMyToast(
                            getString(R.string.modify_pwd_again_error),
                            ModifyPasswordActivity.this);
                    return;
                }
                if (flag) {
                    // Both branches call setAdd("serverAddressInternal") before the request is
                    // made.
                    MyApp.getInstance().setAdd("serverAddressInternal");
                    modifyPwdHandle.initListParm(pwd, code,
                            LoginSuccessInfo.getInstance().token);
                } else {
                    MyApp.getInstance().setAdd("serverAddressInternal");
                    setPwdHandle.initListParm(userId, pwd, code);
                }
                break;
        }
    }

    /**
     * 验证是否为纯数字
     *
     * @param str
     * @return true/false
     */
    public boolean isNumber(String str) {
        Pattern p1 = Pattern.compile("[0-9]*");
        Matcher m = p1.matcher(str);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

}
