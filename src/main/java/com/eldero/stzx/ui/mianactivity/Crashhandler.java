/*
 * Writes a report for each uncaught exception: time, app version, device model, SDK level, thread
 * name and stack trace go to logcat and to a timestamped text file. The exception is then handed
 * to the handler that was the default when init ran. init must run before a crash is handled,
 * since the report reads package info through the stored context.
 */
package com.eldero.stzx.ui.mianactivity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.eldero.stzx.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 错误收集：未捕获的异常连同版本和设备信息写到 SD 卡 stzx/log/crash-时间.txt，
 * 然后交回系统原来的处理器（结束进程）。MyApp 在 open_error_collect 为 "1" 时安装。
 */
public class Crashhandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "Crashhandler";
	private static Crashhandler instance = new Crashhandler();

	private Context mContext;
	/** 安装前的默认处理器 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private Crashhandler() {
	}

	public static Crashhandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfo(thread, ex);
		// Checking against this keeps the handler from calling itself endlessly when init ran
		// after it was already the default.
		if (mDefaultHandler != null && mDefaultHandler != this) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		pw.println("time=" + time);
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			pw.println("versionName=" + pi.versionName);
			pw.println("versionCode=" + pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "no package info", e);
		}
		pw.println("model=" + Build.MODEL);
		pw.println("sdk=" + Build.VERSION.SDK_INT);
		pw.println("thread=" + thread.getName());
		ex.printStackTrace(pw);
		pw.flush();
		Log.e(TAG, sw.toString());
		// Any failure while writing the file is caught and logged, so the exception still reaches
		// the previous handler.
		try {
			File dir = FileUtil.createIfNoExists(FileUtil.SDPATH + "log");
			// Named down to the second, so two crashes within the same second get the same file
			// name.
			String name = "crash-" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".txt";
			FileOutputStream fos = new FileOutputStream(new File(dir, name));
			fos.write(sw.toString().getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
			Log.e(TAG, "crash log not written", e);
		}
	}
}
