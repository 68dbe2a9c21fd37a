package com.loopj.android.image.widget;

import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

/**
 * 下载线程
 */
public class DownloadRunnable implements Runnable {
	
	private static String TAG = "DownloadAsyncTask";
	/**
	 * Upper bound for a single read while streaming.
	 */
	private static final int MAX_BUFFER_SIZE = 1024;
	public static final int STATUS_SUCCESS = 0;
	public static final int STATUS_FAIL = 1;
	
	private DownloadInfo dLoadInfo;
	private DownloadCallback dcb;
	private int size;
	/**
	 * downloaded starts at 0 for every new runnable, so the Range header below always reads
	 * "bytes=0-".
	 */
	private int downloaded;
	
	private File _file;
	
	public DownloadRunnable(DownloadInfo dLoadInfo, DownloadCallback dcb){
		this.dLoadInfo=dLoadInfo;
		size=0;
		downloaded=0;
		this.dcb=dcb;
	}
	
	public String getUrl(){
		return dLoadInfo.getDownloadurl();
	}
	public int getSize(){
		return size;
	}
	public DownloadInfo getdReqInfo() {
		return dLoadInfo;
	}
	public void setSize(int size){
		this.size=size;
	}
	@Override
	public void run(){
		RandomAccessFile raf = null;
		InputStream is = null;
		Log.i(TAG, dLoadInfo.getDownloadurl());
		try {
			HttpURLConnection conn = RequestProcessing.getInstance().getHttpURLConnection(dLoadInfo.getDownloadurl(), "GET", "application/x-www-form-urlencoded", "");
			//不跟随重定向
			conn.setInstanceFollowRedirects(false);
			conn.setRequestProperty("Range", "bytes="+downloaded+"-");
			//先写入临时文件,完成后再改名
			_file = new File(dLoadInfo.getLocalpath()+"td");
			_file.createNewFile();
			raf=new RandomAccessFile(dLoadInfo.getLocalpath()+"td", "rw");
			
			conn.connect();
			int l = conn.getContentLength();
			int code = conn.getResponseCode();
			// A new temp file has length 0. If it already matches the content length, it is
			// renamed as complete. A non-2xx status, a zero length, or a leftover temp file of
			// another size, is deleted and reported as failed. Otherwise the body is streamed.
			if (code / 100 == 2 && l != 0 && raf.length() == l) {
				_file.renameTo(new File(dLoadInfo.getLocalpath()));
				dcb.callback(dLoadInfo, DownloadRunnable.STATUS_SUCCESS);
			} else if (code / 100 != 2 || l == 0 || raf.length() > 0) {
				if(_file.exists())
					_file.delete();
				dcb.callback(dLoadInfo, DownloadRunnable.STATUS_FAIL);
			} else {
				// size is the expected total. Each read asks for at most 1024 bytes; for 2500
				// bytes it asks for 1024, 1024, then 452.
				size = downloaded + l;
				raf.seek(downloaded);
				is = conn.getInputStream();
				while (true) {
					byte[] buffer;
					if (size - downloaded > MAX_BUFFER_SIZE) {
						buffer = new byte[MAX_BUFFER_SIZE];
					} else {
						buffer = new byte[size - downloaded];
					}
					int readLen = is.read(buffer);
					if (readLen > 0) {
						raf.write(buffer, 0, readLen);
						downloaded += readLen;
					} else {
						// Success is reported at end of stream or once all expected bytes are read,
						// after the rename.
						_file.renameTo(new File(dLoadInfo.getLocalpath()));
						dcb.callback(dLoadInfo, DownloadRunnable.STATUS_SUCCESS);
						break;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			// Drops the partial temp file so a later attempt does not find a leftover of the wrong
			// size.
			if(_file != null && _file.isFile() && _file.exists()){
				_file.delete();
			}
			dcb.callback(dLoadInfo, DownloadRunnable.STATUS_FAIL);
		} finally {
			try {
				if (raf != null)
					raf.close();
			} catch (Exception e2) {
			}
			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 回调接口
	 */
	public interface DownloadCallback{
		
		/**
		 * Runs on the download thread, not the UI thread.
		 */
		public  void callback(DownloadInfo dLoadInfo, int status);
	}
}
