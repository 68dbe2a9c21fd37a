/*
 * Lists the cached downloads for the course id passed as the "coid" extra and lets the user pick
 * some and delete them. initData turns each DownloadInfo from the DownloadManager into a
 * ClassCacheBean with size and progress text. Selection is kept twice: as row positions in
 * choiceLists and as flags in the adapter's static isSelected map. Row clicks and the select-all
 * toggle update both stores together. Clearing deletes the files, download entries and records,
 * drops the beans, resets both selection stores and posts an EventRefreshDataEvent.
 */
package com.eldero.stzx.ui.study.innerclass;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.eventbus.EventRefreshDataEvent;
import com.eldero.stzx.R;
import com.eldero.stzx.bean.ClassCacheBean;
import com.eldero.stzx.ui.adapter.DownLoadClassAdapter;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.study.download.common.DownloadManager;
import com.eldero.stzx.ui.study.download.common.DownloadService;
import com.eldero.stzx.ui.view.StudyTitleBarView;
import com.eldero.stzx.ui.widget.dialog.AlertButtonDialog;
import com.eldero.stzx.ui.xdb.common.bean.DownloadInfo;
import com.eldero.stzx.utils.FileUtil;
import com.eldero.stzx.utils.ToastUtil;
import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadClassCacheManage extends BaseActivity implements View.OnClickListener {

    private StudyTitleBarView download_class_manage_layout_titlebar = null;
    private ListView download_class_manage_layout_lv = null;
    private DownLoadClassAdapter downLoadClassAdapter = null;
    private String classID = "";
    /**
     * Tracks only the select-all button's last action; row clicks do not change it.
     */
    private boolean allSelected = false;
    /**
     * Positions in cacheLists of the checked rows, in the order they were checked.
     */
    private List<Integer> choiceLists = null;
    private List<ClassCacheBean> cacheLists = null;
    /**
     * Scratch list holding the beans chosen for deletion; it is filled and used within a single
     * clear action.
     */
    private List<ClassCacheBean> cacheListsTemp = null;
    private DownloadManager downloadManager = null;
    private TextView nodata_common = null;
    private LinearLayout bottomLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_class_manage_layout);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        // The course id is read here, before initData queries downloads with it.
        classID = getIntent().getStringExtra("coid");
        download_class_manage_layout_titlebar = (StudyTitleBarView) findViewById(R.id.download_class_manage_layout_titlebar);
        download_class_manage_layout_titlebar.setLeftText("缓存管理");
        download_class_manage_layout_titlebar.setCommonVisiable(View.GONE, View.GONE, View.GONE);
        nodata_common = (TextView) findViewById(R.id.download_class_manage_no_data);
        download_class_manage_layout_lv = (ListView) findViewById(R.id.download_class_manage_layout_lv);
        choiceLists = new CopyOnWriteArrayList<Integer>();
        cacheLists = new CopyOnWriteArrayList<ClassCacheBean>();
        cacheListsTemp = new CopyOnWriteArrayList<ClassCacheBean>();
        downLoadClassAdapter = new DownLoadClassAdapter(cacheLists, this);
        download_class_manage_layout_lv.setAdapter(downLoadClassAdapter);
        bottomLayout = (LinearLayout) findViewById(R.id.download_cache_manage_bottom_layout);

        Button selectAll = (Button) findViewById(R.id.selectAll);
        Button clear = (Button) findViewById(R.id.clear);
        selectAll.setOnClickListener(this);
        clear.setOnClickListener(this);
    }

    private void setListener() {
        download_class_manage_layout_titlebar.setBtnLeftOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        download_class_manage_layout_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The row's ViewHolder comes from the clicked view's tag. Toggling its checkbox
                // and then writing the new state under that position keeps the flag map and
                // choiceLists in step.
                DownLoadClassAdapter.ViewHolder holder = (DownLoadClassAdapter.ViewHolder) arg1.getTag();
                holder.item_cb.toggle();
                DownLoadClassAdapter.getIsSelected().put(position, holder.item_cb.isChecked());
                if (holder.item_cb.isChecked()) {
                    choiceLists.add(position);
                } else {
                    // Integer.valueOf forces remove(Object), so the position value is removed
                    // rather than the element at that index; for example, position 3 removes the
                    // entry 3, not the fourth entry.
                    choiceLists.remove(Integer.valueOf(position));
                }
                dataChanged();

            }
        });
    }

    private void initData() {
        download_class_manage_layout_titlebar.setVisibility(View.VISIBLE);
        downloadManager = DownloadService.getDownloadManager(getApplicationContext());
        // A null or empty result shows the no-data text and hides the delete bar.
        List<DownloadInfo> downloadInfoLists = downloadManager.queryByClassId(classID);
        if (downloadInfoLists != null && !downloadInfoLists.isEmpty()) {
            nodata_common.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            for (DownloadInfo info : downloadInfoLists) {
                ClassCacheBean beanTemp = new ClassCacheBean();
                beanTemp.setType(info.getType());
                beanTemp.setName(info.getFileName());
                beanTemp.setFileSavePath(info.getFileSavePath());
                beanTemp.setDownloadUrl(info.getDownloadUrl());
                // Size shows the downloaded byte count converted by Byte2MB, not the full file
                // length.
                beanTemp.setSize(FileUtil.Byte2MB(info.getProgress()) + "MB");
                // A zero file length would divide by zero, so it is shown as a failed download
                // instead. Otherwise the percentage is progress times 100 over length; for
                // example, 512 of 2048 bytes gives 25.
                if (info.getFileLength() != 0)
                    beanTemp.setProgress("已完成:" + ((info.getProgress() * 100) / info.getFileLength()) + "%");
                else
                    beanTemp.setProgress("文件下载失败");
                cacheLists.add(beanTemp);
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
            nodata_common.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectAll:
                selectAll();
                break;
            case R.id.clear:
                clearMethod();
                break;
            default:
                break;
        }
    }

    private void clearMethod() {
        // With nothing selected, only a hint toast appears and no dialog opens.
        if (choiceLists.size() == 0) {
            ToastUtil.showMyToast("请先选择要清除的项~", this.getApplicationContext());
        } else {
            final AlertButtonDialog dialog = new AlertButtonDialog(this, "清除缓存", "确定要清除所选择的项吗?", false);
            dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

                @Override
                public void onClick() {
                    dialog.dismiss();
                    // Beans are gathered before any removal, because choiceLists holds positions
                    // and those positions must still point at the same beans during the deletes
                    // below.
                    cacheListsTemp.clear();
                    int i;
                    for (i = 0; i < choiceLists.size(); i++) {// 不能写成cacheLists.removeAll(choiceLists);
                        cacheListsTemp.add(cacheLists.get(choiceLists.get(i)));
                    }
                    for (i = 0; i < choiceLists.size(); i++) {
                        // Each selected entry deletes its saved file and also the same path with
                        // the suffix produced by replaceFileSuffixToPdf.
                        FileUtil.deleteFile(cacheLists.get(choiceLists.get(i)).getFileSavePath());
                        FileUtil.deleteFile(FileUtil.replaceFileSuffixToPdf(cacheLists.get(choiceLists.get(i)).getFileSavePath()));
                        // 将数据库中的记录清除
                        try {
                            // The download entry is looked up by course id and URL and removed. A
                            // DbException is printed, and the loop still deletes the record and
                            // moves on to the next item.
                            downloadManager.removeDownload(downloadManager.queryByClassIdAndUrl(classID, cacheLists.get(choiceLists.get(i)).getDownloadUrl()));
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        downloadManager.deleteRecord(classID, cacheLists.get(choiceLists.get(i)).getDownloadUrl());
                    }
                    // Removing by bean rather than by index avoids positions shifting while items
                    // are removed.
                    cacheLists.removeAll(cacheListsTemp);
                    // 已删除项的下标不再有效
                    choiceLists.clear();
                    // The adapter's flag map is emptied along with choiceLists, so both selection
                    // stores start empty again.
                    DownLoadClassAdapter.getIsSelected().clear();
                    ToastUtil.showMyToast("清除成功!", getApplicationContext());
                    dataChanged();

                    // 发事件通知刷新数据
                    EventBus.getDefault().post(new EventRefreshDataEvent(true));
                }
            });
            dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {

                @Override
                public void onClick() {
                    dialog.dismiss();
                }
            });
            // The dialog can be closed only by its two buttons, not by back or an outside tap.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * 全选 或取消全选
     */
    protected void selectAll() {
        // Selecting all rebuilds choiceLists from scratch, so it holds each position from 0 to
        // size-1 exactly once; with three items it becomes [0, 1, 2].
        if (!allSelected) {
            choiceLists.clear();
            for (int i = 0; i < cacheLists.size(); i++) {
                DownLoadClassAdapter.getIsSelected().put(i, true);
                choiceLists.add(i);
            }
            dataChanged();
            allSelected = true;
        } else {
            // Deselecting clears only rows whose flag is true and removes each such position from
            // choiceLists.
            for (int i = 0; i < cacheLists.size(); i++) {
                if (DownLoadClassAdapter.getIsSelected().get(i)) {
                    DownLoadClassAdapter.getIsSelected().put(i, false);
                    choiceLists.remove(Integer.valueOf(i));
                }
            }
            dataChanged();
            allSelected = false;
        }

    }

    /**
     * notify data changed
     */
    private void dataChanged() {
        // The list is refreshed first, then the no-data view is shown if clearing emptied it. The
        // bar is not re-shown here, since items are added only in initData.
        downLoadClassAdapter.notifyDataSetChanged();
        if (cacheLists.size() == 0) {
            bottomLayout.setVisibility(View.GONE);
            nodata_common.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any toast from ToastUtil that is still showing when the screen goes away.
        ToastUtil.cancelMyToast();
    }

}
