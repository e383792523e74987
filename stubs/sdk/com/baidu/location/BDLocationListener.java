/*
 * 替身：百度定位 SDK 的 BDLocationListener，接收定位结果。
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
