package com.eldero.stzx.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 用手机上的其他应用打开文件（作业附件、聊天收到的文件和视频），并按文件后缀给出 MIME 类型。
 */
public class CallOtherOpeanFile {

	/** 常见后缀对应的 MIME 类型；表中没有的再查系统 MimeTypeMap */
	private static final Map<String, String> MIME_TYPES = new HashMap<String, String>();

	static {
		// Keys must be lowercase without the dot, the form that getFileType returns.
		MIME_TYPES.put("3gp", "video/3gpp");
		MIME_TYPES.put("mp4", "video/mp4");
		MIME_TYPES.put("m4v", "video/x-m4v");
		MIME_TYPES.put("avi", "video/x-msvideo");
		MIME_TYPES.put("wmv", "video/x-ms-wmv");
		MIME_TYPES.put("mov", "video/quicktime");
		MIME_TYPES.put("mpg", "video/mpeg");
		MIME_TYPES.put("mpeg", "video/mpeg");
		MIME_TYPES.put("flv", "video/x-flv");
		MIME_TYPES.put("mkv", "video/x-matroska");
		MIME_TYPES.put("rmvb", "video/vnd.rn-realvideo");
		MIME_TYPES.put("amr", "audio/amr");
		MIME_TYPES.put("mp3", "audio/mpeg");
		MIME_TYPES.put("wav", "audio/x-wav");
		MIME_TYPES.put("aac", "audio/aac");
		MIME_TYPES.put("ogg", "audio/ogg");
		MIME_TYPES.put("m4a", "audio/mp4");
		MIME_TYPES.put("jpg", "image/jpeg");
		MIME_TYPES.put("jpeg", "image/jpeg");
		MIME_TYPES.put("png", "image/png");
		MIME_TYPES.put("gif", "image/gif");
		MIME_TYPES.put("bmp", "image/bmp");
		MIME_TYPES.put("txt", "text/plain");
		MIME_TYPES.put("htm", "text/html");
		MIME_TYPES.put("html", "text/html");
		MIME_TYPES.put("pdf", "application/pdf");
		MIME_TYPES.put("doc", "application/msword");
		MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		MIME_TYPES.put("xls", "application/vnd.ms-excel");
		MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		MIME_TYPES.put("ppt", "application/vnd.ms-powerpoint");
		MIME_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
		MIME_TYPES.put("zip", "application/zip");
		MIME_TYPES.put("rar", "application/x-rar-compressed");
		MIME_TYPES.put("apk", "application/vnd.android.package-archive");
	}

	/**
	 * 文件类型即小写的后缀，如 "mp4"；没有后缀返回 ""
	 */
	public static String getFileType(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// Locale.US keeps the lowercasing independent of the device language. For example,
		// "Clip.MP4" gives "mp4", and "a.tar.gz" gives only "gz".
		return dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
	}

	/**
	 * 按后缀得到 MIME 类型，不认识的后缀返回通配类型（任意类型）
	 */
	public static String getMIMEType(File file) {
		String type = getFileType(file);
		String mime = MIME_TYPES.get(type);
		// A name without a dot gives an empty type, so the system lookup is skipped.
		if (mime == null && type.length() > 0) {
			mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
		}
		return mime != null ? mime : "*/*";
	}

	public static void openFile(Context context, File file) {
		startView(context, file, getMIMEType(file));
	}

	public static void openVedio(Context context, File file) {
		// The real extension is ignored here.
		startView(context, file, "video/*");
	}

	private static void startView(Context context, File file, String mime) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a context that is not an Activity, such as the application context, start
		// the viewer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), mime);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No matching app means only this toast is shown, and the caller is not told.
			Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
		}
	}
}
