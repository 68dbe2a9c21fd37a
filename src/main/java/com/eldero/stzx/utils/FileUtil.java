/*
 * Builds paths under SDPATH and reads or writes the files there: folders, suffixes, save paths and
 * sizes of course downloads, and cached avatar and course-cover bitmaps. Avatars and covers share
 * two private helpers that resolve a name inside a subfolder, so a null name or a missing file
 * yields null instead of an exception. Course summaries read DownloadInfo records through the
 * DownloadManager passed in. The remaining methods convert units and content URIs for the UI.
 */
package com.eldero.stzx.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.eldero.stzx.bean.FilesBean;
import com.eldero.stzx.ui.study.download.common.DownloadManager;
import com.eldero.stzx.ui.xdb.common.bean.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * SD 卡文件工具。应用数据都在 SD 卡 stzx 目录（SDPATH）下：
 * 头像 head/，课程封面 course/，课程下载 &lt;课程id&gt;/，其余子目录由调用方给出。
 */
public class FileUtil {

	/** 应用在 SD 卡上的根目录，以 "/" 结尾 */
	public static String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/stzx/";

	private static final String HEAD_DIR = "head/";
	private static final String COURSE_DIR = "course/";

	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 目录不存在就创建（含上级目录），返回该目录
	 */
	public static File createIfNoExists(String path) {
		File file = new File(path);
		if (!file.exists()) {
			// The result of mkdirs is not checked, so the returned directory may not exist.
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 在 SDPATH 下创建子目录
	 */
	public static File createFileDir(String dirName) {
		return createIfNoExists(SDPATH + dirName);
	}

	public static boolean JudgeFileIsExist(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		// Returns false both for a missing file and for a deletion that failed.
		return file.exists() && file.delete();
	}

	/**
	 * 文件名（或地址）的后缀，不含点；没有后缀返回 ""
	 */
	public static String getFileSuffix(String fileName) {
		if (fileName == null) {
			return "";
		}
		String name = fileName.substring(fileName.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot >= 0 ? name.substring(dot + 1) : "";
	}

	/**
	 * 把路径或地址的后缀换成 pdf（服务器为每个附件准备了同名的 pdf 副本），没有后缀则加上 ".pdf"
	 */
	public static String replaceFileSuffixToPdf(String path) {
		int slash = path.lastIndexOf('/');
		int dot = path.lastIndexOf('.');
		// A dot before the last slash belongs to a folder name. For example, "a/b/c.doc" gives
		// "a/b/c.pdf", and "a.d/c" gives "a.d/c.pdf".
		if (dot > slash) {
			return path.substring(0, dot) + ".pdf";
		}
		return path + ".pdf";
	}

	/**
	 * 是否为图片类型（后缀，区分大小写）
	 */
	public static boolean judgeIsImage(String type) {
		// "JPG" returns false, so callers must pass the suffix in lowercase.
		return "jpg".equals(type) || "jpeg".equals(type) || "png".equals(type)
				|| "gif".equals(type) || "bmp".equals(type);
	}

	/**
	 * 课程下载文件的保存路径：SDPATH/课程id/文件id.后缀（后缀取自下载地址）
	 */
	public static String getSaveDir(String url, String coid, String id) {
		String suffix = getFileSuffix(url);
		// For example, url ".../v.mp4", coid "12" and id "7" give SDPATH + "12/7.mp4", and a url
		// without a suffix gives "12/7".
		return SDPATH + coid + "/" + id + (suffix.length() > 0 ? "." + suffix : "");
	}

	/**
	 * 字节数转 MB，保留两位小数
	 */
	public static String Byte2MB(long bytes) {
		// Locale.US keeps "." as the decimal point. For example, 1048576 bytes gives "1.00" and
		// 1572864 gives "1.50".
		return String.format(Locale.US, "%.2f", bytes / 1024.0 / 1024.0);
	}

	/**
	 * 一门课程的下载概况：课程名（下载时记下的 fileFatherName）、文件个数、已下载的大小（MB）
	 */
	public static FilesBean getFileAtrr(String coid, DownloadManager downloadManager) {
		List<DownloadInfo> infos = downloadManager.queryByClassId(coid);
		FilesBean bean = new FilesBean();
		long bytes = 0;
		for (DownloadInfo info : infos) {
			// The name comes from the first record. An empty list leaves it null, with 0 files and
			// "0.00".
			if (bean.getFileName() == null) {
				bean.setFileName(info.getFileFatherName());
			}
			bytes += info.getProgress();
		}
		bean.setChildSize(infos.size());
		bean.setSize(Byte2MB(bytes));
		return bean;
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at a density
		// of 1.5 is 4.5, and adding 0.5 makes it 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 状态栏高度（像素），取系统资源 status_bar_height
	 */
	public static int getStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Returns 0 when the system has no such dimension.
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * 相册等返回的 Uri 转成文件路径：file: 直接取路径，content: 查 MediaStore 的 DATA 列
	 */
	public static String getFilePathFromUri(Context context, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// A caller-supplied projection must include DATA, or the index below is -1 and the URI
		// path is returned.
		String[] columns = projection != null ? projection : new String[] { MediaStore.MediaColumns.DATA };
		Cursor cursor = context.getContentResolver().query(uri, columns, selection, selectionArgs, sortOrder);
		if (cursor == null) {
			// Without a cursor, for example from an unknown provider, the raw URI path is the best
			// available guess.
			return uri.getPath();
		}
		try {
			int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
			if (index >= 0 && cursor.moveToFirst()) {
				return cursor.getString(index);
			}
		} finally {
			cursor.close();
		}
		return uri.getPath();
	}

	/* ---------------- 头像 ---------------- */

	/**
	 * 头像本地文件名：用户id_地址最后一段（换了头像地址就是新文件）；地址为空返回 null
	 */
	public static String getHeadNameFromUrl(String url, String userId) {
		if (StringUtil.empty(url)) {
			return null;
		}
		// The same user with a new avatar address gets a new file name, so an old cached avatar is
		// never shown for it.
		return userId + "_" + StringUtil.urlToFileName(url.substring(url.lastIndexOf('/') + 1));
	}

	public static boolean isExistHeadInSD(String name) {
		// A null name counts as not cached.
		return name != null && new File(SDPATH + HEAD_DIR + name).exists();
	}

	/**
	 * 读本地头像，没有则返回 null
	 */
	public static Bitmap getHeadFromLocal(String name) {
		return readBitmap(HEAD_DIR, name);
	}

	public static void saveHeadToLacal(Bitmap bitmap, String name) {
		saveBitmap(HEAD_DIR, name, bitmap);
	}

	/* ---------------- 课程封面 ---------------- */

	/**
	 * 课程封面本地文件名：由地址转成
	 */
	public static String getCourseNameFromUrl(String url) {
		if (StringUtil.empty(url)) {
			return null;
		}
		return StringUtil.urlToFileName(url);
	}

	public static Bitmap getCourseFromLocal(String name) {
		return readBitmap(COURSE_DIR, name);
	}

	public static void saveCourseToLacal(Bitmap bitmap, String name) {
		saveBitmap(COURSE_DIR, name, bitmap);
	}

	private static Bitmap readBitmap(String dir, String name) {
		if (name == null) {
			return null;
		}
		File file = new File(SDPATH + dir + name);
		if (!file.exists()) {
			return null;
		}
		// decodeFile returns null for a file that is not a valid image.
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	private static void saveBitmap(String dir, String name, Bitmap bitmap) {
		if (name == null || bitmap == null) {
			// A null name or bitmap writes nothing, and the caller is not told.
			return;
		}
		File folder = createIfNoExists(SDPATH + dir);
		try {
			FileOutputStream fos = new FileOutputStream(new File(folder, name));
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
