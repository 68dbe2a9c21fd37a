/*
 * Reports whether external storage is in the MEDIA_MOUNTED state.
 */
package com.eldero.stzx.utils;

import android.os.Environment;

public class SystemUtil {

	/**
	 * SD 卡是否已挂载并可读写
	 */
	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
