/*
 * Lists the user's courses in groups in an expandable list and opens a course's detail screen from
 * the list or from a name search. CourseListHandle loads the data and posts it to mHandler as
 * message -1, which builds or refreshes the adapter; message 0 carries a CourseInfo to open.
 * Typing in the search box swaps the grouped list for a flat list of courses whose name contains
 * the text, and clearing the box swaps it back. Each search fills the same searchCourseInfoList,
 * which the search adapter and the item click listener both read.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.courses;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.CourseInfo;
import com.eldero.stzx.bean.CourseInfoList;
import com.eldero.stzx.bean.response.CourseListRes;
import com.eldero.stzx.handle.CourseListHandle;
import com.eldero.stzx.ui.adapter.ArrayAdapter;
import com.eldero.stzx.ui.adapter.CourseListExpandAdapter;
import com.eldero.stzx.ui.adapter.SearchCourseListViewAdapter;
import com.eldero.stzx.ui.mianactivity.BaseExpandableListActivity;
import com.eldero.stzx.ui.view.ExpandableListPageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 名 称：CourseListActivity
 * 类 描 述： 课程 列表
 */
public class CourseListActivity extends BaseExpandableListActivity implements View.OnClickListener {

    private TextView mTopTitle = null;//title
    private ImageView mTopBack = null;//返回
    private EditText course_search_content = null;//搜索框
    private ImageView course_delete_img = null;//清空搜索框按钮
    private CourseListExpandAdapter courseListExpandAdapter = null;//课程列表数据适配器
    private CourseListHandle handle;
    /**
     * Rebuilt from every course name each time a list result arrives.
     */
    private ArrayAdapter<String> autoAdapter;

    private ExpandableListView listview;//父布局
    private ListView searchListview;//子布局
    private SearchCourseListViewAdapter searchListviewAdapter;//搜索数据适配器
    /**
     * The same list instance is cleared and refilled by every call to searchCousreList, so the
     * search adapter's data changes whenever that method runs.
     */
    private List<CourseInfo> searchCourseInfoList = new ArrayList<CourseInfo>();

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // The load result: it refreshes the grouped list, then rebuilds the name list from
                // the adapter just set.
                case -1:
                    CourseListRes courseListRes = (CourseListRes) message.obj;
                    showCourseList(courseListRes.getCourseList());
                    List<String> _dates = initSearchDate();
                    autoAdapter = new ArrayAdapter<String>(CourseListActivity.this, R.layout.auto_search, R.id.auto_search_txt, _dates);
                    // A toast appears when no course names exist, including the null returned when
                    // the adapter has no course list.
                    if (_dates == null || _dates.size() == 0) {
                        Toast.makeText(CourseListActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 0:// 跳转到课程详情
                    CourseInfo courseInfo = (CourseInfo) message.obj;
                    gotoCourseDetailsPage(courseInfo);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_list);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws rows on return from another screen, for example after a course's detail page
        // changed its state.
        if (courseListExpandAdapter != null) {
            courseListExpandAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        mTopTitle = (TextView) findViewById(R.id.top_title);
        mTopTitle.setText("课程管理");

        mTopBack = (ImageView) findViewById(R.id.top_back);
        mTopBack.setOnClickListener(this);
        listview = getExpandableListView();
        searchListview = (ListView) findViewById(R.id.course_list_search_listview);
        course_search_content = (EditText) findViewById(R.id.course_search_content);
        course_delete_img = (ImageView) findViewById(R.id.course_manager_search_delete_img);
        course_delete_img.setOnClickListener(this);
        initAutoSearch();
    }

    private void initData() {
        handle = new CourseListHandle(this, mHandler);
        handle.loadData();
    }

    /**
     * 显示课程列表
     */
    private void showCourseList(List<CourseInfoList> courseList) {
        // The first result creates the adapter, makes the handle its listener, hands the handle
        // the list view (which must be an ExpandableListPageView or the cast fails) and opens the
        // first group. Later results only replace the data.
        if (courseListExpandAdapter == null) {
            courseListExpandAdapter = new CourseListExpandAdapter(this, courseList);
            courseListExpandAdapter.setListener(handle);
            setListAdapter(courseListExpandAdapter);
            handle.setElpv((ExpandableListPageView) getExpandableListView(), courseListExpandAdapter);
            getExpandableListView().expandGroup(0);
        } else {
            courseListExpandAdapter.setData(courseList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back: // 返回，返回上一界面
                finish();
                break;
            case R.id.course_manager_search_delete_img:
                // Emptying the box fires afterTextChanged with empty text, which restores the
                // grouped list.
                course_search_content.setText("");
                break;
        }
    }
    

    private void gotoCourseDetailsPage(CourseInfo courseInfo) {
        Intent intent = new Intent(this, CourseDetailActivity.class);
        intent.putExtra("CourseInfo", courseInfo);
        startActivity(intent);
    }

    /**
     * 下拉搜索框
     */
    private void initAutoSearch() {

        course_search_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                //切换父子布局
                if (s.toString().length() == 0) {
                    searchListview.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                } else {
                    searchListview.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    searchListviewAdapter = new SearchCourseListViewAdapter(CourseListActivity.this, searchCousreList(), handle.getProgressBars());
                    searchListview.setAdapter(searchListviewAdapter);
                    // Focus is removed after each change.
                    course_search_content.clearFocus();
                }
            }
        });

        searchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The filter is run again so that position indexes the list currently shown.
                gotoCourseDetailsPage(searchCousreList().get(position));
            }
        });


    }

    /**
     * 课程名称包含输入框中的内容时,返回对应的对象集合
     */
    private List<CourseInfo> searchCousreList() {
        // Before the first load finishes there is no adapter, so the search returns an empty list.
        searchCourseInfoList.clear();
        // 列表数据尚未加载
        if (courseListExpandAdapter == null) {
            return searchCourseInfoList;
        }
        List<CourseInfoList> courseList = courseListExpandAdapter.getCourseList();
        if (courseList != null) {
            for (CourseInfoList courseInfoList : courseList) {
                for (CourseInfo courseInfo : courseInfoList.getCourseInfoList()) {
                    //判断集合中的对象章节名称 是否含有输入框中的内容
                    if (courseInfo.getCourseName().contains(course_search_content.getText().toString())) {
                        searchCourseInfoList.add(courseInfo);
                    }
                }
            }
        }
        return searchCourseInfoList;
    }

    /**
     * 获取章节名称集合，用以自动匹配搜索功能
     */
    private List<String> initSearchDate() {
        // Flattens the course names in group order. The result is null when the adapter holds no
        // course list; this method relies on showCourseList having created the adapter first.
        List<String> searchList = new ArrayList<String>();
        List<CourseInfoList> courseList = courseListExpandAdapter.getCourseList();
        if (courseList == null) {
            searchList = null;
        } else {
            for (CourseInfoList courseInfoList : courseList) {
                for (CourseInfo courseInfo : courseInfoList.getCourseInfoList()) {
                    searchList.add(courseInfo.getCourseName());
                }
            }
        }
        return searchList;
    }
}
