/*
 * Mutable holder for a request body carrying keyValue, a version, a sort order and a site id, plus
 * the inherited platform value.
 */
package cn.dravetra.protocol.requestBean;

import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;

/**
 * 实用资讯首页请求
 */
public class ReqBodyInfoBean extends ReqBodyBaseBean {
	
	private String keyValue;
	
	/**
	 * ver and sortOrder default to 0, and each setter stores its value without a range check.
	 */
	private int ver;
	private int sortOrder;
	private int siteId;
	
	public String getKeyValue() {
		return keyValue;
	}
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
	public int getVer() {
		return ver;
	}
	public int getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public int getSiteId() {
		return siteId;
	}
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
}
