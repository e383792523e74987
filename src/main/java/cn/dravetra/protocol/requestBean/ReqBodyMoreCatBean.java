/*
 * Holds keyvalue, a version and a site id; it does not extend ReqBodyBaseBean, so no platform
 * value comes with it, and both ints start at 0 until set.
 */
package cn.dravetra.protocol.requestBean;

public class ReqBodyMoreCatBean {
	
	private String keyvalue;
	private int ver;
	private int sit_id;
	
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
	public int getSit_id() {
		return sit_id;
	}
	public void setSit_id(int sit_id) {
		this.sit_id = sit_id;
	}

}
