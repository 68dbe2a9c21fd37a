/*
 * Downloads one file by splitting it into byte ranges that MyThread workers fetch in parallel,
 * each writing into its own region of a pre-sized local file. prepareDownloaderInfors, or its
 * asynchronous twin, must run first. It either sizes the file from the server and saves new
 * segment rows through Dao, or reloads saved rows to resume. download then starts one thread per
 * segment, and the volatile state field is how pause and delete reach the running threads.
 * Progress, failure and deletion are reported as Messages on mHandler, with the fileId in obj.
 */
package com.eldero.stzx.utils.download.service;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.eldero.stzx.utils.download.dao.Dao;
import com.eldero.stzx.utils.download.entity.DownloadInfo;
import com.eldero.stzx.utils.download.entity.LoadInfo;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class Downloader {
	private static final int INIT = 1;
	private static final int DOWNLOADING = 2;
	private static final int PAUSE = 3;
	private static final int DELETE = 4;
	/**
	 * Worker threads read this after every buffer. It is volatile so that a change made by pause
	 * or delete on another thread is seen there.
	 */
	private volatile int state = INIT;
	private String fileId;
	// 下载地址
	private String urlstr;
	// 本地保存路径
	private String localfile;
	// 设置下载线程数
	private int threadcount;
	// 已下载文件长度
	private int compeleteSize;

	private Dao dao;

	private List<DownloadInfo> infos;

	private int fileSize;
	
	private DownloaderManager.myHandler mHandler;
	
	/**
	 * At most four segment transfers run at once. Extra worker threads block in acquire until a
	 * running one releases its permit.
	 */
	final Semaphore sp = new Semaphore(4);
	/**
	 * Starts with no permits. Each worker releases one as soon as it holds an sp permit, and
	 * pauseBySync counts these.
	 */
	final Semaphore myControl = new Semaphore(0);
	
	/**
	 * what codes for handler messages. DOWNLOAD_SUCCESS is sent after every received buffer, with
	 * arg1 the bytes just written, and is not reserved for completion.
	 */
	public static final int DOWNLOAD_PREPARED = 10000;
	public static final int DOWNLOAD_SUCCESS = 10001;
	public static final int DOWNLOAD_FAIL = 10002;
	public static final int DOWNLOAD_DELETE = 10003;
	
	public Downloader(String fileId, String urlstr, String localfile,
			int threadCount, Context context, DownloaderManager.myHandler mHandler) {
		super();
		this.fileId = fileId;
		this.urlstr = urlstr;
		this.localfile = localfile;
		this.threadcount = threadCount;
		this.mHandler=mHandler;
		dao = Dao.getInstance();
	}

	

	public DownloaderManager.myHandler getmHandler() {
		return mHandler;
	}



	public void setmHandler(DownloaderManager.myHandler mHandler) {
		this.mHandler = mHandler;
	}
	
	
	public String getFileId() {
		return fileId;
	}

	public String getLocalfile() {
		return localfile;
	}

	public boolean isdownloading(){
    	return state == DOWNLOADING;
    }

	/**
	 * 准备下载信息（分段信息与文件大小）
	 */

	public LoadInfo prepareDownloaderInfors() {
		File downloadFile = new File(localfile);
		boolean isExist = downloadFile.exists();

		// A fresh split is needed when no rows exist, or when rows exist but the local file is
		// gone. In the second case the stale rows are deleted first so they are not mixed with the
		// new ones.
		boolean isFirst = isFirst(fileId);

		LoadInfo loadInfo;
		if (isFirst || !isExist) {

			if (!isFirst && !isExist) {
				delFileData(fileId);
			}
			init();
			// A non-positive length aborts with null and saves no rows. This covers -1 when the
			// server sends no length, and 0 when init failed before reading it.
			if (fileSize <= 0) {
				return null;
			}
			// Integer split: fileSize 10 and threadcount 3 give range 3 and segments 0-2, 3-5 and
			// 6-9. The last segment runs to fileSize - 1, so it absorbs the remainder.
			int range = fileSize / threadcount;
			infos = new ArrayList<DownloadInfo>();
			for (int i = 0; i < threadcount - 1; i++) {
				DownloadInfo info = new DownloadInfo(fileId, i, i * range,
						(i + 1) * range - 1, 0, urlstr, fileSize);
				infos.add(info);
			}
			DownloadInfo info = new DownloadInfo(fileId, threadcount - 1,
					(threadcount - 1) * range, fileSize - 1, 0, urlstr,
					fileSize);
			infos.add(info);
			dao.saveInfos(infos);
			// 创建一个LoadInfo对象记载下载器的具体信息
			loadInfo = new LoadInfo(fileId, fileSize, 0, urlstr);
		} else {
			// Resume path: the totals are rebuilt from the saved rows. The file size is the sum of
			// segment lengths (end - start + 1), and the bytes done are the sum of completed
			// sizes.
			infos = dao.getInfos(fileId);
			Log.v("TAG", "not isFirst size=" + infos.size());
			fileSize = 0;
			compeleteSize = 0;
			for (DownloadInfo info : infos) {
				compeleteSize += info.getCompeleteSize();
				  fileSize += info.getEndPos() - info.getStartPos() + 1;
			}
			loadInfo = new LoadInfo(fileId, fileSize, compeleteSize, urlstr);
		}
		return loadInfo;
	}
	
	/**
	 * Runs the same preparation as prepareDownloaderInfors on a new thread and calls the listener
	 * from that thread. When the size is non-positive it returns without calling the listener at
	 * all.
	 */
	public void prepareAsyDownloaderInfors(final DownloaderManager.prepareListener listener) {
		
		new Thread(new Runnable(){

			@Override
			public void run() {
				
			
		File downloadFile = new File(localfile);
		boolean isExist = downloadFile.exists();

		boolean isFirst = isFirst(fileId);

		LoadInfo loadInfo;
		if (isFirst || !isExist) {

			if (!isFirst && !isExist) {
				delFileData(fileId);
			}
			init();
			if (fileSize <= 0) {
				return;
			}
			int range = fileSize / threadcount;
			infos = new ArrayList<DownloadInfo>();
			for (int i = 0; i < threadcount - 1; i++) {
				DownloadInfo info = new DownloadInfo(fileId, i, i * range,
						(i + 1) * range - 1, 0, urlstr, fileSize);
				infos.add(info);
			}
			DownloadInfo info = new DownloadInfo(fileId, threadcount - 1,
					(threadcount - 1) * range, fileSize - 1, 0, urlstr,
					fileSize);
			infos.add(info);
			dao.saveInfos(infos);
			// 创建一个LoadInfo对象记载下载器的具体信息
			loadInfo = new LoadInfo(fileId, fileSize, 0, urlstr);
		} else {
			infos = dao.getInfos(fileId);
			Log.v("TAG", "not isFirst size=" + infos.size());
			fileSize = 0;
			// This is a local variable, unlike in the synchronous version, so the compeleteSize
			// field that initProgress reports is left as it was.
			int compeleteSize = 0;
			for (DownloadInfo info : infos) {
				compeleteSize += info.getCompeleteSize();
				  fileSize += info.getEndPos() - info.getStartPos() + 1;
			}
			loadInfo = new LoadInfo(fileId, fileSize, compeleteSize, urlstr);
		}
		listener.prepare(Downloader.this,loadInfo);
			}
		}).start();
		
	}

	/**
	 * Asks the server for the content length, creates the parent folders and the file, then sets
	 * the file to that length so each segment can seek into its own region. Any exception is
	 * reported to mHandler as DOWNLOAD_FAIL.
	 */
	private void init() {
		try {
			URL url = new URL(urlstr);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setConnectTimeout(5 * 1000);
			connection.setRequestMethod("GET");
			// 获得文件长度
			fileSize = connection.getContentLength();

			File file = new File(localfile);
			File parentFile = file.getParentFile();
			// 如果本地文件不存在，重新创建一个文件
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			// 本地访问文件，设置文件长度
			RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
			try {
				accessFile.setLength(fileSize);
			} finally {
				accessFile.close();
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = DOWNLOAD_FAIL;
			msg.obj = fileId;
			mHandler.sendMessage(msg);
		}
	}

	private boolean isFirst(String fileId) {
		return dao.hasNoInfos(fileId);
	}

	private void delFileData(String fileId) {
		dao.delete(fileId);
	}

	/**
	 * 开始下载
	 */
	public void download() {
		// Needs infos from a prepare call. A second call while already downloading starts nothing.
		// Each segment resumes from its saved completed size.
		if (infos != null && state != DOWNLOADING) {
			state = DOWNLOADING;
			for (DownloadInfo info : infos) {
				new MyThread(info.getThreadId(), info.getStartPos(),
						info.getEndPos(), info.getCompeleteSize(),
						info.getUrl()).start();
			}
		}
	}

	public void delete(String fileId) {
		dao.delete(fileId);
	}

	/**
	 * 暂停下载
	 */
	public void pause() {
		// Only sets the flag. Each worker notices it after its next buffer, saves its count and
		// stops, so this returns before the threads have finished.
		state = PAUSE;
	}
	

	
	/**
	 * 暂停下载同步
	 */
	public void pauseBySync() {
		// Waiting is done only if a download was running, since otherwise no worker would release
		// myControl.
		boolean wasDownloading = state == DOWNLOADING;
		state = PAUSE;
		try {
			// Waits for the started segment threads (at most four), then takes all four sp permits
			// and gives them back. It returns only after running transfers have released theirs.
			if (wasDownloading) {
				myControl.acquire(Math.min(4, infos.size()));
				sp.acquire(4);
				sp.release(4);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 删除下载
	 */
	public void delete() {
		// Workers notice this after their next buffer, send DOWNLOAD_DELETE and stop without
		// saving their progress.
		state = DELETE;
	}

	/**
	 * 重置下载状态
	 */
	public void reset() {
		state = INIT;
	}

	/**
	 * Reports the totals in one message: arg1 is the bytes done and arg2 the file size, as left by
	 * the last prepare.
	 */
	public void initProgress(){
		Message msg = Message.obtain(); 
		msg.what=DOWNLOAD_SUCCESS;
		msg.obj = fileId;
		msg.arg1 = compeleteSize;
		msg.arg2=fileSize;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * One segment transfer. It keeps its byte range and its own running done count, which starts
	 * from the value saved in the database.
	 */
	public class MyThread extends Thread {
		private int startPos;
		private int threadId;
		private int endPos;
		private int compeleteSize;
		private String urlstr;

		public MyThread(int threadId, int startPos, int endPos,
				int compeleteSize, String urlstr) {
			this.threadId = threadId;
			this.startPos = startPos;
			this.endPos = endPos;
			this.compeleteSize = compeleteSize;
			this.urlstr = urlstr;
		}

		@Override
		public void run() {

			try {
				sp.acquire();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Tells pauseBySync that this worker has started its transfer.
			myControl.release();
			URL url;
			HttpURLConnection connection = null;
			RandomAccessFile threadfile = null;
			InputStream inStream = null;
			try {
				url = new URL(urlstr);
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(5 * 1000);
				connection.setRequestMethod("GET");
				// 从startPos+compeleteSize位置开始下载
				connection.setRequestProperty("Range", "bytes="
						+ (startPos + compeleteSize) + "-" + endPos);
				// Each thread opens its own file handle, so their seeks do not interfere. For
				// example, start 3 with 1 byte done seeks to offset 4 and requests bytes=4-5.
				threadfile = new RandomAccessFile(localfile, "rwd");
				threadfile.seek(startPos + compeleteSize);
				inStream = connection.getInputStream();
				byte[] buffer = new byte[4096];
				int length = -1;
				while ((length = inStream.read(buffer)) != -1) {
					threadfile.write(buffer, 0, length);
					// This is the segment's running total, saved to the database on pause, normal
					// end or error. The message below carries only this buffer's length.
					compeleteSize += length;

					Message msg = Message.obtain();
					msg.what = DOWNLOAD_SUCCESS;
					msg.obj = fileId;
					msg.arg1 = length;
					msg.arg2= fileSize;
					mHandler.sendMessage(msg);
					
					// Checked after each buffer, so a pause or delete takes effect after at most
					// one more write of up to 4096 bytes.
					if (state == PAUSE) {
						// 执行了暂停方法,记录当前下载状态到数据库,退出循环
						dao.updataInfos(threadId, compeleteSize,fileId);
						return;
					} else if (state == DELETE) {
						msg = Message.obtain();
						msg.what = DOWNLOAD_DELETE;
						msg.obj = fileId;
						mHandler.sendMessage(msg);
						return;
					}
				}
				// End of stream: saves the final count. No separate completion message is sent
				// beyond the per-buffer ones.
				dao.updataInfos(threadId, compeleteSize,fileId);
			} catch (Exception e) {
				System.out.println("urlstr=" + urlstr);
				e.printStackTrace();
				dao.updataInfos(threadId, compeleteSize,fileId);
				Message msg = Message.obtain();
				msg.what = DOWNLOAD_FAIL;
				msg.obj = fileId;
				mHandler.sendMessage(msg);
			} finally {
				// 下载结束把可用资源释放掉
				try {
					if (inStream != null) {
						inStream.close();
					}
					if (threadfile != null) {
						threadfile.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				} catch (Exception e) {
					System.out.println("urlstr=" + urlstr);
					e.printStackTrace();
					dao.updataInfos(threadId, compeleteSize,fileId);
					Message msg = Message.obtain();
					msg.what = DOWNLOAD_FAIL;
					msg.obj = fileId;
					mHandler.sendMessage(msg);
				}
				// 释放信号量
				sp.release();
			}
		}
	}

	// 状态回调接口
	public interface statusListener {
		/**
		 * Receives the downloader together with its current LoadInfo.
		 */
		public void callbackStatus(Downloader d, LoadInfo loadInfo);
	}
}
