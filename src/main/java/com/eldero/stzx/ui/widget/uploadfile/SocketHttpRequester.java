/*
 * Writes an HTTP/1.1 multipart POST by hand over a plain Socket. It sends the request line and
 * headers, one part header, the file in 1 KB chunks, and the closing boundary, then reads the
 * whole reply until the server closes. After each chunk the percentage is stored in mProgress and
 * posted to the handler. Another thread can call setStatus to stop the loop, so status is the one
 * piece of state shared across threads.
 */
package com.eldero.stzx.ui.widget.uploadfile;

import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.utils.ConstValue;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过Socket以multipart/form-data方式上传单个文件. Progress goes to the handler as what 429 with
 * the same fields as HttpRequester ("msg" with the percent, "xmppId", "isSuccess" = "load"). A
 * status of "cancle" or "fail" stops the upload between chunks.
 */
public class SocketHttpRequester {

	/**
	 * The same boundary string separates the part in the body and is declared in the Content-Type
	 * header.
	 */
	private static final String BOUNDARY = "---------7d4a6d158c9";

	/**
	 * status is volatile so that a value set from another thread is seen by the sending loop.
	 */
	private volatile String status;
	private int mProgress;
	private Handler handler;

	public SocketHttpRequester(Handler handler) {
		this.handler = handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getmProgress() {
		return mProgress;
	}

	private boolean stopped() {
		return "cancle".equals(status) || "fail".equals(status);
	}

	/**
	 * Posts the file to path. On a 2xx reply the reply body goes into params under "jsondata" and
	 * true is returned; a cancel, a failure or any other reply returns false.
	 */
	public boolean post(String path, Map<String, Object> params, FormFile formfile, String xmppId)
			throws IOException {
		URL url = new URL(path);
		// A URL with no explicit port connects to 80.
		int port = url.getPort() == -1 ? 80 : url.getPort();
		// getFile keeps the path together with any query string for the request line.
		String target = url.getFile();

		// The part's field name is the generated server path, which is the path where the server
		// keeps the file.
		String head = "--" + BOUNDARY + "\r\n"
				+ "Content-Disposition: form-data; name=\"" + formfile.generateWebPath()
				+ "\"; filename=\"" + formfile.getFilname() + "\"\r\n"
				+ "Content-Type: " + formfile.getContentType() + "\r\n\r\n";
		byte[] headBytes = head.getBytes("UTF-8");
		byte[] endBytes = ("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8");
		long fileLength = formfile.getFile().length();
		// Content-Length must equal the exact number of body bytes. Example: a 100-byte part
		// header, a 5000-byte file and a 40-byte end give 5140.
		long contentLength = headBytes.length + fileLength + endBytes.length;

		Socket socket = new Socket();
		InputStream fileIn = null;
		try {
			// The connect timeout is 18 s, and each later read waits up to 30 s.
			socket.connect(new InetSocketAddress(url.getHost(), port), 18000);
			socket.setSoTimeout(30000);
			OutputStream out = socket.getOutputStream();
			// Connection: close makes the server end the stream after its reply, which is what
			// lets the read loop below finish at -1.
			String request = "POST " + target + " HTTP/1.1\r\n"
					+ "Host: " + url.getHost() + ":" + port + "\r\n"
					+ "Content-Type: multipart/form-data; boundary=" + BOUNDARY + "\r\n"
					+ "Content-Length: " + contentLength + "\r\n"
					+ "Connection: close\r\n\r\n";
			out.write(request.getBytes("UTF-8"));
			out.write(headBytes);

			fileIn = new FileInputStream(formfile.getFile());
			byte[] buffer = new byte[1024];
			long sent = 0;
			int len;
			while ((len = fileIn.read(buffer)) != -1) {
				// The stop check runs before each chunk is written, and finally still closes the
				// file and the socket.
				if (stopped()) {
					return false;
				}
				out.write(buffer, 0, len);
				sent += len;
				// Example: a 2500-byte file is at 40% after the first 1024 bytes. An empty file
				// sends no chunks and no progress.
				mProgress = fileLength == 0 ? 100 : (int) (sent * 100 / fileLength);
				sendProgress(xmppId);
			}
			out.write(endBytes);
			out.flush();
			if (stopped()) {
				return false;
			}

			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			InputStream in = socket.getInputStream();
			while ((len = in.read(buffer)) != -1) {
				reply.write(buffer, 0, len);
			}
			String text = reply.toString("UTF-8");
			// For a reply starting "HTTP/1.1 200 OK", the second token "200" marks success.
			String statusLine = text.indexOf("\r\n") >= 0 ? text.substring(0, text.indexOf("\r\n")) : text;
			String[] parts = statusLine.split(" ");
			if (parts.length < 2 || !parts[1].startsWith("2")) {
				return false;
			}
			int bodyStart = text.indexOf("\r\n\r\n");
			// Everything after the first blank line is stored as the body, unparsed.
			params.put("jsondata", bodyStart >= 0 ? text.substring(bodyStart + 4) : "");
			return true;
		} finally {
			if (fileIn != null) {
				try {
					fileIn.close();
				} catch (IOException e) {
				}
			}
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Each call posts a fresh map and Message, so the handler can keep each one without it being
	 * overwritten.
	 */
	private void sendProgress(String xmppId) {
		if (handler == null) {
			return;
		}
		HashMap<String, Object> responseParam = new HashMap<String, Object>();
		Msg msg = new Msg();
		msg.setProgress("" + mProgress);
		responseParam.put("msg", msg);
		responseParam.put("xmppId", xmppId);
		responseParam.put("isSuccess", "load");
		Message message = Message.obtain();
		message.obj = responseParam;
		message.what = ConstValue.REQUEST_UPLOAD_LOADING;
		handler.sendMessage(message);
	}
}
