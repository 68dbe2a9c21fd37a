/*
 * Keeps one process-wide registry of multi-threaded file downloaders keyed by file id, plus a map
 * of per-file progress records rebuilt from the download database. Call init first, because the
 * progress map stays null until then and prepareDownload callbacks, getLoadInfo and progress
 * messages all read it. prepareDownload reuses any downloader already registered for the same id
 * and points its callbacks at the caller's handler. Progress messages pass through myHandler,
 * which adds each chunk to the stored record, drops the downloader once the total is reached and
 * forwards the message to the caller's handler.
 */
package com.eldero.stzx.utils.download.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.utils.download.dao.Dao;
import com.eldero.stzx.utils.download.entity.DownloadInfo;
import com.eldero.stzx.utils.download.entity.LoadInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloaderManager {

	public static final int THREAD_COUNT = 4;

	/**
	 * Filled only by prepareDownload; an entry is removed by myHandler when its download reaches
	 * exactly the full size.
	 */
	private Map<String, Downloader> downloaders = new HashMap<String, Downloader>();
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static DownloaderManager _downloaderManager = new DownloaderManager();
	// 保存一个集合key=fileid;value=loadInfo;
	private HashMap<String, LoadInfo> loadInfos;

	private DownloaderManager() {
	};

	public static DownloaderManager getInstance() {
		return _downloaderManager;
	}

	/**
	 *初始化状态集合
	 */
	public void init() {
		loadInfos = findFileStatus();
	}
	
	/**
	 * 获取下载器
	 * @param fileId
	 * @return
	 */
	public Downloader getDownloader(String fileId){
		return downloaders.get(fileId);
	}

	/**
	 * 获取所有数据库的存储json文件信息生成loadinfor
	 * @return
	 */
	public HashMap<String, LoadInfo> findFileStatus() {

		HashMap<String, LoadInfo> kvloadInfo = new HashMap<String, LoadInfo>();
		List<String> downloadInfos = Dao.getInstance().getAllfileIds();
		for (String fileId : downloadInfos) {
			List<DownloadInfo> infos = Dao.getInstance().getInfos(fileId);
			int fileSize = 0;
			int compeleteSize = 0;
			String urlstr = null;
			String _fileId = null;
			for (DownloadInfo info : infos) {
				compeleteSize += info.getCompeleteSize();
				// Each stored range is counted as an inclusive span, so ranges 0–499 and 500–999
				// give 500 + 500 = 1000 bytes.
				fileSize += info.getEndPos() - info.getStartPos() + 1;
				// The URL and file id are taken from the last row read for this id.
				urlstr = info.getUrl();
				_fileId = info.getFileId();
			}
			// An id with no rows is stored under a null key with zero size and zero progress.
			kvloadInfo.put(_fileId, new LoadInfo(_fileId, fileSize,
					compeleteSize, urlstr));

		}
		return kvloadInfo;
	}

	/**
	 * 准备下载，传入fileid 服务器地址本地存储地址,下载器
	 * 
	 * @param fileId
	 * @param urlstr
	 * @param localfile
	 * @param threadcount
	 * @param context
	 */
	public void prepareDownload(final String fileId, String urlstr,
			String localfile, int threadcount, Context context,
			Handler mHandler, prepareListener prepareListener) {
		
		// A new downloader is built on every call. If one is already registered for this id, the
		// new one is discarded and the registered one is kept, with its handler now pointing at
		// the caller's handler.
		Downloader _downloader = new Downloader(fileId, urlstr, localfile,
				threadcount, context, new myHandler(mHandler));
		//查看是否重复下载
		Downloader downraod=downloaders.get(_downloader.getFileId());
		//如果未生成新的下载器，用回旧的
		if (downraod==null) {
			downloaders.put(_downloader.getFileId(), _downloader);
		}else {
			downraod.getmHandler().setOtherHandler(mHandler);
			_downloader=downraod;
		}
		// A download that is already running is not prepared again, so the listener is not called
		// for it.
		if (!_downloader.isdownloading()) {
			_downloader.prepareAsyDownloaderInfors(new prepareListener() {

				public void prepare(Downloader downloader, LoadInfo loadInfo) {
					// The fresh record is stored before the caller is notified, so getLoadInfo and
					// the progress handler can already see it inside the listener.
					loadInfos.put(fileId, loadInfo);
					prepareListener.prepare(downloader, loadInfo);
				}

			});

		}
	}

	/**
	 * 获取下载对象
	 * @param fildId
	 * @return
	 */
	public LoadInfo getLoadInfo(String fildId) {
		return loadInfos.get(fildId);
	}

	/**
	 * 更新handler
	 * @param fildId
	 * @param handler
	 */
	public void setHandler(String fildId, Handler handler) {
		Downloader _downloader = downloaders.get(fildId);
		if (_downloader != null) {
			_downloader.getmHandler().setOtherHandler(handler);
		}
	}

	/**
	 *暂停下载
	 * @param fildId
	 */
	public void pauseDownloader(String fildId) {
		Downloader _downloader = downloaders.get(fildId);
		if (_downloader != null) {
			_downloader.pause();
		}
	}

	/**
	 * 退出，暂停所有下载并同步数据库
	 */
	public void exit() {
		Set<String> keys = downloaders.keySet();
		for (String key : keys) {
			Downloader _downloader = downloaders.get(key);
			_downloader.pauseBySync();
		}

	}

	/**
	 * 删除下载器和状态
	 * @param fileid
	 */
	public void delDownloader(String fileid) {
		loadInfos.remove(fileid);
		Dao.getInstance().delete(fileid);
		Downloader _downloader = downloaders.get(fileid);
		if (_downloader != null) {
			_downloader.delete();
		}

	}

	/**
	 * 下载控件通用
	 * handler
	 *
	 */
	public class myHandler extends Handler {

		/**
		 * The caller-side handler that receives forwarded progress. It may be null, in which case
		 * progress is only recorded.
		 */
		private Handler otherHandler;

		public Handler getOtherHandler() {
			return otherHandler;
		}

		public void setOtherHandler(Handler otherHandler) {
			this.otherHandler = otherHandler;
		}

		public myHandler(Handler otherHandler) {
			this.otherHandler = otherHandler;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 下载进度更新消息
			if (msg.what == 10001) {
				String fileId = (String) msg.obj;
				int length = msg.arg1;
				// 更新loadinfoz内存状态
				LoadInfo _loadInfo = loadInfos.get(fileId);
				if (_loadInfo != null) {
					// Example: fileSize 1000, complete 900 and arg1 100 give 1000. That equals the
					// size, so the downloader is reset and removed. Equality is exact, so a total
					// that jumps past the size does not remove it.
					_loadInfo.setComplete(_loadInfo.getComplete() + length);
					// msg.obj arrives as the file id string and leaves as the updated LoadInfo,
					// which is what the forwarded handler receives.
					msg.obj = _loadInfo;
					// 下载完成移除下载器
					if (_loadInfo.getComplete() == _loadInfo.getFileSize()) {
						downloaders.get(fileId).reset();
						downloaders.remove(fileId);
					}
					if (otherHandler != null) {
						// This is a direct call, so the other handler's handleMessage runs on this
						// handler's thread instead of being queued on its own.
						otherHandler.handleMessage(msg);
					}
				}

			}
		}

	};

	/**
	 *准备的回调接口
	 *
	 */
	public interface prepareListener {
		public void prepare(Downloader downloader,LoadInfo loadInfo);
	}

}
