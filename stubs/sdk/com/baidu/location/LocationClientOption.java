/*
 * 替身：百度定位 SDK 的 LocationClientOption。
 * 模拟的定位设备只看地址类型（"all" 才带省、市、地址），其余选项不影响结果。
 */
package com.baidu.location;

public class LocationClientOption {

	String addrType;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setPriority(int priority) {
	}

	public void setProdName(String prodName) {
	}

	public void disableCache(boolean disable) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
