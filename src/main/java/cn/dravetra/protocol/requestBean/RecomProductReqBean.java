/*
 * Mutable request holder carrying keyvalue, a version number, a sort order and a site id, plus the
 * platform value inherited from the base class.
 */
package cn.dravetra.protocol.requestBean;

import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;

public class RecomProductReqBean extends ReqBodyBaseBean{

	private String keyvalue;
	private int ver;
	/**
	 * A plain int with no range check: any value set here is stored as given, and it stays 0 if
	 * never set.
	 */
	private int sortOrder; 
	private int siteId;
	
	public int getSiteId() {
		return siteId;
	}
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
	public String getKeyvalue() {
		return keyvalue;
	}
	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}
	public int getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public int getVer(){
		return ver;
	}
	public void setVer(int ver){
		this.ver = ver;
	}
	
}
