/*
 * Loads the class list page by page and feeds an ExpandableListPageView. initRequestData stores
 * the user, page size and token, and setElpv registers this object as the view's page listener.
 * loadData requests the first page under SEND_FIRST_DATA, and each later page is requested through
 * nextPage under SEND_NEXT_PAGE. The Handler given to the base class stores the first result in
 * the static classListRes, appends each later page's classes to it, updates the static PageUtil
 * from lastPage, and forwards the message to uihandler as RESPONSE_SUCCESS. Because classListRes,
 * page and the view reference are static, every instance shares one list and one paging state.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.ClassListRes;
import com.eldero.stzx.ui.adapter.StudentManageAdapter;
import com.eldero.stzx.ui.view.ExpandableListPageView;
import com.eldero.stzx.utils.PageUtil;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * @notice: (班级列表接口)
 *
 */
public class ClassListHandle extends Handle implements ExpandableListPageView.OnPageLoadListener{
    /**
     * SEND_FIRST_DATA and SEND_NEXT_PAGE are used as request message ids; the inner Handler
     * switches on them to decide between replacing and appending. RESPONSE_SUCCESS is the only
     * what the UI receives.
     */
    public static final int SEND_FIRST_DATA = 2;
    public static final int SEND_NEXT_PAGE = 3;
    public static final int RESPONSE_SUCCESS = -2;

    /**
     * Static, so it holds the accumulated list across all instances. A first-page reply replaces
     * it, and each next-page reply grows it in place.
     */
    public static ClassListRes classListRes;
    private static ExpandableListPageView elpv;
    /**
     * The view is held weakly so this static field does not keep it alive; readers must handle a
     * null result.
     */
    private static WeakReference<ExpandableListPageView> elpvRef;
    public ExpandableListPageView getElpv() {
        return elpvRef == null ? null : elpvRef.get();
    }
    /**
     * count is 0 until initRequestData runs, so initRequestData must be called first for the
     * view's page size to be set.
     */
    public void setElpv(ExpandableListPageView elpv, StudentManageAdapter adapter) {
        ClassListHandle.elpvRef = new WeakReference<ExpandableListPageView>(elpv);
        this.adapter = adapter;
        elpv.setOnPageLoadListener(this);
        elpv.setPageSize(count);
    }
    private StudentManageAdapter adapter;
    /**
     * Static paging state shared by all instances; loadData and initRequestData each replace it
     * with a new PageUtil.
     */
    private static PageUtil page;
    private String userId;
    private int count;
    private String token;

    public ClassListHandle(Context mcontext, final Handler uihandler) {
        super(mcontext, new Handler() {
            @SuppressWarnings("incomplete-switch")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    // A first page replaces any earlier list, so a reload starts from fresh data,
                    // and its lastPage sets the end state.
                    case SEND_FIRST_DATA:
                        classListRes = (ClassListRes) msg.obj;
                        page.setEnd(classListRes.getLastPage());
                        msg.what = RESPONSE_SUCCESS;
                        Handle.copyMsgToHandler(uihandler, msg);
                        break;
                    // Example: a stored list of 10 classes plus a reply of 10 gives 20, and
                    // msg.obj is swapped for the combined result, so the UI always receives the
                    // whole list, not just the new page.
                    case SEND_NEXT_PAGE:
                        if (null == classListRes) {// 尚无已加载数据时直接采用本页结果
                            classListRes = (ClassListRes) msg.obj;
                        } else {
                            ClassListRes _courseListRes = (ClassListRes) msg.obj;
                            classListRes.getClassList().addAll(_courseListRes.getClassList());
                            classListRes.setLastPage(_courseListRes.getLastPage());
                            msg.obj = classListRes;
                        }
                        // The end state follows the newest page's lastPage, which is why nextPage
                        // and canLoadData stop once the server signals the end.
                        page.setEnd(classListRes.getLastPage());
                        ExpandableListPageView elpv = elpvRef == null ? null : elpvRef.get();
                        if (elpv != null){
                            // Only next-page replies notify the view; the first page is reported
                            // to the UI alone, without loadDataSuccess.
                            elpv.loadDataSuccess();
                        }
                        msg.what = RESPONSE_SUCCESS;
                        Handle.copyMsgToHandler(uihandler, msg);
                        break;

                }
                System.out.println("--------------------" + page.currentPage());
            }
        });
    }
    @Override
    public Class<? extends BaseRes> productionBean() {
        return ClassListRes.class;
    }

    @Override
    protected String getDefaultUrl(String url) {
        return url == null ? MyApp.getInstance().getmServerAddress() + "/StuGetClassList"
                : super.getDefaultUrl(url);
    }

    /**
     * Every argument is sent as a string; the msgID chosen here decides which branch of the inner
     * Handler handles the reply.
     */
    public void requestClassList(int msgID, String userId, String currentPage, String count, String token) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("userId", userId);
        paramMap.put("currentPage", currentPage);
        paramMap.put("count", count);
        paramMap.put("token", token);
        sendRequeset(msgID, paramMap);
    }

    /**
     *
     * (分页加载数据用，用于第一次获取数据)
     */
    public void initRequestData(String userId, int count, String token) {
        // Resets paging for a new list with the given page size; the stored userId, count and
        // token are not read by loadData or nextPage, which take their user id and token from
        // SiTuTools.
        page = new PageUtil();
        this.userId = userId;
        this.count = count;
        this.token = token;
        page = new PageUtil();
        page.init(count);
    }
    /**
     * 加载数据，第一页
     */
    public void loadData() {
       // Starts a fresh PageUtil with a page size of 10 regardless of count, then sends
       // page.next() as currentPage and page.currentCount() as count.
       page = new PageUtil();
       page.init(10);
       requestClassList(SEND_FIRST_DATA, SiTuTools.getUserId(), page.next() + "",
               page.currentCount() + "", SiTuTools.getToken());
    }
    /**
     * 请求下一页数据
     *
     * @return true 成功，可以去请求下一页; false 没有更多，不需要请求下一页
     */
    public boolean nextPage() {
        // Returns false without sending anything once PageUtil reports the end. Otherwise it
        // requests the following page, and the reply is appended by the inner Handler.
        if (page.isEnd()) {
            return false;
        } else {
            this.requestClassList(SEND_NEXT_PAGE, SiTuTools.getUserId(), page.next() + "",
                    page.currentCount() + "", SiTuTools.getToken());
            return true;
        }
    }
    /**
     * The view's pageSize and pageIndex are ignored; paging is driven only by the shared PageUtil.
     */
    @Override
    public void onPageChanging(int pageSize, int pageIndex) {
        nextPage();
    }
    /**
     * Tells the view whether more pages exist, using the end state last set from a reply's
     * lastPage.
     */
    @Override
    public boolean canLoadData() {
        return !page.isEnd();
    }
}
