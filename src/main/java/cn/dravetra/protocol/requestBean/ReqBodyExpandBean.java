/*
 * Mutable holder for a request body carrying keyValue, a site id, a tag id and a sort order, plus
 * the inherited platform value.
 */
package cn.dravetra.protocol.requestBean;

import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;

/**
 * AppShop首页新请求数据实体<br>
 */
public class ReqBodyExpandBean extends ReqBodyBaseBean {
	
	private String keyValue;
	private int siteId;
	/**
	 * tagId and sortOrder are plain ints, stored unchecked and left at 0 if never set.
	 */
	private int tagId;
	private int sortOrder;
	
	public String getKeyValue() {
		return keyValue;
	}
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
	public int getSiteId() {
		return siteId;
	}
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
	public int getTagId() {
		return tagId;
	}
	public void setTagId(int tagId) {
		this.tagId = tagId;
	}
	public int getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	
}
