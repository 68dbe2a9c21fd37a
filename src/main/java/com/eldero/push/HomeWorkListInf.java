/*
 * Screen showing homework notices grouped by time, with a main paged list and a detail view for
 * one tapped time group. onCreate wraps the layout in a ViewContainer, shows loading and requests
 * page currentPage; StudyAsyncTask reports back through onFinsh or onError. A main-list result is
 * stored in beanTemp, rendered, and serialized under "homeWorkMainList". Tapping a time row
 * requests that time's works, renders them expanded and switches showMainList off. The back
 * button, container_back and the hardware back key then restore the main list from the serialized
 * copy, while onDestroy deletes that copy.
 */
package com.eldero.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.push.adapter.HomeNotificationItemOne;
import com.eldero.push.adapter.HomeNotificationItemThree;
import com.eldero.push.adapter.HomeNotificationItemTwo;
import com.eldero.push.adapter.HomeWorkListInfAdapter;
import com.eldero.push.adapter.Item;
import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.bean.WorkNoticeListBean;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.common.XListView;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.view.ViewContainer;
import com.eldero.stzx.utils.DateUtlis;
import com.eldero.stzx.utils.SerializeUtils;
import com.eldero.stzx.utils.ToastUtil;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类描述：作业推送列表详情页面
 */

public class HomeWorkListInf extends BaseActivity implements AsyncTaskListener, XListView.IXListViewListener {
    /**
     * Request code used to start FilterSubject and matched again in onActivityResult.
     */
    public static final int REQUEST_FILTER = 1;
    private TextView homework_list_inf_layout_back_tv;
    private String noticeName;
    private String noticeType = null;
    private TextView homework_list_inf_layout_filter = null;
    private XListView homework_list_inf_layout_lv = null;

    /**
     * Key under which the main layout is registered in the ViewContainer.
     */
    private final String KEY_CUSTOM = "main";
    private ViewContainer vc = null;
    /**
     * One-based page number sent by initData; onRefresh resets it to 1, and onLoadMore increments
     * it when the last result reports lastPage "1".
     */
    private int currentPage = 1;
    /**
     * True while the main list is shown, false after a time-group detail is shown; it decides back
     * handling, the header text and the scroll reset.
     */
    private boolean showMainList = true;
    /**
     * Text of the tapped row's time view, used both as the detail request parameter and as the
     * detail header.
     */
    private String publishTime = "";
    private Handler handler = null;
    /**
     * Last main-list result; onLoadMore reads its lastPage, and detail results never replace it.
     */
    private WorkNoticeListBean beanTemp = null;

    /**
     * Shared with the adapter; initListViewData clears and refills it in place, so the adapter
     * keeps the same list reference.
     */
    private List<Item> items = null;
    private HomeWorkListInfAdapter adapter = null;

    /**
     * 这个页面的大部分点击事件监听器
     */
    protected View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) { // 默认点击事件,包含视图容器中有占位图的点击事件
            switch (v.getId()) {

                case R.id.container_back:
                case R.id.homework_list_inf_layout_back_tv:
                    // In detail mode the main list is restored from the serialized copy instead of
                    // being requested again.
                    if (showMainList) {
                        finish();
                    } else {
                        showMainListResult((BaseDTO) SerializeUtils.deserialization("homeWorkMainList"));
                    }
                    break;
                case R.id.homework_list_inf_layout_filter:
                    startActivityForResult(new Intent(HomeWorkListInf.this, FilterSubject.class), REQUEST_FILTER);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vc = new ViewContainer(this, R.layout.homework_list_inf_layout);
        vc.setDefaultClickListener(myClickListener)
                // 设置默认点击事件监听器
                .addView(KEY_CUSTOM, View.inflate(this, R.layout.homework_list_inf_layout, null))// 主显示
                .build(this);// 构造

        initView();
        // The loading placeholder stays up until onFinsh or onError switches the container to
        // content, empty or error.
        vc.showLoading();
        initData();
        // item的点击事件
        homework_list_inf_layout_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Only rows tagged under R.id.one count as time groups; their default tag is read
                // as a SparseArray keyed by view id to find the time text.
                if (view.getTag(R.id.one) != null) {
                    TextView tv = (TextView) ((SparseArray) view.getTag()).get(R.id.item_otherday_content_time);
                    if (tv != null) {
                        publishTime = tv.getText().toString();
                        // The response arrives in onFinsh under WorkNoticeListToTime.
                        new StudyAsyncTask(HomeWorkListInf.this, HomeWorkListInf.this, Operation.WorkNoticeListToTime).execute(ParamsTools.getWorkNoticeListToTimeParam(publishTime));
                    }
                }
            }
        });
    }

    private void initData() {
        // Sends the page number as a string with a fixed page size of "10".
        new StudyAsyncTask(this, this, Operation.WorkNoticeList).execute(ParamsTools.getWorkNoticeListlParam(currentPage + "", "10"));// 默认加载通知列表
    }

    /**
     * 方法描述：初始化视图控件
     * <br>参数描述：无
     * <br>返回值:void
     */
    private void initView() {
        Intent intent = getIntent();
        noticeName = intent.getStringExtra("noticeName");
        noticeType = intent.getStringExtra("noticeType");

        homework_list_inf_layout_back_tv = (TextView) findViewById(R.id.homework_list_inf_layout_back_tv);
        homework_list_inf_layout_filter = (TextView) findViewById(R.id.homework_list_inf_layout_filter);
        homework_list_inf_layout_back_tv.setOnClickListener(myClickListener);// 返回键
        homework_list_inf_layout_filter.setOnClickListener(myClickListener);// filter

        homework_list_inf_layout_lv = (XListView) findViewById(R.id.homework_list_inf_layout_lv);
        homework_list_inf_layout_lv.setPullLoadEnable(true);
        homework_list_inf_layout_lv.setXListViewListener(this);
        // 设置加载ListView数据时进行暂停加载
        homework_list_inf_layout_lv.setOnScrollListener(new PauseOnScrollListener(MyApp.getXBitmapInstance(), false, true));

        // 初始化ListVie的信息
        handler = new Handler();
        items = new ArrayList<Item>();
        adapter = new HomeWorkListInfAdapter(items, this);

        homework_list_inf_layout_lv.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A filter result only shows a toast; the list is not reloaded here.
        if (REQUEST_FILTER == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                Toast.makeText(getApplicationContext(), "刷新數據！", Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFinsh(BaseDTO baseDTO, Operation operation) {
        switch (operation) {
            case WorkNoticeList:
                showMainListResult(baseDTO);
                break;
            case WorkNoticeListToTime:
                // 不是首页的页面
                showListViewRefreshMethod(false);
                showMainList = false;
                WorkNoticeListBean workListBean = new WorkNoticeListBean();
                List<WorkNoticeListBean.Time> time = new ArrayList<WorkNoticeListBean.Time>();
                // For this operation the DTO is one Time group; setting isExpand to "1" makes
                // initListViewData list its works instead of a collapsed summary row.
                WorkNoticeListBean.Time timeTemp = (WorkNoticeListBean.Time) baseDTO;
                timeTemp.setIsExpand("1");
                time.add(timeTemp);
                workListBean.setTimeList(time);
                // workListBean was just created, so it is never null here; the empty state depends
                // only on the group's work list being null or empty.
                if (workListBean == null || timeTemp.getWorkList() == null || timeTemp.getWorkList().size() <= 0) {
                    vc.showEmpty();
                } else {
                    initListViewData(workListBean);
                    vc.showContent();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 方法描述：显示首页页面的结果
     *
     * @param baseDTO
     *            <br>
     *            返回值：void
     */
    private void showMainListResult(BaseDTO baseDTO) {
        showListViewRefreshMethod(true);
        showMainList = true;
        beanTemp = ((WorkNoticeListBean) baseDTO);
        // A null or empty result shows the empty placeholder and skips serialization, so any
        // earlier saved copy is kept.
        if (beanTemp == null || beanTemp.getTimeList() == null || beanTemp.getTimeList().size() <= 0) {
            vc.showEmpty();
        } else {
            // 作业列表为首页面，但是点击某一时间段后，按照点击时间来显示内容
            initListViewData(beanTemp);
            vc.showContent();
            // Only non-empty main results are saved; this copy is what back navigation restores
            // from detail mode.
            SerializeUtils.serialization("homeWorkMainList", baseDTO);
        }
    }

    /**
     * 方法描述：添加入ListView中显示的内容
     * <br>返回值:void
     */
    private void initListViewData(WorkNoticeListBean bean) {
        List<Item> itemsTemp = new ArrayList<Item>();
        LayoutInflater inflater = LayoutInflater.from(this);
        // The header uses the first group's publish time in main mode, which the caller has
        // already checked is non-empty, or the tapped time in detail mode.
        if (showMainList) {
            itemsTemp.add(new HomeNotificationItemOne(DateUtlis.getSubmitTime(bean.getTimeList().get(0).getPublishTime()), inflater));
        } else {
            itemsTemp.add(new HomeNotificationItemOne(DateUtlis.getSubmitTime(publishTime), inflater));
        }
        for (int i = 0; i < bean.getTimeList().size(); i++) {
            WorkNoticeListBean.Time timeTemp = bean.getTimeList().get(i);
            // An expanded group adds one row per work, marked read when readTime is non-empty; any
            // other group adds one summary row. For example, one expanded group with 3 works plus
            // one collapsed group gives 1 header + 3 + 1 = 5 rows.
            if (TextUtils.equals("1", timeTemp.getIsExpand())) {
                for (int j = 0; j < timeTemp.getWorkList().size(); j++) {
                    WorkNoticeListBean.Time.Work workTemp = timeTemp.getWorkList().get(j);
                    itemsTemp.add(new HomeNotificationItemTwo(new String[]{workTemp.getSubjectName(), workTemp.getSubmitTime(), workTemp.getContent()}, inflater, this,
                            !TextUtils.isEmpty(workTemp.getReadTime()), homework_list_inf_layout_lv));
                }
            } else {
                itemsTemp.add(new HomeNotificationItemThree(new String[]{timeTemp.getPublishTime(), timeTemp.getSubject(), timeTemp.getReadTime()}, inflater));
            }
        }

        // The list is rebuilt on every call, so a newly loaded page replaces the rows instead of
        // being appended to them.
        if (items != null) {
            items.clear();
        }
        items.addAll(itemsTemp);

        adapter.notifyDataSetChanged();
        // 在为回到首页面时那么让ListView显示处于选择位置
        if (!showMainList) {
            // Detail mode always scrolls back to the first row.
            homework_list_inf_layout_lv.setSelection(0);
        }
    }

    @Override
    public void onError(BaseDTO baseDTO, Operation operation) {
        // Both requests show the error placeholder; other operations are ignored.
        switch (operation) {
            case WorkNoticeList:
            case WorkNoticeListToTime:
                vc.showError();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastUtil.cancelMyToast();
        // The saved main list lives only as long as this activity.
        SerializeUtils.cleanSeralization("homeWorkMainList");
    }

    @Override
    public void onRefresh() {
        // After a 1000 ms delay the list resets to page 1 and is requested again; onLoad stops the
        // indicators right after dispatch, not when the result arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                initData();
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // lastPage "0" shows a last-page toast, and "1" moves to the next page; any other value,
        // or a null beanTemp, does nothing and leaves the indicator running.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (beanTemp != null) {
                    if (beanTemp.getLastPage().equals("0")) {
                        ToastUtil.showMyToast("当前已为最后一页!", HomeWorkListInf.this);
                        onLoad();
                    } else if (beanTemp.getLastPage().equals("1")) {
                        currentPage++;
                        initData();
                        onLoad();
                    }
                }
            }
        }, 1000);
    }

    private void onLoad() {
        // Stops both pull indicators and stamps the current time as the last refresh time.
        homework_list_inf_layout_lv.stopRefresh();
        homework_list_inf_layout_lv.stopLoadMore();
        homework_list_inf_layout_lv.setRefreshTime(new Date());
    }

    /**
     * 方法描述：判断显示为首页面或者其他某一页时使用的再刷给
     * <br>返回值:void
     */
    private void showListViewRefreshMethod(boolean flag) {
        // The same flag controls both pull refresh and pull load.
        homework_list_inf_layout_lv.setPullRefreshEnable(flag);
        homework_list_inf_layout_lv.setPullLoadEnable(flag);
    }

    /**
     * 方法描述：按下手机返回键时进入的方法
     * <br>返回值：boolean
     *
     * @param keyCode
     * @param event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key follows the same rule as the back button: close on the main
            // list, otherwise restore the saved main list.
            if (showMainList) {
                finish();
            } else {
                showMainListResult((BaseDTO) SerializeUtils.deserialization("homeWorkMainList"));
            }
        }
        return false;
    }
}
