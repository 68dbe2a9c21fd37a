/*
 * Profile screen for the user whose id arrives as the "userId" extra. On start it sends a PerInfo
 * StudyAsyncTask and, without waiting for it, looks the user's JID up in the XMPP contacts to set
 * one action button. If the lookup finds nothing the button offers to add a friend; otherwise it
 * opens a chat. The async result comes back to onFinsh, which fills the name, alias, avatar,
 * signature and location views from the returned entries, while onError only shows a toast.
 */
package com.eldero.stzx.ui.study.innerclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.UserInfo;
import com.eldero.stzx.dto.param.BaseParam;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.PerInfoResult;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.contacts.ChatActivity;
import com.eldero.stzx.utils.ImageManagerUtils;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.xmpp.manager.ContacterManager;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import java.util.ArrayList;

public class CourseMemberActivity extends BaseActivity implements AsyncTaskListener {

    private ImageView study_title_bar_back;
    private ImageView avatar;
    private TextView realname;
    private TextView aliasname;
    private TextView location;
    private TextView signature;
    private String userId;
    private Button button;

    /**
     * Views are bound before data loading, since initData sets the text and click handler on the
     * button found in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursemember);
        initView();
        setListener();
        initData();
    }

    private void initData() {
        userId = getIntent().getStringExtra("userId");
        // The profile request runs in the background; the contact lookup below proceeds at once
        // and does not depend on its result.
        new StudyAsyncTask(getActivity(), this, Operation.PerInfo).execute(new BaseParam[]{ParamsTools.getPerInfoParam(userId)});

        //查看用户是否为好友
        final String toJid = StringUtil.getJidByName(userId);
        User other_user = ContacterManager.getByUserJid(toJid, XmppConnectionManager.getInstance().getConnection());
        // The button is shown in both branches. Only its label and action are chosen here.
        button.setVisibility(View.VISIBLE);
        // A null result from the contact lookup selects the add-friend branch; any user object
        // selects the chat branch.
        if (other_user == null) {
            System.out.println("1111111111111");
            button.setText("添加好友");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    //TODO 添加好友，处理对方回馈（接受/拒绝）
                    Toast.makeText(CourseMemberActivity.this, "发出好友添加申请，还没做", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            System.out.println("2222222222222");
            button.setText("发起聊天");
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // ChatActivity receives the peer JID as "to", "singlechat" as the chat type
                    // and an empty string as "bitmap".
                    Intent intent = new Intent(CourseMemberActivity.this, ChatActivity.class);
                    intent.putExtra("to", toJid);
                    intent.putExtra("isGroupChat", "singlechat");
                    intent.putExtra("bitmap", "");
                    startActivity(intent);
                }
            });
        }
    }

    private void initView() {
        study_title_bar_back = (ImageView) findViewById(R.id.study_title_bar_back);
        avatar = (ImageView) findViewById(R.id.avatar);
        realname = (TextView) findViewById(R.id.realname);
        aliasname = (TextView) findViewById(R.id.aliasname);
        location = (TextView) findViewById(R.id.location);
        signature = (TextView) findViewById(R.id.signature);
        button = (Button) findViewById(R.id.button);
    }

    private void setListener() {
        study_title_bar_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * Each returned UserInfo is matched on its infoId. Recognized ids fill the matching view,
     * while "sex" and unknown ids change nothing. A repeated id overwrites the earlier value, so
     * an entry with infoId "location" and content X sets the location text to X.
     */
    @Override
    public void onFinsh(BaseDTO baseDTO, Operation operation) {
        Toast.makeText(this, "获取个人信息成功", Toast.LENGTH_SHORT).show();
        // The cast relies on this listener receiving only PerInfo results; initData starts the
        // only task this activity runs.
        PerInfoResult perInfoResult = (PerInfoResult) baseDTO;
        ArrayList<UserInfo> list = (ArrayList) perInfoResult.getInfoList();
        for (int i = 0; i < list.size(); i++) {
            UserInfo ui = list.get(i);
            String infoId = ui.getInfoId();
            if (infoId.equals("realname")) {
                realname.setText(ui.getContent());
            } else if (infoId.equals("aliasname")) {
                aliasname.setText(ui.getContent());
            } else if (infoId.equals("avatar")) {
                // The avatar entry's content is passed to the shared image loader as the image URI
                // to display in the avatar view.
                ImageManagerUtils.imageLoader.displayImage(ui.getContent(), avatar);
            } else if (infoId.equals("sex")) {
            } else if (infoId.equals("signature")) {
                signature.setText(ui.getContent());
            } else if (infoId.equals("location")) {
                location.setText(ui.getContent());
            }
        }

    }

    @Override
    public void onError(BaseDTO baseDTO, Operation operation) {
        // Profile fields keep their layout defaults on failure. The contact button was already set
        // up in initData, so it still works.
        Toast.makeText(this, "获取个人信息失败，请稍后再试", Toast.LENGTH_SHORT).show();

    }
}
