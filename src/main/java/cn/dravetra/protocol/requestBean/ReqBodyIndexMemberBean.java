/*
 * Holds keyvalue, a version and a site id for a request; it does not extend ReqBodyBaseBean, so no
 * platform value comes with it.
 */
package cn.dravetra.protocol.requestBean;

/**
 * 特权用户
 */

public class ReqBodyIndexMemberBean {
	
	private String keyvalue;
	private int ver;
	private int site_id;
	
	public String getKeyvalue() {
		return keyvalue;
	}
	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}
	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public int getSite_id() {
		return site_id;
	}
	public void setSite_id(int site_id) {
		this.site_id = site_id;
	}

}
