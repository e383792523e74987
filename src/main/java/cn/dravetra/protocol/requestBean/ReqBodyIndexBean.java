/*
 * Mutable holder for a request body carrying keyValue, an ad version, a tags version and a site
 * id, plus the inherited platform value.
 */
package cn.dravetra.protocol.requestBean;

import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;

/**
 * 通信客户端请求数据实体<br>
 */
public class ReqBodyIndexBean extends ReqBodyBaseBean{
	
	private String keyValue;
	/**
	 * Both version fields start at 0 when their setters are not called.
	 */
	private int adVer;
	private int tagsVer;
	private int siteId;
	
	public String getKeyValue() {
		return keyValue;
	}
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
	public int getAdVer() {
		return adVer;
	}
	public void setAdVer(int adVer) {
		this.adVer = adVer;
	}
	public int getTagsVer() {
		return tagsVer;
	}
	public void setTagsVer(int tagsVer) {
		this.tagsVer = tagsVer;
	}
	public int getSiteId() {
		return siteId;
	}
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
	
	
}
