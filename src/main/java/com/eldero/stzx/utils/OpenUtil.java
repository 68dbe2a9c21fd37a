/*
 * Wraps a path in a File and passes it to CallOtherOpeanFile.openFile to open it in another app.
 */
package com.eldero.stzx.utils;

import android.content.Context;

import java.io.File;

public class OpenUtil {

	/**
	 * 用其他应用打开聊天里的本地文件
	 */
	public static void openFile(String path, Context context) {
		CallOtherOpeanFile.openFile(context, new File(path));
	}
}
