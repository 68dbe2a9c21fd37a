/*
 * Shows the user's learning record as a list, reloads it from the server on every resume, and lets
 * the user open, delete or clear entries. onActivityCreated builds the views through initUI, and
 * onResume then calls loadData, which hides the list behind a loading view and starts a
 * StudyAsyncTask. onFinsh and onError receive the reply for either request. A shared empty_view
 * footer stands in for an empty list and is added or removed so that at most one copy is attached.
 * Tapping a row stores the course in myCourse and asks for its course info, and that reply opens
 * the course.
 */
package com.eldero.stzx.ui.fragment.study;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.Course;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.CourseInfoResult;
import com.eldero.stzx.dto.result.ElearningRecord;
import com.eldero.stzx.ui.adapter.study.LearningRecordAdapter;
import com.eldero.stzx.ui.fragment.SiTuBaseFragment;
import com.eldero.stzx.ui.widget.dialog.AlertButtonDialog;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;

/**
 * @Name LearningRecordFragment.java
 * @Description 学习记录
 */
public class LearningRecordFragment extends SiTuBaseFragment implements
        View.OnClickListener, AsyncTaskListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Kept for setEmptyView, which runs in onActivityCreated after onCreateView has returned.
     */
    private LayoutInflater inflater;
    private ImageButton back_button;
    private ImageButton clear_button;
    private View loading_view;
    private ListView learning_record_listview;
    private View empty_view;
    private TextView empty_title;
    private LearningRecordAdapter learning_record_adapter;
    /**
     * Course tapped last; the getCourseInfo reply reads its name and ids, so a second tap before
     * the reply arrives replaces it.
     */
    private Course myCourse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.learning_record_frament_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from a course; initUI has
        // already run in onActivityCreated, so the views exist here.
        loadData();
    }

    /**
     * @Method loadData
     * @Description 下载学习记录
     */
    private void loadData() {
        loading_view.setVisibility(View.VISIBLE);
        learning_record_listview.setVisibility(View.GONE);
        // The reply comes back through onFinsh or onError tagged with
        // Operation.getElearningRecord.
        new StudyAsyncTask(getActivity(), this, Operation.getElearningRecord)
                .execute(ParamsTools.getElearningRecordParam("0", "20"));
    }

    /**
     * @Method initUI
     * @Description 初始化UI
     */
    private void initUI() {
        back_button = (ImageButton) findViewById(R.id.back_button);
        back_button.setOnClickListener(this);
        clear_button = (ImageButton) findViewById(R.id.clear_button);
        clear_button.setOnClickListener(this);
        loading_view = findViewById(R.id.loading_view);
        learning_record_listview = (ListView) findViewById(R.id.learning_record_listview);
        setEmptyView();
        // The footer is added before setAdapter and with isSelectable false, so tapping it never
        // fires onItemClick, and row positions keep matching adapter indices because there is no
        // header.
        learning_record_listview.addFooterView(empty_view, null, false);
        // Starts with an empty list; the real records are set in onFinsh.
        learning_record_adapter = new LearningRecordAdapter(getActivity(),
                new ArrayList<Course>(), true);
        learning_record_listview.setAdapter(learning_record_adapter);
        learning_record_listview.setOnItemClickListener(this);
        learning_record_listview.setOnItemLongClickListener(this);
    }

    private void setEmptyView() {
        empty_view = inflater.inflate(R.layout.empty_view, null);
        empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
        empty_title.setText(R.string.no_study_record);
    }

    /**
     * @Method onClick
     * @Description 单击事件
     * @param arg0 返回值类型void
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        case R.id.back_button:
            backFragment();
            break;
        case R.id.clear_button:
            final AlertButtonDialog dialog = new AlertButtonDialog(
                    getActivity(), getString(R.string.clear_learning_record));
            dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

                @Override
                public void onClick() {
                    dialog.dismiss();
                    // Only the adapter's list is emptied and no request is sent here; the next
                    // resume loads the list from the server again.
                    learning_record_adapter.getDataList().clear();
                    // The footer count works as a flag for whether empty_view is attached, since
                    // it is the only footer this code adds.
                    if (learning_record_listview.getFooterViewsCount() == 0) {
                        learning_record_listview.addFooterView(empty_view, null,
                                false);
                    }
                    learning_record_adapter.notifyDataSetChanged();
                }
            });
            dialog.show();
            break;
        default:
            break;
        }
    }

    @Override
    protected boolean onBackPressed() {
        backFragment();
        return true;
    }

    /**
     * @Method onItemClick
     * @Description Item点击事件
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        myCourse = (Course) learning_record_adapter.getItem(position);
        new StudyAsyncTask(getActivity(), this, Operation.getCourseInfo)
                .execute(ParamsTools.getCourseInfoParam(myCourse.getLeid()));
    }

    /**
     * @Method onItemLongClick
     * @Description Item长安点击事件
     * @param parent
     * @param view
     * @param position
     * @param id
     * @return 返回值类型boolean
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            final int position, long id) {
        Course course = (Course) learning_record_adapter.getItem(position);
        String content = getString(R.string.delete_learning_record);
        final AlertButtonDialog dialog = new AlertButtonDialog(getActivity(),
                String.format(content, course.getCourseName()));
        dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

            @Override
            public void onClick() {
                dialog.dismiss();
                // position was captured when the long click happened and indexes the adapter list
                // directly; as with clearing, only the local list changes.
                learning_record_adapter.getDataList().remove(position);
                // The footer is added only once the last row is gone; for example, deleting the
                // single remaining record makes isEmpty true while the count is 0, so empty_view
                // is attached.
                if (learning_record_adapter.isEmpty() && learning_record_listview.getFooterViewsCount() == 0) {
                    learning_record_listview.addFooterView(empty_view, null, false);
                }
                learning_record_adapter.notifyDataSetChanged();
            }
        });
        dialog.show();
        return true;
    }

    /**
     * @Method onFinsh
     * @Description 请求完成后触发
     */
    @Override
    public void onFinsh(BaseDTO baseDTO, Operation operation) {
        // Replies that arrive while the fragment is not resumed are dropped; the next onResume
        // starts a fresh load, which hides the list again anyway.
        if (isResumed()) {
            switch (operation) {
            case getElearningRecord:
                ElearningRecord elearningRecord = (ElearningRecord) baseDTO;
                // A null result leaves the old rows in place but still falls through to hide the
                // loading view.
                if (elearningRecord != null) {
                    learning_record_adapter
                            .setDataList(elearningRecord.getRecordList());
                    // Attach the empty footer for an empty result and detach it otherwise,
                    // checking the count so it is never added twice or removed when absent.
                    if (learning_record_adapter.isEmpty()) {
                        if (learning_record_listview.getFooterViewsCount() == 0) {
                            learning_record_listview.addFooterView(empty_view,
                                    null, false);
                        }
                    } else {
                        if (learning_record_listview.getFooterViewsCount() > 0) {
                            learning_record_listview.removeFooterView(empty_view);
                        }
                    }
                    learning_record_adapter.notifyDataSetChanged();
                }
                loading_view.setVisibility(View.GONE);
                learning_record_listview.setVisibility(View.VISIBLE);
                break;
            case getCourseInfo:
                CourseInfoResult courseInfoResult = (CourseInfoResult) baseDTO;
                // Name and ids come from the row tapped in onItemClick; the reply supplies only
                // the course type.
                SiTuTools.viewCourse(getActivity(), myCourse.getCourseName(), myCourse.getCoid(), myCourse.getMcid(), courseInfoResult.getType());
                break;
            default:
                break;
            }
        }
    }

    /**
     * @Method onError
     * @Description 请求失败触发
     */
    @Override
    public void onError(BaseDTO baseDTO, Operation operation) {
        if (isResumed()) {
            switch (operation) {
            // Only the record request shows the list again; a failed course-info request shows
            // nothing.
            case getElearningRecord:
                loading_view.setVisibility(View.GONE);
                learning_record_listview.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
        }
    }
}
