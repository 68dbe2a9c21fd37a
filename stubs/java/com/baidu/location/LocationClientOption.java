/*
 * Stand-in for the Baidu location SDK's request options (no registry serves the SDK). Own code,
 * written from the app's calls. The stand-in reports one fixed position, in the coordinates of its
 * settings file, so of these options only the address type changes what it reports.
 */
package com.baidu.location;

public class LocationClientOption {

	String addrType;

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setOpenGps(boolean openGps) {
	}

	/** "all" asks for the city and address with the position. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void disableCache(boolean disable) {
	}
}
