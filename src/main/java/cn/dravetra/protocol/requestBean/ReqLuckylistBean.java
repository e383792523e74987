/*
 * Request body for a list query that sends a site id, key value, a time value named SortOrder and
 * a config version, all through plain accessors.
 */
package cn.dravetra.protocol.requestBean;

import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;

/**
 * Adds the site_id, keyvalue, SortOrder and ver fields to whatever ReqBodyBaseBean holds.
 */
public class ReqLuckylistBean extends ReqBodyBaseBean{
	
/** 站点id **/
	private int site_id;
	/** 加密字符串 **/
	private String keyvalue;
	/** 时间 **/
	private int SortOrder;
	/**配置版本号**/
	private int ver;
	
	public String getKeyvalue() {
		return keyvalue;
	}
	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}
	public int getSite_id() {
		return site_id;
	}
	public void setSite_id(int site_id) {
		this.site_id = site_id;
	}
	public int getSortOrder() {
		return SortOrder;
	}
	public void setSortOrder(int sortOrder) {
		// No "this." is needed because the field SortOrder and the parameter sortOrder differ in
		// case, so the two names do not clash.
		SortOrder = sortOrder;
	}
	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
}
