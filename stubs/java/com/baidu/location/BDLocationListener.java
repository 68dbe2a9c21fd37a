/*
 * Stand-in for the Baidu location SDK's listener (no registry serves the SDK). Own code, written
 * from ActiInf's and ChooseAreaMapInf's listeners.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
