/*
 * Stores and loads single objects with Java serialization, one file per name under the datacache
 * directory of FileUtil.SDPATH. Failures are printed and swallowed: deserialization then returns
 * null, and serialization gives no signal. Stored objects must be Serializable, and reading one
 * back needs the same class to be available.
 */
package com.eldero.stzx.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtils {
	/**
	 * Public and not final, so reassigning it moves where all three methods read, write and
	 * delete.
	 */
	public static String filePath = FileUtil.SDPATH + "datacache/";

	public static Object deserialization(String filename) {
		// Makes sure the directory exists before opening; filename is appended directly, so it is
		// a path relative to filePath.
		FileUtil.createIfNoExists(filePath);
		ObjectInputStream objIn = null;
		Object obj = null;
		try {
			objIn = new ObjectInputStream(new FileInputStream(filePath
					+ filename));
			obj = objIn.readObject();
			objIn.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (objIn != null) {
				try {
					objIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Null when the file is missing or unreadable, or its class is unknown.
		return obj;
	}

	public static void serialization(String filename, Object obj) {
		FileUtil.createIfNoExists(filePath);
		ObjectOutputStream objOut = null;
		File fileTemp = new File(filePath + filename);
		// Any previous copy is removed before writing, so if opening the output fails, no older
		// data is left behind.
		if (fileTemp.exists()) {
			fileTemp.delete();
		}
		try {
			objOut = new ObjectOutputStream(new FileOutputStream(filePath
					+ filename));
			objOut.writeObject(obj);
			objOut.flush();
			objOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (objOut != null)
				try {
					objOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Does nothing if the file is absent.
	 */
	public static void cleanSeralization(String filename) {
		File fileTemp = new File(filePath + filename);
		if (fileTemp.exists()) {
			fileTemp.delete();
		}
	}

}
