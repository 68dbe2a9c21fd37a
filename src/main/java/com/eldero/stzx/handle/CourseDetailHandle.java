/*
 * Requests course detail from the server and starts file downloads for the course screen.
 * requestCourseDetail sends the user, token, status and course id under REQUEST_LOAD_DATA, and the
 * internal Handler passes those replies on to the caller's handler. startDownloadAsy asks
 * DownloaderManager to prepare a download into SD_PATH. Its prepare callback posts code 10000 with
 * the Downloader back to the internal Handler, which then calls download() on the thread whose
 * Looper that Handler was bound to.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.CourseDetailRes;
import com.eldero.stzx.utils.download.entity.LoadInfo;
import com.eldero.stzx.utils.download.service.Downloader;
import com.eldero.stzx.utils.download.service.DownloaderManager;

import java.util.HashMap;
import java.util.Map;

public class CourseDetailHandle extends Handle {

	public final static int REQUEST_LOAD_DATA = 1;

	
	/**
	 * Downloads are written to this directory with the given file name appended directly.
	 */
	private static final String SD_PATH = Environment.getExternalStorageDirectory()+"/file/file/";
    /**
     * Passed unchanged with every prepareDownload call.
     */
    int threadcount = 4;
    
	public CourseDetailHandle(Context mcontext, Handler uihandler) {
		super(mcontext, null);
		
		
		this.uihandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				// Code 10000 starts the prepared downloader and is not forwarded to the caller.
				case 10000:
					Downloader downloader = (Downloader) msg.obj;
					downloader.download();
				break;
				
				default:
					// Everything else, including detail replies, is handed to the caller's handler
					// captured from the constructor parameter.
					copyMsgToHandler(uihandler, msg);
					break;
				}
			}

		};

	}

	public void requestCourseDetail(String usrId, String token, String userStatus, String courseId) {
		Map<String, Object> paramMap = new HashMap<String, Object>();		
		paramMap.put("userId", usrId);
		paramMap.put("token", token);
		paramMap.put("userStatus", userStatus);
		paramMap.put("courseId", courseId);		
		sendRequeset(REQUEST_LOAD_DATA, paramMap);
	}
	
	

	@Override
	public Class<? extends BaseRes> productionBean() {
		return CourseDetailRes.class;
	}

	@Override
	protected String getDefaultUrl(String url) {
		if(url == null) {
			return MyApp.getInstance().getmServerAddress() + "/CourseDetail";
		} else {
			return super.getDefaultUrl(url);
		}
	}

	/**
	 * 下载文件 页面调用
	 * */
	public void startDownloadAsy(String uuId, String url , String fileName) {
			// The internal handler is passed to the manager as well, and the prepare callback
			// posts back to it, so download() runs on that handler's thread and not inside the
			// callback.
			DownloaderManager.getInstance().prepareDownload(uuId, url, SD_PATH+fileName, threadcount, mcontext,uihandler, new DownloaderManager.prepareListener() {
				@Override
				public void prepare(Downloader downloader, LoadInfo loadInfo) {
					Message localMessage = Message.obtain();
					localMessage.what = 10000;
					localMessage.obj = downloader;
					uihandler.sendMessage(localMessage);
				}
			});
	}
	

	/**
	 * Pauses by the same uuId that was given to startDownloadAsy.
	 */
	public void pauseDownload(String uuId) {
		DownloaderManager.getInstance().pauseDownloader(uuId);
	}
	public void delDownload(String uuId) {
	}
	
}
