/*
 * Lets the user choose who a course is assigned to, starting from the status passed in by
 * AssignCourseActivity. The adapter is filled from the "CourseStatusRes" extra. The top-right
 * button calls the adapter's choiceAll, reset calls reSetData, and yes sends the chosen and
 * unchosen sets through CourseAssignHandle. When the handle posts message 3, the screen returns
 * result 2 and closes, which makes the caller reload.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.courses;

import android.app.ExpandableListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.CourseInfo;
import com.eldero.stzx.bean.response.CourseStatusRes;
import com.eldero.stzx.handle.CourseAssignHandle;
import com.eldero.stzx.ui.adapter.AssignCourseDetailExpandAdapter;
import com.eldero.stzx.utils.tools.SiTuTools;

/**
 * Extends the platform ExpandableListActivity directly, unlike its sibling screens that extend
 * BaseExpandableListActivity.
 */
public class AssignCourseDetailsActivity extends ExpandableListActivity implements View.OnClickListener {
    private AssignCourseDetailExpandAdapter assignCourseDetailExpandAdapter;

    private TextView mTopTitle = null;
    private ImageView mTopBack = null;
    private ImageView mTopRight = null;
    private CourseInfo courseInfo;
    private CourseStatusRes courseStatusRes;
    private CourseAssignHandle courseAssignHandle;

    /**
     * Only what == 3 is handled; other messages are ignored. The result is set before finish so
     * the caller receives 2. The toast still shows after finish because it is queued with the
     * activity context.
     */
    Handler assignuihandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    resultCode = 2;
                    setResult(resultCode);
                    finish();
                    Toast.makeText(AssignCourseDetailsActivity.this, "分配成功", Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_course_details);
        courseInfo = (CourseInfo) getIntent().getSerializableExtra("CourseInfo");
        initTopView();
    }

    private void initTopView() {
        mTopTitle = (TextView) findViewById(R.id.top_title);
        mTopTitle.setText("分配/重新分配");
        mTopBack = (ImageView) findViewById(R.id.top_back);
        mTopBack.setOnClickListener(this);
        mTopRight = (ImageView) findViewById(R.id.top_imageview_right);
        mTopRight.setBackgroundResource(R.drawable.top_allselected_img);
        mTopRight.setVisibility(View.VISIBLE);
        mTopRight.setOnClickListener(this);
        assignCourseDetailExpandAdapter = new AssignCourseDetailExpandAdapter(this, null);
        getExpandableListView().setAdapter(assignCourseDetailExpandAdapter);
        // The status is read from the intent here, not loaded again, so the list reflects what the
        // calling screen last loaded.
        courseStatusRes = (CourseStatusRes) getIntent().getSerializableExtra("CourseStatusRes");
        assignCourseDetailExpandAdapter.setCourseStatus(courseStatusRes);
        courseAssignHandle = new CourseAssignHandle(this, assignuihandler);
        // Base request data is the stored token, the course id, the stored user id and an empty
        // fourth argument.
        courseAssignHandle.initBaseData(SiTuTools.getToken(), courseInfo.getCourseId(), SiTuTools.getUserId(), "");
    }

    /**
     * Stays -1 unless the assignment succeeds. Leaving by back or top-back without assigning
     * therefore returns -1, and the calling screen does not reload.
     */
    public int resultCode = -1;

    @Override
    public void onBackPressed() {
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
                assignCourseDetailExpandAdapter.choiceAll();
                break;
        }
    }

    /**
     * The View parameter gives reset and yes the signature required for layout onClick handlers.
     */
    public void reset(View view) {
        assignCourseDetailExpandAdapter.reSetData();
    }

    public void yes(View view) {
        // Both the selected and the unselected entries are sent, so the request can cover
        // additions and removals.
        courseAssignHandle.requestAssignCourse(assignCourseDetailExpandAdapter.getChoice()
                , assignCourseDetailExpandAdapter.getunChoice());
    }
}
