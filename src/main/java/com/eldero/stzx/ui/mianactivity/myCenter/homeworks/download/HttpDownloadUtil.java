/*
 * Fetches content over HTTP with HttpURLConnection: one overload reads a URL as text, the other
 * saves the response as an attachment through FileUtils unless a file of that name already exists.
 * URL and I/O errors are printed and turned into an empty string, a null stream or -1 instead of
 * being thrown.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.download;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloadUtil {

	public String downFile(String urlstr) {
		// readLine drops line breaks, so a body of "a\nb" comes back as "ab"; on error, whatever
		// was read so far is returned.
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader bufferedReader = null;
		try {
			URL url = new URL(urlstr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			bufferedReader = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * @return 1 if the file already exists, 0 if it was downloaded, -1 on failure
	 */
	public int downFile(String urlstr, String fileName, Handler mHandler) {
		int result = -1;
		FileUtils fileUtils = new FileUtils();
		// The existence check comes before any network call, so an existing name returns 1 without
		// downloading.
		if (fileUtils.isFileExist(fileName)) {
			result = 1;
		} else {
			InputStream input = getFromUrl(urlstr);
			if (input != null) {
				// writeToSDfromInput closes the stream and returns null on low space or a failed
				// write, which leaves the result at -1.
				File resultFile = fileUtils.writeToSDfromInput(fileName, input,
						mHandler);
				if (resultFile != null) {
					result = 0;
				}
			}
		}
		return result;

	}

	/**
	 * The caller owns the returned stream and must close it; null means the URL was malformed or
	 * the connection failed.
	 */
	public InputStream getFromUrl(String urlStr) {
		InputStream input = null;
		try {
			URL url = new URL(urlStr);

			HttpURLConnection httpUrlConnection = (HttpURLConnection) url
					.openConnection();
			input = httpUrlConnection.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return input;
	}
}
