/*
 * Shows a paged list of exams, loads it through an asynchronous study task, and opens a detail
 * screen for the tapped exam. onCreate wires the back button, the list and its pull handlers, then
 * requests the first load. getExamList starts the task, and onFinsh or onError receive its outcome
 * with this activity as listener. The result field holds the last response and gates load-more; it
 * is nulled while a next-page request is in flight. Pull handlers run their work after a
 * one-second delay.
 */
package com.eldero.stzx.ui.study.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.bean.ExamBean;
import com.eldero.stzx.dto.ExamInfo;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.param.BaseParam;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.common.XListView;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.study.exam.adapter.ExamAdapter;
import com.eldero.stzx.utils.tools.ParamsTools;

import java.util.ArrayList;
import java.util.Date;

public class ExamActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AsyncTaskListener {
    /**
     * 返回按钮
     */
    private ImageView top_back;
    /**
     * 试卷列表
     */
    private XListView lv_list;
    /**
     * 试卷列表数据
     */
    private ArrayList<ExamInfo> list = new ArrayList<ExamInfo>();
    // 封装适配器
    private ExamAdapter adapter;
    /**
     * 当前页
     */
    private int currentPage = 1;
    /**
     * 每页加载条数
     */
    private int pageCount = 10;
    /**
     * Last response stored by onFinsh; its last-page flag decides whether load-more fetches more,
     * and null means no response yet or a request pending.
     */
    private ExamBean result;
    /**
     * 提示
     */
    private TextView tv_hint;
    /**
     * Created on the main thread in field initialisation, so the delayed refresh and load-more
     * work runs on the UI thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);

        // 返回按钮
        top_back = (ImageView) findViewById(R.id.top_back);
        top_back.setOnClickListener(this);

        // 标题
        TextView top_title = (TextView) findViewById(R.id.top_title);
        top_title.setText(getResources().getString(R.string.exam_title));

        ImageView top_imageview_right = (ImageView) findViewById(R.id.top_imageview_right);
        top_imageview_right.setVisibility(View.INVISIBLE);


        lv_list = (XListView) findViewById(R.id.lv_list);
        // The adapter shares this same list instance, so onFinsh refills it in place and notifies
        // instead of creating a new adapter.
        adapter = new ExamAdapter(this, list);


        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(this);
        lv_list.setPullLoadEnable(true);
        lv_list.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Refresh keeps the current currentPage, so it fetches the same number of
                        // items already shown rather than resetting to the first page.
                        getExamList();
                        onLoad();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // With no stored response, load-more only stops the indicators; this also
                        // covers a request still pending after result was nulled below.
                        if (result == null) {
                            onLoad();
                        } else if (result.getLastPage().equals("0")) {
                            Toast.makeText(ExamActivity.this, "当前已为最后一页！！", Toast.LENGTH_SHORT).show();
                            onLoad();
                        } else {
                            if (result.getLastPage().equals("1")) {
                                // For "1", moving currentPage from 1 to 2 makes getExamList
                                // request 20 items; clearing result blocks further load-more until
                                // onFinsh stores the new response.
                                currentPage++;
                                result = null;
                                getExamList();
                                onLoad();
                            }
                        }
                    }
                }, 1000);
            }

            // Ends both pull indicators and stamps the refresh time; it is called right after a
            // request starts, not when the response arrives.
            private void onLoad() {
                lv_list.stopRefresh();
                lv_list.stopLoadMore();
                lv_list.setRefreshTime(new Date());
            }
        });


        tv_hint = (TextView) findViewById(R.id.tv_hint);

        getExamList();
    }

    /**
     * 获取试卷列表
     */
    private void getExamList() {
        lv_list.setRefreshTime(new Date());
        // The request always asks for page "1" with a size that grows with currentPage, e.g. 10 ×
        // 3 = 30, so each load returns everything shown so far.
        int pagelistcount = pageCount * currentPage;
        new StudyAsyncTask(this, this, Operation.getExamLists).execute(new BaseParam[]{ParamsTools.getExam("1", pagelistcount + "")});

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {

            case R.id.top_back:
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The click position is reduced by one before indexing list, so position 1 opens the first
        // exam.
        ExamInfo ei = list.get(arg2 - 1);
        Intent intent = new Intent(this, ExamDetailActivity.class);
        intent.putExtra("exam_id", ei.getExam_id());
        startActivity(intent);
    }

    @Override
    public void onFinsh(BaseDTO baseDTO, Operation operation) {
        // result is stored even when null; a null response leaves the list and hint unchanged.
        result = (ExamBean) baseDTO;
        if (result != null) {
            ArrayList<ExamInfo> examlist = result.getList();
            if ((examlist == null || examlist.size() == 0)) {
                tv_hint.setText("列表暂无数据");
                tv_hint.setVisibility(View.VISIBLE);
                lv_list.setVisibility(View.GONE);
            } else {
                tv_hint.setVisibility(View.GONE);
                lv_list.setVisibility(View.VISIBLE);
                // Clearing first matches the cumulative request, so entries already shown are
                // replaced rather than duplicated.
                list.clear();
                list.addAll(examlist);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(BaseDTO baseDTO, Operation operation) {
        // Any failure hides the list and shows the error text; result is left as it was, so after
        // a failed next-page load it stays null and load-more only stops the indicators.
        tv_hint.setText("获取试卷失败，请稍后再试");
        tv_hint.setVisibility(View.VISIBLE);
        lv_list.setVisibility(View.GONE);
    }


}
