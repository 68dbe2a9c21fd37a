/*
 * Stores downloaded attachments in a stzx/attachment/ folder on external storage. Every name-based
 * call goes through getSDFile, which resolves the path canonically and gives null for a name that
 * lands outside that folder, so create, exists, delete and write all treat such a name as absent
 * or failed. writeToSDfromInput makes sure the folder exists, creates the file, checks free space
 * and then copies the stream, closing the input on each branch.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class FileUtils {

	/**
	 * Ends with a slash, so file names are appended to it directly.
	 */
	private String SDPath;

	public FileUtils() {
		SDPath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/stzx/attachment/";
	}

	public String getSDPath() {
		return SDPath;
	}

	/**
	 * The file is returned even if createNewFile threw; when the file already exists it is
	 * returned unchanged.
	 */
	public File createSDFile(String fileName) {
		File file = getSDFile(fileName);
		if (file == null) {
			return null;
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	public void createSDDir() {
		File dir = new File(SDPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public boolean isFileExist(String fileName) {
		File file = getSDFile(fileName);
		return file != null && file.exists();
	}

	private File getSDFile(String fileName) {
		try {
			// Both paths are made canonical so ".." and links are resolved before comparing; for
			// example "../a.txt" becomes .../stzx/a.txt, which does not start with
			// .../stzx/attachment/, so the result is null. The added separator keeps a sibling
			// folder such as attachment2 from matching.
			File base = new File(SDPath).getCanonicalFile();
			File file = new File(SDPath + fileName).getCanonicalFile();
			if (file.getPath().startsWith(base.getPath() + File.separator)) {
				return file;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Writes the stream to a file on the SD card; returns null on failure or
	 * when less than 10 MB are free.
	 */
	public File writeToSDfromInput(String fileName, InputStream input,
			Handler mHandler) {
		createSDDir();
		File file = createSDFile(fileName);
		OutputStream output = null;
		if (file == null) {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (10 > freeSpaceOnSd()) {
			deleteFile(fileName);
			Message msg = new Message();
			msg.what = 0;
			Bundle bundle = new Bundle();
			bundle.putInt("reason", 1);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
			file = null;
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				output = new FileOutputStream(file);
				byte buffer[] = new byte[1024];
				int iinput;
				while ((iinput = input.read(buffer)) != -1) {
					output.write(buffer, 0, iinput);
				}
				output.flush();
			} catch (FileNotFoundException e) {
				Log.e("HttpDownLoadUtil", "eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
				e.printStackTrace();
				file = null;
			} catch (IOException e) {
				Log.e("HttpDownLoadUtil", "ffffffffffffffffffffffffffffffffff");
				e.printStackTrace();
				// A failed read or write deletes the partly written file before returning null.
				file.delete();
				file = null;
			} finally {
				try {
					if (output != null) {
						output.close();
					}
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	public boolean deleteFile(String filename) {
		boolean bSuc = false;
		if (isFileExist(filename)) {
			File file = getSDFile(filename);
			if (file != null && file.isFile()) {
				bSuc = file.delete();
			}
		}
		return bSuc;
	}

	/**
	 * Free space on the SD card in MB.
	 */
	public int freeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// Multiplying as doubles keeps a large block count times block size from overflowing int;
		// for example 1,000,000 blocks of 4096 bytes gives 3906.25, returned as 3906.
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
				.getBlockSize()) / 1024 / 1024;
		return (int) sdFreeMB;
	}

	public static List<String> getEmojiFile(Context context) {
		return null;
	}
}
