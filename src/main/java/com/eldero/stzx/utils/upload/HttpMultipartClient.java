/*
 * Uploads files as a multipart/form-data HTTP request written by hand onto a raw socket. Callers
 * add parts and then call send, which computes Content-Length from the part headers, declared
 * lengths and closing boundary, streams each part while posting percent progress through the
 * requester's Handler, and finally reads the whole response to check its status code. status is
 * volatile, so another thread can stop the upload between buffer writes.
 */
package com.eldero.stzx.utils.upload;

import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.ui.widget.uploadfile.HttpRequester;
import com.eldero.stzx.utils.ConstValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直接在 Socket 上发 multipart/form-data 请求上传文件（聊天离线文件上传到 IM 服务器）。
 * 上传中每前进 1% 就通过 HttpRequester 的 handler 发一条 what=429 的进度消息；
 * setStatus("cancle") 或 "fail" 会中止上传。
 */
public class HttpMultipartClient {

	private static final String BOUNDARY = "---------7d4a6d158c9";
	/**
	 * HTTP headers and multipart delimiters both require CRLF line endings.
	 */
	private static final String CRLF = "\r\n";
	private static final int TIMEOUT = 20 * 1000;
	/** 上传进度消息 */
	private static final int WHAT_PROGRESS = ConstValue.REQUEST_UPLOAD_LOADING;

	private final String host;
	private final String path;
	private final int port;
	private String requestMethod = "POST";
	/**
	 * volatile so a value set from another thread is seen by the loop in send.
	 */
	private volatile String status;
	private final List<FilePart> files = new ArrayList<FilePart>();

	public HttpMultipartClient(String host, String path, int port) {
		this.host = host;
		this.path = path;
		this.port = port;
	}

	/**
	 * 加一个文件段，name 同时作表单字段名和文件名，length 为要上传的字节数
	 */
	public void addFile(String name, InputStream in, int length) {
		// length must equal the number of bytes the stream yields; it goes into Content-Length and
		// the progress denominator. send reads the stream and closes it.
		files.add(new FilePart(name, in, length));
	}

	public void setRequestMethod(String method) {
		this.requestMethod = method;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * 发送请求并读完响应；取消、连接失败或服务器返回非 2xx 时抛 IOException
	 */
	public void send(HttpRequester requester, String xmppId) throws IOException {
		List<byte[]> heads = new ArrayList<byte[]>();
		long total = 0;
		for (FilePart part : files) {
			byte[] head = ("--" + BOUNDARY + CRLF
					+ "Content-Disposition: form-data; name=\"" + part.name + "\"; filename=\"" + part.name + "\"" + CRLF
					+ "Content-Type: application/octet-stream" + CRLF + CRLF).getBytes("UTF-8");
			heads.add(head);
			// Each part contributes its header, its declared data length and the CRLF that follows
			// the data; for example, a 120-byte header and a 1000-byte file add 1122.
			total += head.length + part.length + CRLF.length();
		}
		byte[] end = ("--" + BOUNDARY + "--" + CRLF).getBytes("UTF-8");
		total += end.length;

		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), TIMEOUT);
			// The read timeout applies to each read in readStatusCode, so a server that sends
			// nothing fails after 20 seconds.
			socket.setSoTimeout(TIMEOUT);
			OutputStream out = socket.getOutputStream();
			String header = requestMethod + " " + path + " HTTP/1.1" + CRLF
					+ "Host: " + host + ":" + port + CRLF
					+ "Content-Type: multipart/form-data; boundary=" + BOUNDARY + CRLF
					+ "Content-Length: " + total + CRLF
					+ "Connection: close" + CRLF + CRLF;
			out.write(header.getBytes("UTF-8"));

			// Progress is measured against file data only, not the headers or boundaries.
			long fileBytes = 0;
			for (FilePart part : files) {
				fileBytes += part.length;
			}
			long sent = 0;
			int lastProgress = -1;
			byte[] buf = new byte[4096];
			for (int i = 0; i < files.size(); i++) {
				FilePart part = files.get(i);
				out.write(heads.get(i));
				int len;
				while ((len = part.in.read(buf)) != -1) {
					// The stop flag is checked once per buffer read, so a cancel takes effect
					// within 4096 bytes, and the finally block closes the socket.
					if (isStopped()) {
						throw new IOException("upload " + status);
					}
					out.write(buf, 0, len);
					sent += len;
					// Integer division rounds down; for example, 1500 of 2000 bytes gives 75. When
					// there are no file bytes, progress is 100.
					int progress = fileBytes > 0 ? (int) (sent * 100 / fileBytes) : 100;
					// A message is posted only when the whole-number percentage changes, not for
					// every buffer.
					if (progress != lastProgress) {
						lastProgress = progress;
						reportProgress(requester, xmppId, progress);
					}
				}
				part.in.close();
				// The CRLF after each part's data must come before the next boundary line.
				out.write(CRLF.getBytes("UTF-8"));
			}
			out.write(end);
			out.flush();

			int code = readStatusCode(socket.getInputStream());
			// Any code outside 200 to 299, including redirects, is treated as failure.
			if (code < 200 || code >= 300) {
				throw new IOException("upload failed, HTTP " + code);
			}
		} finally {
			// The socket is closed on every path, including cancellation and errors.
			socket.close();
		}
	}

	private boolean isStopped() {
		// Only these exact strings stop the upload; any other value, including null, lets it
		// continue.
		return "cancle".equals(status) || "fail".equals(status);
	}

	private void reportProgress(HttpRequester requester, String xmppId, int progress) {
		// The percentage is stored on the requester even when it has no handler.
		requester.setmProgres(progress);
		Handler handler = requester.getHandler();
		if (handler == null) {
			return;
		}
		Msg msg = new Msg();
		msg.setProgress("" + progress);
		HashMap<String, Object> responseParam = new HashMap<String, Object>();
		responseParam.put("msg", msg);
		responseParam.put("xmppId", xmppId);
		// This map has the same shape as the one MyFileOnlineUpload posts, with "load" marking a
		// progress update.
		responseParam.put("isSuccess", "load");
		Message message = Message.obtain();
		message.what = WHAT_PROGRESS;
		message.obj = responseParam;
		handler.sendMessage(message);
	}

	/** 读完整个响应，返回状态行里的状态码 */
	private int readStatusCode(InputStream in) throws IOException {
		ByteArrayOutputStream response = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) != -1) {
			response.write(buf, 0, len);
		}
		String text = response.toString("UTF-8");
		// Only the first line is parsed: "HTTP/1.1 201 Created" splits into three words, and the
		// second gives 201.
		String[] statusLine = text.split(CRLF, 2)[0].split(" ");
		if (statusLine.length < 2 || !statusLine[0].startsWith("HTTP/")) {
			throw new IOException("bad HTTP response");
		}
		try {
			return Integer.parseInt(statusLine[1]);
		} catch (NumberFormatException e) {
			throw new IOException("bad HTTP status " + statusLine[1]);
		}
	}

	/**
	 * Holds one part exactly as it was passed to addFile.
	 */
	private static class FilePart {
		final String name;
		final InputStream in;
		final int length;

		FilePart(String name, InputStream in, int length) {
			this.name = name;
			this.in = in;
			this.length = length;
		}
	}
}
