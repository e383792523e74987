/*
 * Request body for a page query that adds a site id, key value, config version and sort order to
 * ReqBodyBaseBean. Every accessor just stores or returns its field, and unset fields stay 0 or
 * null.
 */
package cn.dravetra.protocol.requestBean;

import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;

public class ThirdPageReqBean extends ReqBodyBaseBean{

	private int siteId;

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	/**
	 * Key string for the request, stored as given.
	 */
	private String keyvalue;

	/**配置版本号**/
	private int ver;

	private int sortOrder;





	public String getKeyvalue() {
		return keyvalue;
	}

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	/**
	 * Any int is stored; an unset bean sends 0.
	 */
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

}
