/*
 * Shows a teacher's or a student's homework in a grouped, expandable list, and lets the user
 * filter it by name. onCreate sets mUserType from the login status, then a HomeworkManagerHandle
 * loads the data and posts the outcome to mHandler. On success the handler stores the result,
 * builds the grouped adapter and attaches the search watcher. Typing swaps the grouped list for a
 * flat result list, which getSearchResult fills from the stored data. Clicks on items arrive back
 * through mHandler as messages 400–404 and open the matching detail screen; a student returning
 * from details triggers a reload.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.handle.HomeworkManagerHandle;
import com.eldero.stzx.ui.adapter.ArrayAdapter;
import com.eldero.stzx.ui.adapter.HomeworkManagerExpandAdapter;
import com.eldero.stzx.ui.adapter.HomeworkSearchAdapter;
import com.eldero.stzx.ui.mianactivity.BaseExpandableListActivity;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity.teacher.ClassHomeworkDetails;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity.teacher.HomeworkTreatDetails;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.StuHomeworkInfo;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.StuHomeworkItemInfo;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.StuHomeworkManagerInfo;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.TeaHomeworkInfo;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.TeaHomeworkItemInfo;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.TeaHomeworkManagerInfo;
import com.eldero.stzx.ui.view.ExpandableListPageView;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;

/**
 * 作业管理
 */
public class HomeworkManager extends BaseExpandableListActivity implements View.OnClickListener {
    private TextView mTopTitle = null; // 顶部标题滚动
    private ImageView mTopBack = null; // 顶部返回按钮
    private EditText mSearchContent = null; // 输入搜索内容
    private ImageView mDeleteImg = null; // “x”删除输入内容
    private ListView mSearchResList = null; // 搜索结果列表
    private HomeworkManagerExpandAdapter mHomeworkManagerExpandAdapter = null; // 二级菜单所有数据适配器
    /**
     * Starts as an empty object and is replaced by the handle's result in message 412; the search
     * methods read its groups directly.
     */
    private TeaHomeworkManagerInfo mTeaHomeworkManagerInfo = new TeaHomeworkManagerInfo(); // 教师端作业管理
    private StuHomeworkManagerInfo mStuHomeworkManagerInfo = new StuHomeworkManagerInfo(); // 学生端作业管理
    /**
     * Set once in onCreate; every branch in this class tests for exactly 0 or 1, so any other
     * value would make them do nothing.
     */
    private int mUserType = 0; // 用户类别：0表示老师；1表示学生

    /**
     * Reused across searches: getSearchResult clears and refills it, and showSearchResult wraps it
     * in a new adapter.
     */
    private ArrayList<TeaHomeworkItemInfo> mTeaSearchHwkList = new ArrayList<TeaHomeworkItemInfo>(); // 教师端部分搜索结果
    private ArrayList<StuHomeworkItemInfo> mStuSearchHwkList = new ArrayList<StuHomeworkItemInfo>(); // 学生端部分搜索结果
    private HomeworkSearchAdapter mHomeworkSearchAdapter = null; // 搜索结果适配器

    private ArrayAdapter<String> mAutoAdapter; // 搜索内容自动提示适配器

    /**
     * Receives both the load outcome from HomeworkManagerHandle and the item-click messages that
     * the two adapters post with this handler.
     */
    private Handler mHandler = new Handler() {
		@SuppressLint("ShowToast")
		@SuppressWarnings("unchecked")
		@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The result object in msg.obj is cast to the teacher or student type according to
                // mUserType, so the handle must have been loaded with the same user type.
                case 412:    
                	// 获取作业二级列表数据成功
                    if (mUserType == 0) {
                        mTeaHomeworkManagerInfo = (TeaHomeworkManagerInfo) msg.obj;
                        if (mTeaHomeworkManagerInfo != null) {
                            // The grouped list is shown even when the group list is empty; the
                            // toast below only adds a notice.
                            showHomeworkList();
                            // Registers a new TextWatcher on the search field each time data
                            // arrives.
                            autoSearchOperation();
                            if (mTeaHomeworkManagerInfo.getHomeworkList().size() == 0) {
                            	Toast.makeText(HomeworkManager.this, "暂无数据", 1000).show();
                            }
                        } else {
                            Toast.makeText(HomeworkManager.this, "暂无数据", 1000).show();
                        }
                    } else if (mUserType == 1) {
                        mStuHomeworkManagerInfo = (StuHomeworkManagerInfo) msg.obj;
                        if (mStuHomeworkManagerInfo != null) {
                            showHomeworkList();
                            autoSearchOperation();
                            if (mStuHomeworkManagerInfo.getHomeworkList().size() == 0) {
                            	Toast.makeText(HomeworkManager.this, "无相关数据！！", 1000).show();
                            }
                        } else {
                            Toast.makeText(HomeworkManager.this, "无相关数据！！", 1000).show();
                        }
                    }
                    break;
                    
				case 413:  
					// 获取数据失败
					Toast.makeText(HomeworkManager.this, "获取数据失败，请重试！！", 1000).show();
					break;
					
                // Reads the id under the message key "HomeWorkId" and forwards it as the extra
                // "HomeworkId"; the bundle must hold that key, or toString() on the missing value
                // throws.
                case 400: 
                	// 教师端班级作业详情界面
                	Bundle contentbundle = msg.getData();
                    if (null != contentbundle) {
                    	String homeworkId = contentbundle.get("HomeWorkId").toString();
                        Intent mClsIntent = new Intent(HomeworkManager.this, ClassHomeworkDetails.class);
                        mClsIntent.putExtra("HomeworkId", homeworkId);
                        startActivity(mClsIntent);
                    }
                    break;

                // All three codes share one path: the message code itself is not passed on, and
                // the target screen is chosen by the "GotoDetailsType" value in the bundle.
                case 401: 
                case 402:      
                case 403:    
                // 教师端作业处理界面跳转
               	    Bundle bundle = msg.getData();
                    if (null != bundle) {
                    	String homeworkId = bundle.get("HomeWorkId").toString();
                    	String type = bundle.get("GotoDetailsType").toString();
                    	gotoTreateDetailsPage(homeworkId, type);
                    }
                    break;
                    
                // Started with request code 0 so that onActivityResult reloads the list when the
                // student comes back.
                case 404: 
                // 学生端作业详情
                	Bundle stubundle = msg.getData();
                    if (null != stubundle) {
                        String homeworkId = stubundle.get("HomeWorkId").toString();
                        String stuStatus = stubundle.get("stuStatus").toString();
                        Intent intent = new Intent(HomeworkManager.this, HomeworkDetails.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("HomeworkId", homeworkId);
                        bundle1.putString("stuStatus", stuStatus);
                        // Tells HomeworkDetails that it is being opened in student mode.
                        bundle1.putBoolean("isTeacherOrNot", false);
                        intent.putExtras(bundle1);
                        startActivityForResult(intent, 0);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_manager);
        // 获取用户类别
        if (LoginSuccessInfo.getInstance().userStatus != null) {
            if (LoginSuccessInfo.getInstance().userStatus.equals("1")) {
                mUserType = 1;
            } else if (LoginSuccessInfo.getInstance().userStatus.equals("2")) {
                mUserType = 0;
            }
        }
        // Views must be bound before loading, because the success path in mHandler uses
        // mSearchContent and mSearchResList.
        initView();
        getHomeworkDataInfo(); // 获取作业管理数据
    }

    private void initView() {
        mTopTitle = (TextView) findViewById(R.id.top_title);
        mTopTitle.setText("作业管理");
        mTopBack = (ImageView) findViewById(R.id.top_back);
        mTopBack.setOnClickListener(this);
        mSearchContent = (EditText) findViewById(R.id.homework_manager_search_content);
        mDeleteImg = (ImageView) findViewById(R.id.homework_manager_search_delete_img);
        mDeleteImg.setOnClickListener(this);
        mSearchResList = (ListView) findViewById(R.id.homework_manager_search_result_list);
    }

    /**
     * 通过网络请求获取教师或者学生作业管理信息
     */
    private void getHomeworkDataInfo() {
        // Builds a new handle on every call, so each reload repeats the whole request with the
        // current user id and token.
        String mUserId = SiTuTools.getUserId();
        String mToken = SiTuTools.getToken();
        HomeworkManagerHandle mHomeworkManagerHandle = new HomeworkManagerHandle(HomeworkManager.this, mHandler);
        // The cast requires the layout's expandable list to be an ExpandableListPageView.
        mHomeworkManagerHandle.setElpv((ExpandableListPageView) getExpandableListView());
        // mUserType is passed so that the handle chooses the teacher or the student request and
        // result type.
        mHomeworkManagerHandle.loadData(mUserType, 409, mUserId, mToken, "1", "10");
    }

    /**
     * 教师端/学生端展示作业列表
     */
    private void showHomeworkList() {
        // A new adapter is built on each load, so the list always shows the latest stored info
        // object.
        if (mUserType == 0) {
            mHomeworkManagerExpandAdapter = new HomeworkManagerExpandAdapter(HomeworkManager.this, mTeaHomeworkManagerInfo, mHandler);
        } else if (mUserType == 1) {
            // The student overload takes an extra false flag, in the same way the student search
            // adapter does.
            mHomeworkManagerExpandAdapter = new HomeworkManagerExpandAdapter(HomeworkManager.this, mStuHomeworkManagerInfo, mHandler, false);
        }
        setListAdapter(mHomeworkManagerExpandAdapter);
        /* 默认展开第一组 */
        getExpandableListView().expandGroup(0);
    }

    /**
     * 教师端：根据type跳转到作业处理详情
     * 
     * @param homeworkId
     * @param gotoDetailsType
     */
    private void gotoTreateDetailsPage(String homeworkId, String gotoDetailsType) {
        Intent intent = new Intent(HomeworkManager.this, HomeworkTreatDetails.class);
        Bundle bundle1 = new Bundle();
        bundle1.putString("HomeworkId", homeworkId);
        bundle1.putString("GotoDetailsType", gotoDetailsType);
        intent.putExtras(bundle1);
        startActivity(intent);
    }

    // 单击事件监听器
    @Override
    public void onClick(View v) {
        // Clearing the search text also fires afterTextChanged with an empty string, which brings
        // the grouped list back.
        switch (v.getId()) {
        case R.id.top_back:
            finish();
            break;

        case R.id.homework_manager_search_delete_img:
            mSearchContent.setText("");
            break;

        default:
            break;
        }
    }

    /**
     * 从老师或者学生端班级作业列表获取数据
     * 
     * @return mAutoDataList
     */
    @SuppressWarnings("unused")
	private ArrayList<String> initSearchHomeworkData() {
        ArrayList<String> mAutoDataList = new ArrayList<String>();
        if (mUserType == 0) {
            for (int i = 0; i < mTeaHomeworkManagerInfo.getHomeworkList().size(); i++) {
                for (int j = 0; j < mTeaHomeworkManagerInfo.getHomeworkList().get(i).getHomeworkInfoList().size(); j++) {
                    mAutoDataList.add(mTeaHomeworkManagerInfo.getHomeworkList().get(i).getHomeworkInfoList().get(j).getHomeworkName());
                }
            }
        } else if (mUserType == 1) {
            for (int i = 0; i < mStuHomeworkManagerInfo.getHomeworkList().size(); i++) {
                for (int j = 0; j < mStuHomeworkManagerInfo.getHomeworkList().get(i).getHomeworkInfoList().size(); j++) {
                    mAutoDataList.add(mStuHomeworkManagerInfo.getHomeworkList().get(i).getHomeworkInfoList().get(j).getHomeworkName());
                }
            }
        }
        return mAutoDataList;
    }

    /**
     * 输入搜索内容时切换列表并显示搜索结果
     */
    private void autoSearchOperation() {
        mSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Only the final text is used; an empty field restores the grouped list, and any other
            // text hides it and rebuilds the results on each change.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    getExpandableListView().setVisibility(View.VISIBLE);
                    mSearchResList.setVisibility(View.GONE);
                } else {
                    getExpandableListView().setVisibility(View.GONE);
                    mSearchResList.setVisibility(View.VISIBLE);
                    getSearchResult();
                    showSearchResult();
                }
            }
        });
    }

    /**
     * 获取根据内容搜索结果，教师类型用教师的bean、学生用学生的bean
     */
    private void getSearchResult() {
        if (mUserType == 0) {
            // The list is cleared first so that results from the previous keystroke don't remain.
            if (mTeaSearchHwkList != null) {
                mTeaSearchHwkList.clear();
            }
            for (int i = 0; i < mTeaHomeworkManagerInfo.getHomeworkList().size(); i++) {
                for (int j = 0; j < mTeaHomeworkManagerInfo.getHomeworkList().get(i).getHomeworkInfoList().size(); j++) {
                    String mName = mTeaHomeworkManagerInfo.getHomeworkList().get(i).getHomeworkInfoList().get(j).getHomeworkName();
                    if (mName.contains(mSearchContent.getText().toString())) {
                        mTeaSearchHwkList.add(mTeaHomeworkManagerInfo.getHomeworkList().get(i).getHomeworkInfoList().get(j));
                    }
                }
            }
        } else if (mUserType == 1) {
            if (mStuSearchHwkList != null) {
                mStuSearchHwkList.clear();
            }
            for (int i = 0; i < mStuHomeworkManagerInfo.getHomeworkList().size(); i++) {
                for (int j = 0; j < mStuHomeworkManagerInfo.getHomeworkList().get(i).getHomeworkInfoList().size(); j++) {
                    String mName = mStuHomeworkManagerInfo.getHomeworkList().get(i).getHomeworkInfoList().get(j).getHomeworkName();
                    if (mName.contains(mSearchContent.getText().toString())) {
                        mStuSearchHwkList.add(mStuHomeworkManagerInfo.getHomeworkList().get(i).getHomeworkInfoList().get(j));
                    }
                }
            }
        }
    }

    /**
     * 搜索结果显示
     */
    private void showSearchResult() {
        if (mUserType == 0) {
            mHomeworkSearchAdapter = new HomeworkSearchAdapter(HomeworkManager.this, mTeaSearchHwkList, mHandler);
            mSearchResList.setAdapter(mHomeworkSearchAdapter);
        } else if (mUserType == 1) {
            mHomeworkSearchAdapter = new HomeworkSearchAdapter(HomeworkManager.this, mStuSearchHwkList, false, mHandler);
            mSearchResList.setAdapter(mHomeworkSearchAdapter);
        }
    }

    /*
     * 根据返回不同的结果进行不同的操作
     * 
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 (student details) is handled, and resultCode and data are ignored,
        // so any return from that screen triggers a full reload.
        switch (requestCode) {
            
            case 0: 
            // 重新加载最新数据
            	if (mUserType == 1) {
                	getHomeworkDataInfo();  // 获取作业管理数据
                }
                break;
        }
    }
}
