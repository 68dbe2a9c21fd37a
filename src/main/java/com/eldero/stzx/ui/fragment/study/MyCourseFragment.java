/*
 * Lists the user's courses of one category, fetched once when the fragment's activity is created,
 * and opens a course when its row is tapped. onActivityCreated calls setType, initUI and
 * getMyCourseLists in that order: the type must be set before it is sent, and the views must exist
 * before the loading view is toggled. A subclass changes the category only by overriding setType.
 * The reply lands in onFinsh, which fills the adapter and attaches the shared empty_view footer
 * only when no course came back.
 */
package com.eldero.stzx.ui.fragment.study;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.MyCourse;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.MyCourseListsResult;
import com.eldero.stzx.ui.adapter.study.CourseDistributionAdapter;
import com.eldero.stzx.ui.fragment.SiTuBaseFragment;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;

public class MyCourseFragment extends SiTuBaseFragment implements
        AsyncTaskListener, AdapterView.OnItemClickListener {
    /**
     * Category sent with the list request; 1 unless a subclass overrides setType.
     */
    protected int type;
    private LayoutInflater inflater;
    private View loading_view;
    private ListView viewpager_listview;
    private View empty_view;
    private TextView empty_title;
    private CourseDistributionAdapter courseDistributionAdapter;
    private MyCourse myCourse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.listview_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setType();
        initUI();
        getMyCourseLists();
    }

    protected void setType() {
        type = 1;
    }

    /**
     * @Method initUI
     * @Description 初始化UI
     */
    private void initUI() {
        loading_view = findViewById(R.id.loading_view);
        viewpager_listview = (ListView) findViewById(R.id.viewpager_listview);
        setEmptyView();
        // Added before setAdapter and not selectable, so the footer never triggers onItemClick.
        viewpager_listview.addFooterView(empty_view, null, false);
        // The adapter also receives the ListView itself, not just the data.
        courseDistributionAdapter = new CourseDistributionAdapter(
                getActivity(), new ArrayList<MyCourse>(), viewpager_listview);
        viewpager_listview.setAdapter(courseDistributionAdapter);
        viewpager_listview.setOnItemClickListener(this);
    }

    /**
     * @Method setEmptyView
     * @Description 设置ListView列表为空时的数据
     *              返回值类型void
     */
    private void setEmptyView() {
        empty_view = inflater.inflate(R.layout.empty_view, null);
        empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
        empty_title.setText(R.string.no_any_course);
    }

    private void getMyCourseLists() {
        loading_view.setVisibility(View.VISIBLE);
        viewpager_listview.setVisibility(View.GONE);
        // type + "" turns the int into the string parameter, so 1 becomes "1".
        new StudyAsyncTask(getActivity(), this, Operation.MyCourseLists)
                .execute(ParamsTools.getMyCourseListsParam(type + "", "0", "20"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The course opens straight from the row's own fields, with no course-info request;
        // position matches the adapter index because the list has no header and the footer cannot
        // be clicked.
        myCourse = (MyCourse) courseDistributionAdapter.getItem(position);
        SiTuTools.viewCourse(getActivity(), myCourse.getName(),
                myCourse.getCoid(), myCourse.getMcid(), myCourse.getType());
    }

    /**
     * @Method onFinsh
     * @Description 下载完成后触发
     */
    @Override
    public void onFinsh(BaseDTO baseDTO, Operation operation) {
        // Replies that arrive after the fragment's view is gone are ignored.
        if (getView() != null) {
            switch (operation) {
            case MyCourseLists:
                MyCourseListsResult myCourseListsResult = (MyCourseListsResult) baseDTO;
                // A null result keeps the previous rows but still hides the loading view below.
                if (myCourseListsResult != null) {
                    courseDistributionAdapter.setMyCourseList(myCourseListsResult.getCourseList());
                    courseDistributionAdapter.notifyDataSetChanged();
                    // The footer count tracks whether empty_view is attached, so it is added at
                    // most once and removed only when present.
                    if (courseDistributionAdapter.isEmpty()) {
                        if (viewpager_listview.getFooterViewsCount() == 0) {
                            viewpager_listview.addFooterView(empty_view, null,
                                    false);
                        }
                    } else {
                        if (viewpager_listview.getFooterViewsCount() > 0) {
                            viewpager_listview.removeFooterView(empty_view);
                        }
                    }
                }
                loading_view.setVisibility(View.GONE);
                viewpager_listview.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
        }
    }

    /**
     * @Method onError
     * @Description 下载失败触发
     */
    @Override
    public void onError(BaseDTO baseDTO, Operation operation) {
        // Only the list request shows the list again; any other operation is ignored.
        if (getView() != null) {
            switch (operation) {
            case MyCourseLists:
                loading_view.setVisibility(View.GONE);
                viewpager_listview.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
        }
    }
}
