/*
 * Looks up downloaded attachments by address in the app-wide xUtils database MyApp.xDb. It also
 * removes a record whose saved file no longer exists, so a deleted file is not reported as
 * downloaded.
 */
package com.eldero.stzx.ui.xdb.common.util;

import android.content.Context;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.ui.xdb.common.bean.GongAnInfo;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;

/**
 * @ClassName GongAnDBUtils
 * @Description 已下载的文档课程附件 xutils操作类
 */
public class GongAnDBUtils {
	private static GongAnDBUtils instance;

	private GongAnDBUtils() {
	}

	/**
	 * The context is not used. The single instance holds no state, and every query goes through
	 * MyApp.xDb.
	 */
	public static GongAnDBUtils getInstance(Context mContext) {
		if (instance == null) {
			instance = new GongAnDBUtils();
		}
		return instance;
	}

	/**
	 * 查询该地址是否已下载
	 * 
	 * @param downloadUrl
	 * @return 已下载且文件仍在时返回记录，否则 null(文件已不在时删除该记录)
	 */
	public GongAnInfo queryHasDownload(String downloadUrl) {
		GongAnInfo info = null;
		try {
			info = MyApp.xDb.findFirst(Selector.from(GongAnInfo.class).where("downloadUrl", "=", downloadUrl));
			// A null path counts as missing, the same as a file that was removed from the SD card.
			if (info != null && (info.getSavePath() == null || !new File(info.getSavePath()).exists())) {
				// Only the row that was found is deleted, by its id.
				MyApp.xDb.delete(GongAnInfo.class, WhereBuilder.b("id", "=", info.getId()));
				info = null;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return info;
	}
}
