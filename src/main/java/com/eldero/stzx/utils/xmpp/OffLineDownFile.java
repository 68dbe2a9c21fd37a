/*
 * Downloads a chat message's file on its own thread, with at most one download per xmppId, tracked
 * in a static map. download() registers and starts a thread only when none exists for that id.
 * run() streams the URL into a file under the app's multi-file directory. While it does, it posts
 * progress messages to the UI handler and writes the load, success or fail state to the IMMessage
 * and to MessageManager through refreshImgsData. destroyDwonload() sets every tracked download's
 * status to "fail", which the read loop checks after each chunk, and then clears the map.
 */
package com.eldero.stzx.utils.xmpp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.utils.ConstValue;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.xmpp.manager.MessageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;

public class OffLineDownFile extends Thread {
	private URLConnection connection;
	private int mProgress;
	private InputStream inputStream;
	private FileOutputStream outputStream;
	/**
	 * Filled from getContentLength(), so it is -1 when the server sends no length, and progress
	 * then stays 0.
	 */
	private double fileLength = 0;
	/**
	 * Holds only the byte count of the last read. The running total is the local downlen in
	 * downFile().
	 */
	private int downedFileLength = 0;
	private String status;
	private String xmppId;
	private String urlString;
	private Context context;
	private String isgroupChat;
	private IMMessage imessage;

	/**
	 * Registry keyed by xmppId. Every access is inside synchronized(downloads), which makes the
	 * get-then-put in download() a single atomic step.
	 */
	private static HashMap<String, OffLineDownFile> downloads = new HashMap<String, OffLineDownFile>();

	private Handler uiHandle;

	/**
	 * 构造函数
	 * 
	 * @param urlString
	 *            URL地址
	 */
	public OffLineDownFile(IMMessage message, String urlString, String xmppId,
			Handler handler, Context mContext, String isGroupChat) {
		super();
		this.urlString = urlString;
		this.xmppId = xmppId;
		this.uiHandle = handler;
		this.context = mContext;
		this.isgroupChat = isGroupChat;
		this.imessage = message;
	}

	/**
	 * The fileName argument is used as the download URL. A call for an id that is already
	 * downloading is ignored, including its handler; use setHandler(key, handler) to re-attach a
	 * UI.
	 */
	public static void download(IMMessage message, String fileName,
			String xmppId, Handler handler, Context mContext, String isGroupChat) {
		if (downloads != null) {
			synchronized (downloads) {
			OffLineDownFile download = downloads.get(xmppId);
			if (download == null) {
				OffLineDownFile newDownload = new OffLineDownFile(message, fileName,
						xmppId, handler, mContext, isGroupChat);
				downloads.put(xmppId, newDownload);
				newDownload.start();
			}
			}
		}
	}

	/**
	 * Returns true only if at least one download was registered. Each entry is marked fail in the
	 * single or group message store depending on its chat type; an entry with neither type only
	 * gets its status set. Once the map is cleared, each thread's own removeDownloadThread() finds
	 * nothing to remove.
	 */
	public static boolean destroyDwonload() {
		boolean flag = false;
		synchronized (downloads) {
		if (downloads != null && downloads.size() > 0) {
			Iterator<String> iterators = downloads.keySet().iterator();
			while (iterators.hasNext()) {
				String key = iterators.next();
				OffLineDownFile offlineDown = downloads.get(key);
				Msg msgJs = new Msg();
				msgJs.setReceive(Msg.Status.fail);
				offlineDown.setStatus("fail");
				if ("groupchat".equals(offlineDown.getIsgroupChat())) {
					MessageManager.getInstance().updateMutiContentByFrom(
							offlineDown.getXmppId(), msgJs);
				} else if ("singlechat".equals(offlineDown.getIsgroupChat())) {
					MessageManager.getInstance().updateContentByFrom(
							offlineDown.getXmppId(), msgJs);
				}

			}

			downloads.clear();
			flag = true;
		}
		}

		return flag;
	}

	/**
	 * 下载文件
	 */
	private void downFile() {
		Msg msgJson = new Msg();
		msgJson.setFilePath(urlString);
		// _isSuccess and bundle carry the outcome into the finally block, which always persists it
		// and sends the final message.
		String _isSuccess = "load";
		Message message = new Message();
		Bundle bundle = new Bundle();
		message.what = ConstValue.DOWNLOAD_UPLOAD_FILE;

		try {

			connection = new URL(urlString).openConnection();
			// A timeout on connect or read surfaces as an IOException and ends in the
			// "ioexception" outcome.
			connection.setConnectTimeout(5 * 1000);
			connection.setReadTimeout(5 * 1000);
			connection.connect();
			Log.e("offLineDownFile", "---------------- 1 ---------");
			inputStream = connection.getInputStream();
			Log.e("offLineDownFile", "---------------- 2 ---------");
			// 创建新文件
			String newFile = XmppUtils.getNewFileName(urlString, xmppId);
			String savePathString = MyApp.getInstance().getMultiFile()
					+ File.separator + newFile;
			File file = new File(savePathString);
			// FileOutputStream truncates an existing file, so a re-download overwrites a previous
			// copy at the same path.
			if (!file.exists())
				file.createNewFile();

			outputStream = new FileOutputStream(file);
			byte[] buffer = new byte[1024 * 4];
			fileLength = connection.getContentLength();
			double downlen = 0;

			bundle.putString("isSuccess", "load");
			bundle.putInt("progress", 0);
			bundle.putString("xmppId", xmppId);
			bundle.putString("fileUrl", urlString);
			Message messStart = Message.obtain();
			messStart.what = ConstValue.DOWNLOAD_UPLOAD_FILE;
			// Each message gets its own copy because bundle is reused and changed on every
			// iteration. A shared instance could change before the handler reads it.
			messStart.setData(new Bundle(bundle));
			_isSuccess = "load";
			// Marks the message as loading in storage before any bytes arrive.
			refreshImgsData(urlString, xmppId, _isSuccess, msgJson, imessage,
					isgroupChat);
			uiHandle.sendMessage(messStart);
			System.out.println("开始下载");
			while ((downedFileLength = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, downedFileLength);
				downlen = downlen + downedFileLength;
				// The percentage is computed in double, so large files don't overflow. Example:
				// fileLength 10000 and downlen 4096 give 40.
				int progress = fileLength > 0 ? (int) (downlen * 100 / fileLength) : 0;
				mProgress = progress;
				bundle.putString("isSuccess", "load");
				bundle.putInt("progress", progress);
				bundle.putString("xmppId", xmppId);
				Message messdown = Message.obtain();
				messdown.setData(new Bundle(bundle));
				// Progress updates use REQUEST_DOWNLOAD_LOADING, while the start and final
				// messages use DOWNLOAD_UPLOAD_FILE.
				messdown.what = ConstValue.REQUEST_DOWNLOAD_LOADING;
				uiHandle.sendMessage(messdown);
				// Cancellation is checked only after a chunk has been written, so a read that is
				// blocked still waits up to the read timeout before stopping.
				if ("fail".equals(status)) {
					System.out.println("失败取消下载");
					break;
				}
			}
			System.out.println("当前状态：" + status);
			if ("fail".equals(status)) {
				_isSuccess = "fail";
				bundle.putString("isSuccess", "fail");
				bundle.putInt("progress", 0);
				bundle.putString("fileUrl", urlString);
				bundle.putString("xmppId", xmppId);
			} else {

				// On success urlString becomes the local path, so the final refreshImgsData stores
				// the saved file as the message's file name.
				urlString = savePathString;
				_isSuccess = "success";
				bundle.putString("isSuccess", "success");
				bundle.putInt("progress", 100);
				bundle.putString("fileUrl", savePathString);
				bundle.putString("xmppId", xmppId);

			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			_isSuccess = "filenotfound";
			bundle.putString("isSuccess", "filenotfound");
			bundle.putInt("progress", 0);
			bundle.putString("fileUrl", urlString);
			bundle.putString("xmppId", xmppId);

		} catch (MalformedURLException e) {
			e.printStackTrace();
			_isSuccess = "error";
			bundle.putString("isSuccess", "error");
			bundle.putInt("progress", 0);
			bundle.putString("fileUrl", urlString);
			bundle.putString("xmppId", xmppId);
		} catch (IOException e) {
			e.printStackTrace();
			_isSuccess = "ioexception";
			bundle.putString("isSuccess", "ioexception");
			bundle.putInt("progress", 0);
			bundle.putString("fileUrl", urlString);
			bundle.putString("xmppId", xmppId);
		} catch (Exception e) {
			Log.e("offLineDownFile", "---------------- Exception ---------");
			System.out
					.println("------------offLineDownFile ---- Exception ---------");
			e.printStackTrace();
			_isSuccess = "error";
			bundle.putString("isSuccess", "error");
			bundle.putInt("progress", 0);
			bundle.putString("fileUrl", urlString);
			bundle.putString("xmppId", xmppId);
		} finally {
			Log.e("offLineDownFile", "---------------- 5 ---------");
			// The two streams are closed in separate try blocks, so a failure closing one still
			// lets the other close.
			try {
				if (outputStream != null)
					outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The entry is removed before the final message is sent, so a handler reacting to it
			// sees getProgress return 0 and can start a new download for the same id.
			removeDownloadThread();
			message.setData(bundle);
			refreshImgsData(urlString, xmppId, _isSuccess, msgJson, imessage,
					isgroupChat);
			uiHandle.sendMessage(message);
		}

	}

	/**
	 * 
	 * 刷新 数据
	 */
	private void refreshImgsData(String fileUrl, String xmppId,
			String isSuccess, Msg msgJson, IMMessage _immessage,
			String isGroupChat) {
		// Maps the outcome string to a Msg status. Only "success" and "load" are handled
		// specially; every other value, including each exception outcome, becomes fail. A
		// successful record-type file is set to wait instead of success.
		if ("success".equals(isSuccess)) {
			msgJson.setReceive(Msg.Status.success);
			if (_immessage != null) {
				_immessage.setFileName(fileUrl);
				_immessage.setFileMessageStatus(Msg.Status.success.toString());
				if (Msg.Type.record.toString().equals(_immessage.getFileType())) {
					_immessage.setFileMessageStatus(Msg.Status.wait.toString());
				}

			}
		} else if ("load".equals(isSuccess)) {
			msgJson.setReceive(Msg.Status.load);
			if (_immessage != null) {
				_immessage.setFileMessageStatus(Msg.Status.load.toString());
			}
		} else if ("ioexception".equals(isSuccess)) {
			msgJson.setReceive(Msg.Status.fail);
			if (_immessage != null) {
				_immessage.setFileMessageStatus(Msg.Status.fail.toString());
			}
		} else if ("filenotfound".equals(isSuccess)) {
			msgJson.setReceive(Msg.Status.fail);
			if (_immessage != null) {
				_immessage.setFileMessageStatus(Msg.Status.fail.toString());
			}
		} else {
			msgJson.setReceive(Msg.Status.fail);
			if (_immessage != null) {
				_immessage.setFileMessageStatus(Msg.Status.fail.toString());
			}
		}
		if (_immessage != null) {
			// On success this is the local path set above; otherwise it is whatever file name the
			// IMMessage already held.
			msgJson.setFilePath(_immessage.getFileName());
		}
		// Only "singlechat" goes to the single-chat store; any other value, including null,
		// updates the group store.
		if ("singlechat".equals(isGroupChat)) {
			MessageManager.getInstance()
					.updateContentByFrom(xmppId, msgJson);
		} else {
			MessageManager.getInstance().updateMutiContentByFrom(xmppId,
					msgJson);
		}

	}

	private void removeDownloadThread() {
		if (StringUtil.notEmpty(xmppId)) {
			synchronized (downloads) {
				downloads.remove(xmppId);
			}
		}
	}

	@Override
	public void run() {
		downFile();
	}

	/**
	 * Re-attaches a new UI handler to a running download, since download() ignores the handler
	 * passed with a duplicate call.
	 */
	public static void setHandler(String key, Handler handler) {
		synchronized (downloads) {
			OffLineDownFile download = downloads.get(key);
			if (download != null)
				download.setHandler(handler);
		}
	}

	/**
	 * Returns 0 for an id that is not registered, including one whose download has finished and
	 * removed itself.
	 */
	public static int getProgress(String key) {
		synchronized (downloads) {
			OffLineDownFile download = downloads.get(key);
			if (download != null) {
				return download.getmProgress();
			}
		}
		return 0;
	}

	public int getmProgress() {
		return mProgress;
	}

	public void setHandler(Handler handler) {
		this.uiHandle = handler;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getXmppId() {
		return xmppId;
	}

	public void setXmppId(String xmppId) {
		this.xmppId = xmppId;
	}

	public String getIsgroupChat() {
		return isgroupChat;
	}

	public void setIsgroupChat(String isgroupChat) {
		this.isgroupChat = isgroupChat;
	}
}
