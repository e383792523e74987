/*
 * Request body for shop keyword search that holds a key value and a site id (sit_id) through plain
 * accessors.
 */
package cn.dravetra.protocol.requestBean;

public class ShopSearchKeyWordReqBean {
	/** 请求加密串 keyvalue**/
	private String keyvalue;
	
	/** 站点id **/
	private int sit_id;
	
	public String getKeyvalue() {
		return keyvalue;
	}
	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}
	public int getSit_id() {
		return sit_id;
	}
	public void setSit_id(int sit_id) {
		this.sit_id = sit_id;
	}

}
