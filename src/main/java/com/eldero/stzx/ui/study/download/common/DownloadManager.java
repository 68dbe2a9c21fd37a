/*
 * Keeps the download queue in memory and mirrors changes to the DownloadInfo table. The
 * constructor loads every saved row and marks unfinished ones as paused. addNewDownload and
 * resumeDownload start an xUtils download wrapped in ManagerCallBack, which writes each state and
 * progress change back before passing it on to the caller's callback. Records are found by course
 * id plus URL, with null matching null.
 */
package com.eldero.stzx.ui.study.download.common;

import android.content.Context;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.ui.xdb.common.bean.DownloadInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名： DownloadManager 功能：课程视频与附件的下载队列
 * <p>
 * 每条下载记录存在 xUtils 数据库的 downloadinfo 表中，内存中的列表与表中的记录一一对应；
 * 正在下载的记录带着它的 HttpHandler，回调时更新进度与状态并写回数据库。
 * 通过 DownloadService.getDownloadManager 取得唯一的实例。
 */
public class DownloadManager {

	/**
	 * Holds the same objects as the table rows, in database load order followed by additions;
	 * getDownloadInfo indexes this order.
	 */
	private final List<DownloadInfo> downloadInfoList;
	/**
	 * The shared database from MyApp; it is never opened or closed here.
	 */
	private final DbUtils db;

	/**
	 * Package-private, so code outside this package gets the instance through DownloadService.
	 */
	DownloadManager(Context appContext) {
		db = MyApp.xDb;
		List<DownloadInfo> saved = null;
		try {
			saved = db.findAll(Selector.from(DownloadInfo.class));
		} catch (DbException e) {
			// A failed read is logged, and the queue starts empty instead of the constructor
			// failing.
			LogUtils.e(e.getMessage(), e);
		}
		downloadInfoList = saved == null ? new ArrayList<DownloadInfo>() : saved;
		// 上次进程结束时未完成的任务已没有下载线程，显示为暂停，可以继续
		for (DownloadInfo info : downloadInfoList) {
			HttpHandler.State state = info.getState();
			// A null state also counts as unfinished; SUCCESS, FAILURE and CANCELLED keep their
			// state. Only memory changes here, and the table keeps the old state until the record
			// is next written.
			if (state == null || state == HttpHandler.State.WAITING || state == HttpHandler.State.STARTED
					|| state == HttpHandler.State.LOADING) {
				info.setState(HttpHandler.State.CANCELLED);
			}
		}
	}

	/**
	 * 第 index 条下载记录
	 */
	public DownloadInfo getDownloadInfo(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0 to size minus one.
		return downloadInfoList.get(index);
	}

	/**
	 * 新建下载任务
	 * 
	 * @param fileFatherName 课程名称
	 * @param type 0视频 1附件
	 */
	public void addNewDownload(String fileFatherName, int type, String coid, String url, String fileName,
			String savePath, boolean autoResume, boolean autoRename, RequestCallBack<File> callback)
			throws DbException {
		// The record is filled before the download starts because ManagerCallBack writes to it
		// from its callbacks.
		DownloadInfo info = new DownloadInfo();
		info.setFileFatherName(fileFatherName);
		info.setType(type);
		info.setClassId(coid);
		info.setDownloadUrl(url);
		info.setFileName(fileName);
		info.setFileSavePath(savePath);
		HttpUtils http = new HttpUtils();
		// autoResume lets xUtils continue a partial file at savePath, and autoRename lets it take
		// the name from the response, which is why onSuccess reads the path again.
		HttpHandler<File> handler = http.download(url, savePath, autoResume, autoRename,
				new ManagerCallBack(info, callback));
		info.setHandler(handler);
		// The state is copied from the handler at start; later changes arrive through
		// ManagerCallBack.
		info.setState(handler.getState());
		// Added to the list first because ManagerCallBack.save skips records not in the list;
		// saveBindingId then inserts the row and sets the generated id that later updates and
		// deletes match on.
		downloadInfoList.add(info);
		db.saveBindingId(info);
	}

	/**
	 * 暂停下载
	 */
	public void stopDownload(DownloadInfo info) throws DbException {
		HttpHandler<File> handler = info.getHandler();
		// Records loaded at startup have no handler, since no download is running for them; the
		// state is set and saved either way.
		if (handler != null) {
			handler.cancel();
		}
		info.setState(HttpHandler.State.CANCELLED);
		updateRecord(info);
	}

	/**
	 * 继续下载：从已下载的部分接着下载
	 */
	public void resumeDownload(DownloadInfo info, RequestCallBack<File> callback) throws DbException {
		HttpUtils http = new HttpUtils();
		// Always continues into the saved path with autoResume on and rename off; a new
		// ManagerCallBack replaces the earlier one, and the given callback may be null.
		HttpHandler<File> handler = http.download(info.getDownloadUrl(), info.getFileSavePath(), true, false,
				new ManagerCallBack(info, callback));
		info.setHandler(handler);
		info.setState(handler.getState());
		updateRecord(info);
	}

	/**
	 * 移除下载任务：停止下载并删除记录(文件由调用方删除)
	 */
	public void removeDownload(DownloadInfo info) throws DbException {
		HttpHandler<File> handler = info.getHandler();
		if (handler != null) {
			handler.cancel();
		}
		// Removed from the list before the row is deleted, so a late callback from the cancelled
		// download finds the record absent and writes nothing.
		downloadInfoList.remove(info);
		db.delete(DownloadInfo.class, WhereBuilder.b("id", "=", info.getId()));
	}

	/**
	 * 删除某课程某地址的下载记录
	 */
	public void deleteRecord(String coid, String url) {
		DownloadInfo info;
		// Loops until no match remains, because the list can hold several records with the same
		// course and URL; each pass searches again from the front.
		while ((info = queryByClassIdAndUrl(coid, url)) != null) {
			// Running downloads are not cancelled here; their callbacks find the record gone and
			// stop saving.
			downloadInfoList.remove(info);
		}
		try {
			// The table delete uses the same course-plus-URL condition, so it also removes rows
			// not held in memory; a failure is only logged.
			db.delete(DownloadInfo.class, WhereBuilder.b("classId", "=", coid).and("downloadUrl", "=", url));
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
	}

	/**
	 * 把所有记录的当前状态与进度写回数据库
	 */
	public void backupDownloadInfoList() throws DbException {
		for (DownloadInfo info : downloadInfoList) {
			HttpHandler<File> handler = info.getHandler();
			if (handler != null) {
				// A running handler supplies the live state; records without a handler are written
				// with the state they already hold.
				info.setState(handler.getState());
			}
			// The first DbException stops the loop, and later records are not written.
			updateRecord(info);
		}
	}

	/**
	 * 是否已完整下载
	 */
	public boolean queryIsSuccess(String coid, String url) {
		DownloadInfo info = queryByClassIdAndUrl(coid, url);
		// Only the first match counts; a CANCELLED or FAILURE record gives false.
		return info != null && info.getState() == HttpHandler.State.SUCCESS;
	}

	/**
	 * 是否已加入下载队列(不论是否下载完)
	 */
	public boolean queryIsAddDownloadTask(String coid, String url) {
		// True for any state, paused or failed included.
		return queryByClassIdAndUrl(coid, url) != null;
	}

	public DownloadInfo queryByClassIdAndUrl(String coid, String url) {
		for (DownloadInfo info : downloadInfoList) {
			// Both keys must match, and equal treats two nulls as equal, so a record with a null
			// course id matches a null coid.
			if (equal(coid, info.getClassId()) && equal(url, info.getDownloadUrl())) {
				return info;
			}
		}
		return null;
	}

	/**
	 * 某课程的全部下载记录
	 */
	public List<DownloadInfo> queryByClassId(String coid) {
		// Returns a new list, so a caller can change it without touching the queue; the
		// DownloadInfo objects are shared.
		List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
		for (DownloadInfo info : downloadInfoList) {
			if (equal(coid, info.getClassId())) {
				infos.add(info);
			}
		}
		return infos;
	}

	public List<DownloadInfo> queryAllRecord() {
		// A copy of the list that holds the same record objects.
		return new ArrayList<DownloadInfo>(downloadInfoList);
	}

	/**
	 * 同步数据库与本地文件：已下载完成但文件已不在的记录被删除
	 */
	public void syncDBAndFile(String coid) {
		// Iterates the copy from queryByClassId, so deleteRecord can change the queue inside the
		// loop without a ConcurrentModificationException.
		for (DownloadInfo info : queryByClassId(coid)) {
			// Only finished records are checked; a SUCCESS record with no path or a missing file
			// loses every record for that course and URL, in both list and table.
			if (info.getState() == HttpHandler.State.SUCCESS
					&& (info.getFileSavePath() == null || !new File(info.getFileSavePath()).exists())) {
				deleteRecord(coid, info.getDownloadUrl());
			}
		}
	}

	private void updateRecord(DownloadInfo info) throws DbException {
		// Writes the record's current values to the row with the same id.
		db.update(info, WhereBuilder.b("id", "=", info.getId()));
	}

	private static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * 下载回调：先更新下载记录，再交给界面设置的回调(baseCallBack)
	 */
	public class ManagerCallBack extends RequestCallBack<File> {
		/**
		 * Final, so each callback stays tied to the one record it updates.
		 */
		private final DownloadInfo downloadInfo;
		/**
		 * Can be replaced while the download runs, and may be null; every forward checks for null.
		 */
		private RequestCallBack<File> baseCallBack;

		private ManagerCallBack(DownloadInfo downloadInfo, RequestCallBack<File> baseCallBack) {
			this.downloadInfo = downloadInfo;
			this.baseCallBack = baseCallBack;
		}

		public RequestCallBack<File> getBaseCallBack() {
			return baseCallBack;
		}

		public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
			if (baseCallBack != null) {
				// The new callback gets this callback's current tag, so the tag survives a swap.
				baseCallBack.setUserTag(userTag);
			}
		}

		@Override
		public void setUserTag(Object userTag) {
			// Set on both, so the caller's callback always carries the same tag.
			super.setUserTag(userTag);
			if (baseCallBack != null) {
				baseCallBack.setUserTag(userTag);
			}
		}

		@Override
		public void onStart() {
			downloadInfo.setState(HttpHandler.State.STARTED);
			// Every callback saves before forwarding, so the caller's callback sees a record
			// already written to the table.
			save();
			if (baseCallBack != null) {
				baseCallBack.onStart();
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			downloadInfo.setState(HttpHandler.State.LOADING);
			// total 为 -1 表示服务器没有给出长度
			if (total > 0) {
				// A length that is not positive leaves the earlier known size in place.
				downloadInfo.setFileLength(total);
			}
			// Progress is bytes received, e.g. current 512000 with total 1024000 is halfway.
			downloadInfo.setProgress(current);
			save();
			if (baseCallBack != null) {
				baseCallBack.onLoading(total, current, isUploading);
			}
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			downloadInfo.setState(HttpHandler.State.SUCCESS);
			// 自动重命名后文件路径可能改变
			if (responseInfo.result != null) {
				downloadInfo.setFileSavePath(responseInfo.result.getAbsolutePath());
				// Length and progress both take the file size, so a finished record reads as full,
				// e.g. 1024000 of 1024000.
				downloadInfo.setFileLength(responseInfo.result.length());
				downloadInfo.setProgress(responseInfo.result.length());
			}
			save();
			if (baseCallBack != null) {
				baseCallBack.onSuccess(responseInfo);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// Failure leaves the progress and length as they were.
			downloadInfo.setState(HttpHandler.State.FAILURE);
			save();
			if (baseCallBack != null) {
				baseCallBack.onFailure(error, msg);
			}
		}

		@Override
		public void onCancelled() {
			downloadInfo.setState(HttpHandler.State.CANCELLED);
			save();
			if (baseCallBack != null) {
				baseCallBack.onCancelled();
			}
		}

		private void save() {
			// 已被移除的任务不再写回数据库
			if (!downloadInfoList.contains(downloadInfo)) {
				return;
			}
			try {
				updateRecord(downloadInfo);
			} catch (DbException e) {
				// Write errors are only logged and never reach the caller's callback.
				LogUtils.e(e.getMessage(), e);
			}
		}
	}
}
