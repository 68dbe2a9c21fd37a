/*
 * Read-only screen that lists completion status for a course. It follows the same pattern as
 * AssignCourseActivity: it reads the CourseInfo extra, creates a CourseCompleteStatusHandle wired
 * to uihandler, and loads right away. The handler passes a what == -1 CourseStatusRes to the
 * adapter. It reuses the assignment layout, hides the top-right image and never sets a result.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.courses;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.CourseInfo;
import com.eldero.stzx.bean.response.CourseStatusRes;
import com.eldero.stzx.handle.CourseCompleteStatusHandle;
import com.eldero.stzx.ui.adapter.CourseCompleteExpandAdapter;
import com.eldero.stzx.ui.mianactivity.BaseExpandableListActivity;
import com.eldero.stzx.utils.tools.SiTuTools;

/**
 * 课件详情
 */
public class CompleteCourseActivity extends BaseExpandableListActivity implements View.OnClickListener {
    private CourseCompleteExpandAdapter courseCompleteExpandAdapter;

    private TextView mTopTitle = null;
    private ImageView mTopBack = null;
    private ImageView mTopRight = null;
    private CourseInfo courseInfo;
    private CourseCompleteStatusHandle courseComplete;
    /**
     * Bound to the UI thread that creates the activity. Only what == -1 is handled, and its obj
     * must be a CourseStatusRes.
     */
    Handler uihandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    CourseStatusRes CourseStatusRes = (CourseStatusRes) msg.obj;
                    courseCompleteExpandAdapter.setCourseStatus(CourseStatusRes);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the assignment screen's layout, so the top-bar ids used in initTopView must exist
        // in it.
        setContentView(R.layout.activity_assign_course);
        courseInfo = (CourseInfo) getIntent().getSerializableExtra("CourseInfo");
        initTopView();
    }

    private void initTopView() {
        mTopTitle = (TextView) findViewById(R.id.top_title);
        mTopTitle.setText("完成详情");
        mTopBack = (ImageView) findViewById(R.id.top_back);
        mTopBack.setOnClickListener(this);
        mTopRight = (ImageView) findViewById(R.id.top_imageview_right);
        mTopRight.setBackgroundResource(R.drawable.ic_launcher);
        // Hidden and given no click listener, so top_back is the only case onClick can receive.
        mTopRight.setVisibility(View.GONE);
        courseCompleteExpandAdapter = new CourseCompleteExpandAdapter(this, null);
        getExpandableListView().setAdapter(courseCompleteExpandAdapter);
        courseComplete = new CourseCompleteStatusHandle(this, uihandler);
        courseComplete.initRequestData(courseInfo.getCourseId(), SiTuTools.getToken(), 100);
        // Called after initRequestData so the load uses the course id and token. A missing
        // "CourseInfo" extra fails at the line above.
        courseComplete.loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }
}
