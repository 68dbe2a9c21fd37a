/*
 * Shows a teacher's per-class breakdown of one homework in an expandable list, in one of three
 * modes read from the launching intent: "assign", "hand" or "mark". onCreate reads the homework id
 * and mode, sets up the title bar, then asks TeaHomeworkTreatDetailsHandle to load the data.
 * Results arrive as messages on mHandler, which builds the adapter and expands the first group.
 * The adapter reports a tapped student through the same handler, which opens HomeworkDetails;
 * coming back from it in mark mode, or from AssignHomework, reloads the list.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity.teacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.handle.TeaHomeworkTreatDetailsHandle;
import com.eldero.stzx.ui.adapter.HomeworkTreatDetailsExpandAdapter;
import com.eldero.stzx.ui.mianactivity.BaseExpandableListActivity;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity.HomeworkDetails;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.TeaHomeworkTreatDetailsInfo;
import com.eldero.stzx.ui.view.ExpandableListPageView;
import com.eldero.stzx.utils.tools.SiTuTools;

/***
 * 老师作业详情页面
 *
 */
public class HomeworkTreatDetails extends BaseExpandableListActivity implements View.OnClickListener {

    /**
     * Title bar views; only the assign branch of initView makes the right image visible.
     */
    private TextView mTopTitle = null;
    private ImageView mTopBack = null;
    private ImageView mTopRight = null;

    //详情页面信息实体
    private TeaHomeworkTreatDetailsInfo mTeaHomeworkTreatDetailsInfo = null;
    /**
     * Rebuilt on every successful load in showTreatDetailsList.
     */
    private HomeworkTreatDetailsExpandAdapter mTreatDetailsAdapter = null;

    //作业Id
    private String mHomeworkId = null;
    //跳转来页面的类型
    private String mDetailsType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_treate_details);

        // Both extras must be read before initView, which calls equals on mDetailsType, so the
        // launcher has to supply "GotoDetailsType".
        mHomeworkId = getIntent().getStringExtra("HomeworkId");
        mDetailsType = getIntent().getStringExtra("GotoDetailsType");

        //初始化控件
        initView();
        //获取详情页面数据
        getTreateDetailsInfo();
    }

    /***
     * 初始化控件
     */
    private void initView() {
        mTopTitle = (TextView) findViewById(R.id.top_title);
        mTopBack = (ImageView) findViewById(R.id.top_back);
        mTopBack.setOnClickListener(this);

        mTopRight = (ImageView) findViewById(R.id.top_imageview_right);
        // The launcher icon stays as the background unless the assign branch below replaces it;
        // the click listener is attached in every mode.
        mTopRight.setBackgroundResource(R.drawable.ic_launcher);
        mTopRight.setOnClickListener(this);
        // A mode other than the three checked here leaves the title text as the layout sets it.
        if (mDetailsType.equals("assign")) {
            mTopTitle.setText("分配详情");
            mTopRight.setVisibility(View.VISIBLE);
            mTopRight.setBackgroundResource(R.drawable.top_assign_img);
        } else if (mDetailsType.equals("hand")) {
            mTopTitle.setText("上缴详情");
        } else if (mDetailsType.equals("mark")) {
            mTopTitle.setText("批阅详情");
        }
    }

    /***
     * 获取详情页面数据
     */
    private void getTreateDetailsInfo() {
        String mUserId = SiTuTools.getUserId();
        String mToken = SiTuTools.getToken();
        // The handle gets mHandler and the activity's list view; mHandler treats message 412 as
        // the loaded info and 413 as a failure.
        TeaHomeworkTreatDetailsHandle mTeaHomeworkTreatDetailsHandle = new TeaHomeworkTreatDetailsHandle(HomeworkTreatDetails.this, mHandler);
        mTeaHomeworkTreatDetailsHandle.setElpv((ExpandableListPageView) getExpandableListView());
        // Each call builds a fresh handle and sends the same fixed arguments, so every reload
        // repeats the same request.
        mTeaHomeworkTreatDetailsHandle.loadData(409, mDetailsType, mUserId, mHomeworkId, mToken, "1", "10");
    }

    /***
     * 显示详情页面数据
     */
    private void showTreatDetailsList() {
        if (mTreatDetailsAdapter != null) {
            mTreatDetailsAdapter = null;
        }
        // A new adapter is built from the latest info on every load, and setListAdapter replaces
        // the one shown before.
        mTreatDetailsAdapter = new HomeworkTreatDetailsExpandAdapter(HomeworkTreatDetails.this, mTeaHomeworkTreatDetailsInfo, mHandler, mDetailsType);
        setListAdapter(mTreatDetailsAdapter);
        // Group 0 exists here because the handler only calls this method when getClassList() has
        // at least one entry.
        getExpandableListView().expandGroup(0);
    }

    /***
     * 事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            // Opens AssignHomework with request code 2, which onActivityResult answers with a
            // reload.
            case R.id.top_imageview_right:
                //布置
                Intent intent = new Intent(HomeworkTreatDetails.this, AssignHomework.class);
                Bundle bundle = new Bundle();
                bundle.putString("HomeworkId", mHomeworkId);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
                break;
        }
    }

    /***
     * 回调监听
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so a reload happens even when the other screen was cancelled.
        switch (requestCode) {
            // Request code 1 comes from opening HomeworkDetails in the handler; only in mark mode
            // does coming back from it reload the list.
            case 1:
                if (mDetailsType.equals("mark")) {
                    getTreateDetailsInfo();
                }
                break;
            case 2:
                //布置回调
                getTreateDetailsInfo();
                break;
        }
    }

    /*** * 消息监听
     *
     * */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressLint("ShowToast")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 412:
                    // The field is overwritten before the checks, so a null or empty result toasts
                    // and returns while the previously set adapter stays on screen.
                    mTeaHomeworkTreatDetailsInfo = (TeaHomeworkTreatDetailsInfo) msg.obj;
                    if (mTeaHomeworkTreatDetailsInfo == null) {
                        Toast.makeText(HomeworkTreatDetails.this, "暂无数据！", 1000).show();
                        return;
                    }
                    if (mTeaHomeworkTreatDetailsInfo.getClassList().size() == 0) {
                        Toast.makeText(HomeworkTreatDetails.this, "暂无数据！", 1000).show();
                        return;
                    }
                    showTreatDetailsList();
                    break;
                case 413:
                    Toast.makeText(HomeworkTreatDetails.this, "获取数据失败，请重试！！", 1000).show();
                    break;
                // The data bundle carries StudentId, isNeedMarkOrNot and isGoToDetail; getBoolean
                // defaults to false, so a missing isGoToDetail shows the "not assigned" toast.
                case 405:
                    Bundle bundles = msg.getData();
                    if (bundles != null) {
                        String id = bundles.getString("StudentId");
                        boolean isMarkOrNot = bundles.getBoolean("isNeedMarkOrNot");
                        boolean isGoTo = bundles.getBoolean("isGoToDetail");
                        if (isGoTo) {
                            Intent intent = new Intent(HomeworkTreatDetails.this, HomeworkDetails.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putString("HomeworkId", mHomeworkId);
                            mBundle.putString("StudentId", id);
                            mBundle.putBoolean("isNeedMarkOrNot", isMarkOrNot);
                            mBundle.putBoolean("isTeacherOrNot", true);
                            intent.putExtras(mBundle);
                            // Request code 1 matches the first case in onActivityResult.
                            startActivityForResult(intent, 1);
                        } else {
                            Toast.makeText(HomeworkTreatDetails.this, "此学生未分配作业！！", 1000).show();
                        }
                    }
                    break;
            }
        }
    };
}
