/*
 * Shows how a course's content is currently assigned, as an expandable list filled by a
 * CourseAssignStatusHandle. onCreate reads the CourseInfo extra, builds the views and the handle,
 * then starts the load. The handle posts the result to uihandler, which gives it to the adapter.
 * The top-right button opens AssignCourseDetailsActivity with the loaded status. When that screen
 * returns code 2, the list reloads and this screen's own result becomes 1 for its caller.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.courses;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.CourseInfo;
import com.eldero.stzx.bean.response.CourseStatusRes;
import com.eldero.stzx.handle.CourseAssignStatusHandle;
import com.eldero.stzx.ui.adapter.AssignCourseExpandAdapter;
import com.eldero.stzx.ui.mianactivity.BaseExpandableListActivity;
import com.eldero.stzx.utils.tools.SiTuTools;

/**
 * 课件详情
 */
public class AssignCourseActivity extends BaseExpandableListActivity implements View.OnClickListener {
    private AssignCourseExpandAdapter assignCourseExpandAdapter;

    private TextView mTopTitle = null;
    private ImageView mTopBack = null;
    private ImageView mTopRight = null;
    private CourseInfo courseInfo;
    private CourseAssignStatusHandle courseComplete;
    /**
     * Created with no Looper argument, so it is bound to the thread that builds the activity, the
     * UI thread. Only what == -1 is handled; its obj must be a CourseStatusRes, and any other code
     * is ignored.
     */
    Handler uihandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    CourseStatusRes CourseStatusRes = (CourseStatusRes) msg.obj;
                    assignCourseExpandAdapter.setCourseStatus(CourseStatusRes);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_course);
        courseInfo = (CourseInfo) getIntent().getSerializableExtra("CourseInfo");
        initTopView();
        // This must run after initTopView, because that method creates courseComplete and sets its
        // request data. Calling it earlier would hit a null handle.
        courseComplete.loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initTopView() {
        mTopTitle = (TextView) findViewById(R.id.top_title);
        mTopTitle.setText("分配详情");
        mTopBack = (ImageView) findViewById(R.id.top_back);
        mTopBack.setOnClickListener(this);
        mTopRight = (ImageView) findViewById(R.id.top_imageview_right);
        mTopRight.setBackgroundResource(R.drawable.top_assign_img);
        mTopRight.setVisibility(View.VISIBLE);
        mTopRight.setOnClickListener(this);
        assignCourseExpandAdapter = new AssignCourseExpandAdapter(this, null);
        getExpandableListView().setAdapter(assignCourseExpandAdapter);
        courseComplete = new CourseAssignStatusHandle(this, uihandler);
        // Requests use the course id from the launching intent and the stored token. A missing
        // "CourseInfo" extra fails here with NullPointerException.
        courseComplete.initRequestData(courseInfo.getCourseId(), SiTuTools.getToken(), 100);
    }

    /**
     * Result passed back on exit. It stays -1 unless an assignment succeeded in the detail screen,
     * in which case it becomes 1.
     */
    public int resultCode = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 2 counts, and requestCode is not checked. Leaving the detail screen
        // without assigning returns -1, so no reload happens.
        if (resultCode == 2) {
            this.resultCode = 1;
            courseComplete.loadData();
        }
    }

    @Override
    public void onBackPressed() {
        // Back-key and top-back exits both report the same resultCode, so the caller sees the same
        // outcome either way.
        setResult(resultCode);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                setResult(resultCode);
                finish();
                break;
            case R.id.top_imageview_right:
                Intent intent = new Intent(this, AssignCourseDetailsActivity.class);
                // Forwards the most recently loaded status so the detail screen can start from the
                // current assignment.
                intent.putExtra("CourseStatusRes", courseComplete.getCourseStatusRes());
                intent.putExtra("CourseInfo", courseInfo);
                startActivityForResult(intent, 2);
                break;
        }
    }

}
