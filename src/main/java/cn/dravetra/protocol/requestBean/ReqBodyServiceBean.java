/*
 * Request body that carries only a key value, a site id and a program version, each stored and
 * read through a plain getter and setter.
 */
package cn.dravetra.protocol.requestBean;

import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;

public class ReqBodyServiceBean extends ReqBodyBaseBean{
	//加密值
	private String keyValue;
	//站点id
	private int siteId;
	//程序版本号
	private int ver;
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
	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
}
