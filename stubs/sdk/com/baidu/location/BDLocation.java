/*
 * 替身：百度定位 SDK 的 BDLocation，一次定位结果。
 */
package com.baidu.location;

public class BDLocation {

	double latitude;
	double longitude;
	String province;
	String city;
	String addrStr;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
