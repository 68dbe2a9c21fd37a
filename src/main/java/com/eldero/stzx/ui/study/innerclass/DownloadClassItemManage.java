/*
 * Lists the download entries stored for one course, identified by the "coid" extra, and lets the
 * user pause, resume, retry or open each one. initData queries the DownloadManager and binds the
 * result to the inner adapter. For each row with a live HttpHandler, getView attaches a
 * DownloadRequestCallBack and a weak reference to the row's ViewHolder, so download progress
 * callbacks can redraw that row in place. An EventRefreshDataEvent from EventBus reloads the whole
 * list. onDestroy unregisters from EventBus and asks the manager to back up its download list.
 */
package com.eldero.stzx.ui.study.innerclass;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.eventbus.EventRefreshDataEvent;
import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.study.download.common.DownloadManager;
import com.eldero.stzx.ui.study.download.common.DownloadService;
import com.eldero.stzx.ui.video.VideoPlayActivity;
import com.eldero.stzx.ui.view.NumberProgressBar;
import com.eldero.stzx.ui.view.StudyTitleBarView;
import com.eldero.stzx.ui.xdb.common.bean.DownloadInfo;
import com.eldero.stzx.utils.FileUtil;
import com.eldero.stzx.utils.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.qycloud.android.app.ui.pdf.MuPDFActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类名： DownloadClassItemManage 功能：指定课程文件下载条目管理
 */
public class DownloadClassItemManage extends BaseActivity {
	/**
	 * Title bar whose right button opens the cache screen for the same course, lesson and "mcid"
	 * ids.
	 */
	private StudyTitleBarView download_class_item_manage_layout_titlebar = null;
	private ListView download_class_item_manage_layout_lv = null;
	private Context mContext = null;
	private DownloadManager downloadManager = null;
	/**
	 * Ids read from the launching Intent; only coid filters the list, while all three are
	 * forwarded to DownloadClassCacheManage.
	 */
	private String coid, mcid, leid = null;
	private DownloadListAdapter downloadListAdapter = null;
	/**
	 * Backing list shared with the adapter; never left null after initData, so getView and
	 * getCount can index it.
	 */
	private List<DownloadInfo> downloadInfoLists = null;
	private TextView nodata_common;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_class_item_manage_layout);
		EventBus.getDefault().register(this);
		initView();
		initData();
	}

	/**
	 * Rebuilds both the list and the adapter on every call, including refresh events, so each
	 * reload binds a fresh adapter rather than mutating the old list. An empty or null query
	 * result gets an empty list plus the no-data hint; the hint is never hidden again here once a
	 * later reload finds entries.
	 */
	private void initData() {
		
		downloadInfoLists = downloadManager.queryByClassId(coid);
		if (downloadInfoLists !=null&& downloadInfoLists.size()>0) {
			downloadListAdapter = new DownloadListAdapter(mContext, downloadInfoLists);
		}else {
			downloadInfoLists = new ArrayList<DownloadInfo>();
			downloadListAdapter = new DownloadListAdapter(mContext, downloadInfoLists);
			//设置提示
			nodata_common.setVisibility(View.VISIBLE);
		}
		download_class_item_manage_layout_lv.setAdapter(downloadListAdapter);
	}

	/**
	 * Must run before initData because it resolves downloadManager and coid, which initData uses
	 * for its query.
	 */
	private void initView() {
		nodata_common = (TextView) findViewById(R.id.nodata_common);
		download_class_item_manage_layout_titlebar = (StudyTitleBarView) findViewById(R.id.download_class_item_manage_layout_titlebar);
		download_class_item_manage_layout_lv = (ListView) findViewById(R.id.download_class_item_manage_layout_lv);
		mContext = getApplicationContext();
		downloadManager = DownloadService.getDownloadManager(mContext);
		coid = getIntent().getStringExtra("coid");
		mcid = getIntent().getStringExtra("mcid");
		leid = getIntent().getStringExtra("leid");

		// 设置Titlebar
		download_class_item_manage_layout_titlebar.setCommonVisiable(View.VISIBLE, View.GONE, View.GONE);
		download_class_item_manage_layout_titlebar.setLeftText("课程下载列表");
		download_class_item_manage_layout_titlebar.setRight1DrawableMethod(R.drawable.download);
		download_class_item_manage_layout_titlebar.setBtnRight1OnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DownloadClassItemManage.this, DownloadClassCacheManage.class);
				intent.putExtra("coid", coid);
				intent.putExtra("leid", leid);
				intent.putExtra("mcid", mcid);
				startActivity(intent);
			}
		});

		download_class_item_manage_layout_titlebar.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 按下返回键
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * greenrobot EventBus delivers this on the main thread because of the onEventMainThread name,
	 * so the adapter can be touched directly; events whose refresh flag is false are ignored.
	 */
	public void onEventMainThread(EventRefreshDataEvent event) {
		if (event.isRefresh()) {
			initData();
			downloadListAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 适配器
	 */
	private class DownloadListAdapter extends BaseAdapter {

		private final Context mContext;
		private final LayoutInflater mInflater;
		private List<DownloadInfo> downloadLists = null;

		/**
		 * Holds the list by reference, so the activity and the adapter see the same entries.
		 */
		private DownloadListAdapter(Context mContext, List<DownloadInfo> downloadLists) {
			this.mContext = mContext;
			mInflater = LayoutInflater.from(mContext);
			this.downloadLists = downloadLists;
		}

		@Override
		public int getCount() {
			// Reports zero rows only when the download manager is missing; otherwise the count is
			// the list size.
			return DownloadClassItemManage.this.downloadManager == null ? 0 : downloadLists.size();
		}

		@Override
		public Object getItem(int i) {
			return downloadLists.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * Classic convertView recycling: a new row inflates the layout, injects views through
		 * xUtils ViewUtils and captures the layout's default icon before any type-specific icon
		 * replaces it; a recycled row just swaps its DownloadInfo through update. The callback
		 * wiring at the end runs on every bind, so the handler's user tag always points at the
		 * holder currently showing this entry.
		 */
		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			DownloadInfo downloadInfo = downloadLists.get(i);
			ViewHolder holder = null;
			if (view == null) {
				view = mInflater.inflate(R.layout.download_class_item_manage_layout_item, null);
				holder = new ViewHolder(downloadInfo);
				ViewUtils.inject(holder, view);
				// Saved once per inflated row so that non-video entries can get the layout's
				// original icon back after the row has shown a video icon.
				holder.defaultPicDrawable = holder.download_class_item_manage_layout_item_pic.getDrawable();
				view.setTag(holder);
				holder.refresh();
			} else {
				holder = (ViewHolder) view.getTag();
				holder.update(downloadInfo);
			}
			// Type 0 marks a video; every other type gets the default icon.
			if (downloadInfo.getType() == 0) {
				holder.download_class_item_manage_layout_item_pic.setImageResource(R.drawable.download_video_icon);
			} else {
				holder.download_class_item_manage_layout_item_pic.setImageDrawable(holder.defaultPicDrawable);
			}
			holder.download_class_item_manage_layout_item_name.setText(downloadInfo.getFileName());
			holder.download_class_item_manage_layout_size.setText(FileUtil.Byte2MB(downloadInfo.getFileLength()) + "MB");
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				RequestCallBack<File> callBack = handler.getRequestCallBack();
				// Only installs the UI callback if the manager callback has none yet, so repeated
				// binds don't stack callbacks.
				if (callBack instanceof DownloadManager.ManagerCallBack) {
					DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
					if (managerCallBack.getBaseCallBack() == null) {
						managerCallBack.setBaseCallBack(new DownloadRequestCallBack());
					}
				}
				// A weak reference lets a finished or scrolled-away row be garbage collected while
				// its download is still running; the callback drops the update if the holder is
				// gone.
				callBack.setUserTag(new WeakReference<ViewHolder>(holder));
			}
			return view;
		}
	}

	public class ViewHolder {
		@ViewInject(R.id.download_class_item_manage_layout_item_manage_tv)
		TextView download_class_item_manage_layout_item_manage_tv;
		@ViewInject(R.id.download_class_item_manage_layout_item_pic)
		ImageView download_class_item_manage_layout_item_pic;
		@ViewInject(R.id.download_class_item_manage_layout_item_name)
		TextView download_class_item_manage_layout_item_name;
		@ViewInject(R.id.download_class_item_manage_layout_pb)
		NumberProgressBar download_class_item_manage_layout_pb;
		@ViewInject(R.id.download_class_item_manage_layout_size)
		TextView download_class_item_manage_layout_size;
		private DownloadInfo downloadInfo = null;
		private Drawable defaultPicDrawable = null;

		public ViewHolder(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
		}

		/**
		 * Single action button whose behaviour follows the download state, matching the labels set
		 * in refresh. Example: FAILURE shows "重试" and a click resumes the download with a new
		 * callback. SUCCESS shows "打开" and a click opens the file. Database errors from stop or
		 * resume are only logged.
		 */
		@OnClick(R.id.download_class_item_manage_layout_item_manage_tv)
		public void stop(View view) {
			HttpHandler.State state = downloadInfo.getState();
			switch (state) {
			case WAITING:
			case STARTED:
			case LOADING:
				try {
					DownloadClassItemManage.this.downloadManager.stopDownload(downloadInfo);
				} catch (DbException e) {
					LogUtils.e(e.getMessage(), e);
				}
				break;
			case CANCELLED:
			case FAILURE:
				try {
					DownloadClassItemManage.this.downloadManager.resumeDownload(downloadInfo, new DownloadRequestCallBack());
				} catch (DbException e) {
					LogUtils.e(e.getMessage(), e);
				}
				// Redraws the list so the resumed entry's state and label show at once.
				DownloadClassItemManage.this.downloadListAdapter.notifyDataSetChanged();
				break;
			case SUCCESS:
				openFileMethod();

				break;
			default:
				break;
			}

		}

		/**
		 * Videos are played only when the manager confirms a complete download for this class and
		 * URL; otherwise the tap is only logged. A non-pdf document is opened through a pdf copy
		 * saved next to it, which is downloaded on demand from the URL with its suffix changed to
		 * pdf.
		 */
		private void openFileMethod() {
			if (downloadInfo.getType() == 0) {
				// 判断是否完整下载
				if (downloadManager.queryIsSuccess(downloadInfo.getClassId(), downloadInfo.getDownloadUrl())) {
					startPlayVideo(downloadInfo.getFileSavePath(), 2);
				} else {
					Log.e("zxx", "黑区。。。。");
				}
			} else {
				// pdf文件
				if (TextUtils.equals("pdf", FileUtil.getFileSuffix(downloadInfo.getFileName()))) {
					openFileMethodDirect(downloadInfo.getFileSavePath());
				} else {
					// Example: if the saved path ends in a non-pdf suffix, this is the same path
					// with the suffix replaced by pdf; an existing copy is opened without
					// downloading again.
					final String fileSaveOtherPath = FileUtil.replaceFileSuffixToPdf(downloadInfo.getFileSavePath());
					if (FileUtil.JudgeFileIsExist(fileSaveOtherPath)) {
						openFileMethodDirect(fileSaveOtherPath);
					} else {

						final ProgressDialog pd = new ProgressDialog(DownloadClassItemManage.this);
						pd.setCancelable(true);
						pd.setMessage("打开中,请稍后...");
						pd.show();
						HttpUtils http = new HttpUtils();
						http.download(FileUtil.replaceFileSuffixToPdf(downloadInfo.getDownloadUrl()), fileSaveOtherPath, true, false,
								new RequestCallBack<File>() {

									@Override
									public void onSuccess(ResponseInfo<File> responseInfo) {
										pd.dismiss();
										openFileMethodDirect(fileSaveOtherPath);

									}
									

									@Override
									public void onFailure(HttpException error, String msg) {
										pd.dismiss();
										// Removes the partial pdf so that the next tap downloads
										// it again instead of finding a broken file by the
										// existence check.
										FileUtil.deleteFile(fileSaveOtherPath);
										ToastUtil.showMyToast("文件打开失败,请稍后再试!", mContext);
									}

								});
					}
				}
			}

		}

		/**
		 * Only types 1 and 2 set the "videoType" extra; any other value starts the player without
		 * it.
		 */
		protected void startPlayVideo(String url, int type) {
			Intent intent = new Intent(DownloadClassItemManage.this, VideoPlayActivity.class);
			if (1 == type) {
				intent.putExtra("videoType", 1);
			} else if (2 == type) {
				intent.putExtra("videoType", 2);
			}
			intent.putExtra("onlinePlayUrl", url);
			startActivity(intent);

		}

		

		/**
		 * Targets MuPDFActivity by class name inside this app, passing the saved path as a file
		 * URI with the pdf MIME type and the display name in "filename".
		 */
		protected void openFileMethodDirect(String fileSavePath) {
			Intent intentgo = new Intent(Intent.ACTION_VIEW);
			intentgo.setClassName(mContext, MuPDFActivity.class.getName());
			intentgo.putExtra("filename", downloadInfo.getFileName());
			intentgo.setDataAndType(Uri.parse("file:///" + fileSavePath), "application/pdf");
			startActivity(intentgo);
		}

		public void update(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
			refresh();
		}

		/**
		 * Progress is a percentage computed in long arithmetic before the int cast. Example:
		 * progress 512 of length 2048 gives 512*100/2048 = 25. A length of 0 or less shows 0 so
		 * there is no division by zero.
		 */
		public void refresh() {
			if (this.downloadInfo.getFileLength() > 0) {
				download_class_item_manage_layout_pb.setProgress((int) (this.downloadInfo.getProgress() * 100 / this.downloadInfo.getFileLength()));
			} else {
				download_class_item_manage_layout_pb.setProgress(0);
			}
			HttpHandler.State state = this.downloadInfo.getState();
			switch (state) {
			case WAITING:
				download_class_item_manage_layout_item_manage_tv.setText("暂停");
				break;
			case STARTED:
				download_class_item_manage_layout_item_manage_tv.setText("暂停");
				break;
			case LOADING:
				download_class_item_manage_layout_item_manage_tv.setText("暂停");
				break;
			case CANCELLED:
				download_class_item_manage_layout_item_manage_tv.setText("继续");
				break;
			case FAILURE:
				download_class_item_manage_layout_item_manage_tv.setText("重试");
				break;
			case SUCCESS:
				download_class_item_manage_layout_item_manage_tv.setText("打开");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 下载的回调
	 */
	private class DownloadRequestCallBack extends RequestCallBack<File> {

		/**
		 * userTag is set by the adapter to a WeakReference of the row's ViewHolder; a missing tag
		 * or a collected holder means there is no row to update.
		 */
		private void refreshListItem() {
			if (userTag == null) {
				return;
			}
			WeakReference<ViewHolder> tag = (WeakReference<ViewHolder>) userTag;
			ViewHolder holder = tag.get();
			if (holder != null) {
				holder.refresh();
			}
		}

		@Override
		public void onStart() {
			refreshListItem();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			refreshListItem();
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			refreshListItem();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			refreshListItem();
		}

		@Override
		public void onCancelled() {
			refreshListItem();
		}
	}

	/**
	 * Unregisters from EventBus first so no refresh event reaches a destroyed activity; the backup
	 * runs only if the list was bound and the manager exists.
	 */
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		try {
			if (this.downloadListAdapter != null && downloadManager != null) {
				this.downloadManager.backupDownloadInfoList();
			}
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		ToastUtil.cancelMyToast();
		super.onDestroy();

	}

}
