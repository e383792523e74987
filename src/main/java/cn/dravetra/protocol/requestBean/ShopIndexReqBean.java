/*
 * Request body for the shop index page that holds a key value, a program version and a site id in
 * the field sit_id.
 */
package cn.dravetra.protocol.requestBean;

public class ShopIndexReqBean {
/** 请求加密串 **/
	private String keyvalue;
	
	private int ver;
	
	
	/**
	 * Site id; the getters and setters keep the sit_id spelling.
	 */
	private int sit_id;

	/** 请求加密串 **/
	public String getKeyvalue() {
		return keyvalue;
	}

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}

	/** 程序版本号 **/
	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	/** 站点id **/
	public int getSit_id() {
		return sit_id;
	}

	public void setSit_id(int sit_id) {
		this.sit_id = sit_id;
	}
}
