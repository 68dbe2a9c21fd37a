/*
 * Shared constants: text encoding, result codes, a database key name and the image folder.
 */
package com.eldero.stzx.utils.cache;

public interface ConstantValue {
	public String ENCODING = "UTF-8";
	public int SUCCESS = 0;
	public int ERROR = 100;

	public String DBNAME = "dbname";
	
	public static final String IMAGE_PATH = "/wxt_imgs";

}
