/*
 * Mutable holder for an advertisement request: keyValue, an advertisement version and a site id,
 * plus the inherited platform value.
 */
package cn.dravetra.protocol.requestBean;

import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;

/**
 * 请求广告接口bean
 */
public class ReqBodyAdvertisementBean extends ReqBodyBaseBean{
	
	private String keyValue;
	/**
	 * Starts at 0 when not set; the setter stores any int without checks.
	 */
	private int verAdv;
	private int siteId;
	
	public String getKeyValue() {
		return keyValue;
	}
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
	public int getVerAdv() {
		return verAdv;
	}
	public void setVerAdv(int verAdv) {
		this.verAdv = verAdv;
	}
	public int getSiteId() {
		return siteId;
	}
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
}
