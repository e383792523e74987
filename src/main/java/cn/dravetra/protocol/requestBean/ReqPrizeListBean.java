/*
 * Request body for a user's prize list on one site. It carries a key value, the last refresh time
 * and a version, plus a 0/1 switch for whether prizes already received are shown. It is a plain
 * class with no superclass named, and each accessor only stores or returns its field.
 */
package cn.dravetra.protocol.requestBean;

public class ReqPrizeListBean {
	
	/**加密**/
	private String keyvalue;
	
	/**站点id**/
	private int site_id;
	
	/**用户id**/
	private int user_id;
	
	/**是否显示已领取过的礼品 0否 1是**/
	private int isreceive;
	
	/**上次的刷新时间**/
	private int created;
	
	/**配置版本号**/
	private int ver;

	public String getKeyvalue() {
		return keyvalue;
	}

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}

	public int getSiteId() {
		return site_id;
	}

	/**
	 * The accessors use the name siteId, but the field is site_id; the names differ, so the
	 * assignment needs no "this.".
	 */
	public void setSiteId(int siteId) {
		site_id = siteId;
	}

	public int getUserId() {
		return user_id;
	}

	public void setUserId(int userId) {
		user_id = userId;
	}

	public int getIsreceive() {
		return isreceive;
	}

	/**
	 * The documented values are 0 and 1, but any int is stored; 0 is also the default when the
	 * setter is never called.
	 */
	public void setIsreceive(int isreceive) {
		this.isreceive = isreceive;
	}

	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

}
