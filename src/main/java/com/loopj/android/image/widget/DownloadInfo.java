/*
 * Describes one image download: the remote url, the local file it is saved to, target width and
 * height, display flags and the image views waiting for the result. Identity rests on the url
 * alone, so equals and hashCode treat two requests for the same url as one whatever their views or
 * flags, which is how the download manager merges duplicate requests. The url-and-view constructor
 * fills the local path and the view list; the url-only constructor fills only the skin path,
 * leaving both of those null.
 */
package com.loopj.android.image.widget;

import android.os.Environment;

import com.eldero.stzx.utils.StringUtil;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载信息
 */
public class DownloadInfo {

	/**
	 * Base folder under external storage that urlToPath puts in front of each file name.
	 */
	private final static String path = Environment.getExternalStorageDirectory() + "/stzx/";
	
	private int downloadstate = 0; // 下载状态
	private String skinlocalpath = "/data/cache/"; //皮肤本地存放地址
	private String localpath = null; //本地存放地址
	private String downloadurl = "";
	private int wide = 200;
	private int height = 200;
	private boolean isSize = false;   //是否判定尺寸
	private boolean isCircle = false; //是否半径裁切
	private boolean isDropShadow = false; //是否阴影效果
	private boolean isRoundImage = false; // 是否圆角图片
	private List<SmartImageView> nivs;  //有可能在其他地方也有显示
	
	public DownloadInfo(String url, SmartImageView niv){
		localpath = urlToPath(url); //本地保存地址
		this.downloadurl = url;
		// Sized for the single view that starts the list; the download manager appends views of
		// later matching requests and clears the list after delivering the bitmap.
		nivs = new ArrayList<SmartImageView>(1);
		nivs.add(niv);
	}
	
	public DownloadInfo(String url) {
		this.skinlocalpath = skinlocalpath + StringUtil.urlToFileName(url);
		this.downloadurl = url;
	}
	
	/**
	 * 网络图片地址,将url转为正规的本地地址
	 * @param url
	 * @return
	 */
	public static String urlToPath(String url){
		return path + StringUtil.urlToFileName(url);
	}
	
	public void setBitmapWH(int wide, int height){
		this.wide = wide;
		this.height = height;
	}
	
	public int getWide() {
		return wide;
	}

	public int getHeight() {
		return height;
	}

	public int getDownloadstate() {
		return downloadstate;
	}
	
	public String getLocalpath() {
		return localpath;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public List<SmartImageView> getNivs() {
		return nivs;
	}

	public void setDownloadstate(int downloadstate) {
		this.downloadstate = downloadstate;
	}

	public boolean isSize(){
		return isSize;
	}
	
	public void setSize(boolean isSize){
		this.isSize = isSize;
	}
	
	public boolean isCircle() {
		return isCircle;
	}
	
	public void setCircle(boolean isCircle) {
		this.isCircle = isCircle;
	}

	@Override
	public int hashCode() {
		// Matches equals: only the url counts, and a null url hashes to 31.
		return  31 + ((downloadurl == null) ? 0 : downloadurl.hashCode());
	}
	
	public boolean isDropShadow() {
		return isDropShadow;
	}

	public void setDropShadow(boolean isDropShadow) {
		this.isDropShadow = isDropShadow;
	}

	public boolean isRoundImage() {
		return isRoundImage;
	}

	public void setRoundImage(boolean isRoundImage) {
		this.isRoundImage = isRoundImage;
	}

	public String getSkinlocalpath() {
		return skinlocalpath;
	}

	public void setSkinlocalpath(String skinlocalpath) {
		this.skinlocalpath = skinlocalpath;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DownloadInfo other = (DownloadInfo) obj;
		if (downloadurl == null) {
			if (other.downloadurl != null)
				return false;
		} else if (!downloadurl.equals(other.downloadurl))
			return false;
		return true;
	}
	
}
