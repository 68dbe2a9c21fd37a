package com.eldero.stzx.ui.widget.uploadfile;

import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import java.io.File;
import java.util.Random;

/**
 * 上传的文件. The upload sends the file as the multipart part named by generateWebPath(); the IM
 * server keeps it under that path and serves it back by plain GET at getWebUrl(), the address the
 * chat message carries to the receiver.
 */
public class FormFile {

	private File file;
	/** Form field name of the part; the chat code passes the file type here. */
	private String parameterName;
	private String contentType;
	private String webPath;

	/**
	 * @param file 要上传的文件
	 * @param parameterName 文件类型, used as the form field name
	 * @param contentType MIME类型
	 */
	public FormFile(File file, String parameterName, String contentType) {
		this.file = file;
		this.parameterName = parameterName;
		this.contentType = contentType;
	}

	public File getFile() {
		return file;
	}

	/**
	 * A form file made from a file holds no bytes in memory; the uploaders read the file instead.
	 */
	public byte[] getData() {
		return null;
	}

	public String getFilname() {
		return file.getName();
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getContentType() {
		return contentType;
	}

	/**
	 * 生成文件在服务器上的相对路径, made once per form file: "offlinefile/" + time + random digits +
	 * the file's extension. Only ASCII is used so that the path is safe in a URL.
	 */
	public synchronized String generateWebPath() {
		if (webPath == null) {
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			String ext = dot >= 0 ? name.substring(dot).replaceAll("[^A-Za-z0-9.]", "") : "";
			webPath = "offlinefile/" + System.currentTimeMillis() + (new Random().nextInt(9000) + 1000) + ext;
		}
		return webPath;
	}

	/**
	 * 文件的下载地址
	 */
	public String getWebUrl() {
		return "http://" + XmppConnectionManager.SERVER_HOST + ":9092/IMServer/" + generateWebPath();
	}
}
