/*
 * Appends time-stamped error lines to stzx/log/error.txt under SDPATH, creating the folder if
 * needed. When writing fails, the line goes to logcat instead.
 */
package com.eldero.stzx.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把运行中捕获的错误追加到 SD 卡 stzx/log/error.txt，每条前加时间
 */
public class ErrorUtil {

	/**
	 * Synchronized, so lines from threads of this process are written one at a time and do not
	 * mix.
	 */
	public static synchronized void WriteErrorFileData(String data) {
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date())
				+ " " + data + "\n";
		FileOutputStream fos = null;
		try {
			File dir = FileUtil.createIfNoExists(FileUtil.SDPATH + "log");
			// true opens the file in append mode, so earlier entries are kept.
			fos = new FileOutputStream(new File(dir, "error.txt"), true);
			fos.write(line.getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
			// Any failure, including a missing SD card, is only logged, and the caller never sees
			// an exception.
			Log.e("ErrorUtil", "error log not written: " + data, e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ignored) {
				}
			}
		}
	}
}
