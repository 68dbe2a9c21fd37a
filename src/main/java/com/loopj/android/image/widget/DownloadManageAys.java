/*
 * Schedules image downloads for views on one long-running AsyncTask. startDownload serves a file
 * already on disk at once; otherwise it records the request in the in-flight list, merging views
 * into any pending request for the same url, and puts it on a two-slot queue. The background loop
 * takes each request and starts a thread running DownloadRunnable, whose callback drops the
 * request from the in-flight list and publishes the loaded drawable. onProgressUpdate hands the
 * bitmap to every waiting view and records the url's local path in picCache, which exists only
 * after getInstance has built the instance.
 */
package com.loopj.android.image.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * 图片下载调度器,多图片异步下载
 */
public class DownloadManageAys extends AsyncTask<Void,Object,Void>{
	
	private static Map<String,String> picCache = null;
	private static DownloadManageAys instance = null;
	Object obj = new Object();
	private List<DownloadInfo> _dis= null;
	/**
	 * Holds at most two requests; put in startDownload blocks while it is full.
	 */
	private BlockingQueue<DownloadInfo> dis=new ArrayBlockingQueue<DownloadInfo>(2);

	private DownloadManageAys(){
		picCache = new HashMap<String,String>();
		_dis = new ArrayList<DownloadInfo>();
	}
	
	/**
	 * 单例
	 */
	public static DownloadManageAys getInstance(){
		if(instance==null){
			instance=new DownloadManageAys();
			if(instance.getStatus() != AsyncTask.Status.RUNNING) {
				instance.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			init();
		}
		return instance;
	}
	
	public static String getLocalPath(String netPath){
		return picCache.get(netPath);
	}

	private static void init() {
	}
	
	/**
	 * 开始下载,如果已存在直接取出来,如果不存在,加入下载队列
	 * @param tm
	 */
	public synchronized void startDownload(DownloadInfo tm) {
		File file = new File(tm.getLocalpath());
		if(file.exists()){
			//取出图片的bitmap信息才能判断尺寸
			Drawable d = ImageLoaderWithCache.loadDrable(tm);
			// Called directly, so views are filled on the caller's thread without going through
			// the queue.
			onProgressUpdate(tm,d);
		}else{
			if(!verfityDownload(tm)){
				try {
					dis.put(tm);
				} catch (InterruptedException e) {
					// The request was already added to the in-flight list, so it is removed to
					// keep later requests for this url from merging into one that never got
					// queued.
					synchronized (obj) {
						_dis.remove(tm);
					}
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 校验是否已经进入下载池
	 * @param tm
	 * @return
	 */
	private boolean verfityDownload(DownloadInfo tm){
		synchronized (obj) {
			for (DownloadInfo _tm : _dis) {
				if(_tm != null){
					if(_tm.equals(tm)){
						_tm.getNivs().addAll(tm.getNivs());
						return true;
					}
				}
			}
			// Entered into the pool here, so later requests for the same url join it.
			_dis.add(tm);
			return false;
		}
	}

	@Override
	protected Void doInBackground(Void... arg0){
		while(true){
			DownloadInfo di=null;
			try {
				di = dis.take();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}  
			if(di != null){
				File file = new File(di.getLocalpath());
				// Checked again because the file may have appeared since the request was queued.
				if(!file.exists()){
					//加入下载池
					synchronized (obj) {
						if(!_dis.contains(di)){
							_dis.add(di);
						}
					}
					// One thread per download, so several downloads run at once.
					Thread _t=new Thread(new DownloadRunnable(di,new DownloadImpl()));
					_t.start();
				}else{
					synchronized (obj) {
						_dis.remove(di);
					}
					Drawable d = ImageLoaderWithCache.loadDrable(di);
					publishProgress(di,d);
				}
			}
		}
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		if(values.length == 2){
			DownloadInfo dLoadInfo = (DownloadInfo)values[0];
			BitmapDrawable drawable = (BitmapDrawable)values[1];
			Bitmap bm = drawable.getBitmap();
			List<SmartImageView> _nivs = dLoadInfo.getNivs();
			boolean fristImg = true;
			for (SmartImageView _niv : _nivs) {
				if(_niv != null){
					_niv.setImgCachePath(dLoadInfo.getLocalpath());
					picCache.put(dLoadInfo.getDownloadurl(), dLoadInfo.getLocalpath());
					
					if(bm != null){
						// The first view gets the decoded bitmap and each other view a mutable
						// RGB_565 copy, so with three views there is one original and two copies.
						if(fristImg){
							_niv.setImageBitmap(bm);
							fristImg = false;
						}else{
							_niv.setImageBitmap(bm.copy(Bitmap.Config.RGB_565, true));
						}
					}
				}
			}
			dLoadInfo.getNivs().clear();
		}
		super.onProgressUpdate(values);
	}
	
	public class DownloadImpl implements DownloadRunnable.DownloadCallback{
		@Override
		public void callback(DownloadInfo dLoadInfo, int status) {
			synchronized (obj) {
				// Removed before publishing, so a request for this url arriving afterwards is not
				// merged into one whose views are already being served.
				_dis.remove(dLoadInfo);
			}
			switch (status) {
			case DownloadRunnable.STATUS_SUCCESS:
				BitmapDrawable d = (BitmapDrawable)ImageLoaderWithCache.loadDrable(dLoadInfo);
				Log.i("test", "下载成功！"+ dLoadInfo.getNivs().get(0) +"=到="+d.getBitmap());
				Log.i("test", "地址:"+ dLoadInfo.getDownloadurl() +";本地地址："+dLoadInfo.getLocalpath());
				
				publishProgress(dLoadInfo,d);
				break;
			default:
				break;
			}
		}
	}
}
