/*
 * Uploads a file over HTTP and reports progress through an Android Handler. post hands the file to
 * an HttpMultipartClient pointed at the XMPP server host. postCopy builds a multipart/form-data
 * body itself over HttpURLConnection, copies the data in 1 KB chunks through handleInput, and puts
 * the JSON object from the response into params. The status field is shared with the copy loop:
 * setting it to "cancle" or "fail" stops the copy and makes postCopy return false before it reads
 * any response.
 */
package com.eldero.stzx.ui.widget.uploadfile;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.utils.ConstValue;
import com.eldero.stzx.utils.upload.HttpMultipartClient;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpRequester {
	private String status;// "cancle"或"fail"时停止上传
	/**
	 * Last percentage computed by handleInput, from 0 to 100.
	 */
	private int mProgres;
	private Handler handler;
	private HttpMultipartClient httpMultipartClient;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}

	public String getStatus() {
		return status;
	}

	public int getmProgres() {
		return mProgres;
	}

	public void setmProgres(int mProgres) {
		this.mProgres = mProgres;
	}

	/**
	 * Also forwarded to the client created by the latest post call, so a cancel reaches whichever
	 * upload path is running.
	 */
	public void setStatus(String status) {
		this.status = status;
		if (httpMultipartClient != null) {
			httpMultipartClient.setStatus(status);
		}
	}

	public HttpRequester(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 通过HttpMultipartClient上传文件
	 * 
	 * @param path
	 * @param params
	 * @param formfile
	 * @param xmppId
	 * @return
	 */
	public boolean post(String path, Map<String, Object> params,
			FormFile formfile, String xmppId) {
		// True only when send returns without an IOException; path and params are not used here.
		boolean isSuccess = false;
		httpMultipartClient = new HttpMultipartClient(
				XmppConnectionManager.SERVER_HOST,
				"/IMServer/imInterface?method=newUpload", 9092);

		try {
			FileInputStream fis = new FileInputStream(formfile.getFile()
					.getPath());
			// The length passed to the client is the stream's available() count, taken right after
			// opening the file.
			httpMultipartClient.addFile(formfile.generateWebPath(), fis,
					fis.available());
			httpMultipartClient.setRequestMethod("POST");
			httpMultipartClient.send(this, xmppId);
			isSuccess = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return isSuccess;
	}

	/**
	 * 以multipart/form-data方式上传单个文件，成功后把返回的JSON放入params的"jsondata"
	 * 
	 * @param path
	 * @param params
	 * @param formfile
	 * @param xmppId
	 * @return
	 * @throws SocketException
	 * @throws IOException
	 * @throws Exception
	 */
	public boolean postCopy(String path, Map<String, Object> params,
			FormFile formfile, String xmppId) throws IOException,
			SocketException, Exception {
		List<String> list = new ArrayList<String>();

		if (formfile.getFile() != null && formfile.getFile().getPath() != null) {
			list.add(formfile.getFile().getPath());
		}

		final String BOUNDARY = "---------7d4a6d158c9"; // 数据分隔线
		HttpURLConnection conn = (HttpURLConnection) new URL(path)
				.openConnection();
		conn.setDoOutput(true);// 允许对外输出数据
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setConnectTimeout(18000);
		conn.setReadTimeout(10000);//read()阻塞超时 设置
		conn.setRequestMethod("POST");
		conn.setRequestProperty("http.keepAlive", "false");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		conn.setRequestProperty("Charsert", "UTF-8");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="
				+ BOUNDARY);

		// Closing delimiter: CRLF, "--", the 20-character boundary, "--", CRLF, 28 bytes in all.
		byte[] endData = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();

		String fileName = formfile.getFilname();

		String fildName = formfile.getParameterName();
		String contentType = formfile.getContentType();

		String fileform = "Content-Disposition: form-data;name=\"" + fildName
				+ "\";filename=\"" + fileName + "\"\r\n";

		String contentTypeform = "Content-Type:" + contentType + "\r\n\r\n";

		String fileTitle = "\r\n";

		// Part header: opening boundary, disposition with field and file name, content type, and
		// the blank line that separates the headers from the file bytes.
		byte[] data = ("--" + BOUNDARY + "\r\n" + fileform + contentTypeform)
				.getBytes();

		InputStream in = null;
		// In-memory data wins over the file when both are present.
		if (formfile.getData() != null) {
			in = new DataInputStream(new ByteArrayInputStream(formfile.getData()));
		} else {
			in = new FileInputStream(formfile.getFile().getPath());
		}

		// Fixed-length mode needs the exact body size: for a 5000-byte file with a 100-byte part
		// header this is 100 + 28 + 5000 + 2 = 5130, so available() must equal the bytes the copy
		// loop actually reads.
		int uploadLength = data.length + endData.length + in.available()
				+ fileTitle.getBytes().length;

		System.out.println("上传前uploadLength：" + uploadLength);
		conn.setFixedLengthStreamingMode(uploadLength);

		DataOutputStream out;
		try {
			out = new DataOutputStream(conn.getOutputStream());

			out.write(data);

			handleInput(out, in, fileTitle, xmppId);
			System.out.println("上传完毕");
		} finally {
			in.close();
		}
		out.write(endData);

		out.flush();

		Log.i("upload", uploadLength + "->"
				+ (formfile.getFile() != null ? formfile.getFile().getPath() : fileName));

		try {
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A cancelled or failed upload returns before reading the response, so params gets no
		// "jsondata".
		if ("cancle".equals(status) || "fail".equals(status)) {

			return false;
		}

		StringBuffer jsondata = null;

		BufferedReader reader = new BufferedReader(new InputStreamReader(
				conn.getInputStream()));

		String line = null;

		jsondata = new StringBuffer();

		// Lines are joined without separators, so a JSON object split across lines stays
		// contiguous.
		while ((line = reader.readLine()) != null) {
			jsondata.append(line);
			System.out.println("读取" + line);
		}

		try {
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("3");

		// Keeps the text from the first '{' to the last '}' inclusive, e.g. "ok{\"id\":1}" becomes
		// "{\"id\":1}"; a response with no '{' makes substring throw.
		params.put(
				"jsondata",
				jsondata.toString().substring(jsondata.toString().indexOf('{'),
						jsondata.toString().lastIndexOf('}') + 1));

		System.out.println(params.get("jsondata"));

		return true;
	}

	/**
	 * 把输入流内容写入输出流，并通过handler通知上传进度
	 * 
	 * @param out
	 * @param in
	 * @param filetitle
	 * @param xmppId
	 * @throws Exception
	 * @throws SocketException
	 * @throws IOException
	 */
	private void handleInput(OutputStream out, InputStream in,
			String filetitle, String xmppId) throws IOException,
			SocketException, Exception {
		byte[] bufferOut = new byte[1024];

		int bytes = 0;

		// The total is read once before copying, and the loop body never runs for empty input, so
		// a total of zero never reaches the division.
		double l2 = in.available();

		double l1 = 0;

		int progress = 0;

		while ((bytes = in.read(bufferOut)) != -1) {

			// Checked before each write, so a cancel leaves the chunk just read unwritten and
			// skips the trailing CRLF.
			if ("cancle".equals(status) || "fail".equals(status)) {
				System.out.println("取消上传状态：" + status);
				return;
			}

			out.write(bufferOut, 0, bytes);

			l1 = l1 + bytes;

			// Percentage of bytes written so far, e.g. 2048 of 5000 bytes gives (int) 40.96 = 40.
			progress = (int) (l1 * 100 / l2);
			System.out.println("httpRequester----progress:" + progress
					+ "handle:" + handler);
			// A fresh map and Message for each chunk, carrying the progress, the xmppId and
			// "load", sent as REQUEST_UPLOAD_LOADING.
			HashMap<String, Object> responseParam = new HashMap<String, Object>();
			Msg msg = new Msg();
			mProgres = progress;
			msg.setProgress("" + progress);
			responseParam.put("msg", msg);
			responseParam.put("xmppId", xmppId);
			responseParam.put("isSuccess", "load");

			Message message = Message.obtain();

			message.obj = responseParam;

			message.what = ConstValue.REQUEST_UPLOAD_LOADING;
			if (handler != null)
				handler.sendMessage(message);

		}
		// The CRLF that ends the file part, counted in uploadLength as fileTitle.
		out.write(filetitle.getBytes());

	}

}
