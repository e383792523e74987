/*
 * Request body for product listing queries: site id, key value, config version, sort order and a
 * first-level category id. A flag separates the first call from later clicks on smaller menus
 * below the first-level category. All fields are plain get/set values with no validation.
 */
package cn.dravetra.protocol.requestBean;

import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;

public class ReqBodyProductBean extends ReqBodyBaseBean{

	private int siteId;

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	/**
	 * Key string sent with the request, kept as given.
	 */
	private String keyvalue;

	/**配置版本号**/
	private int ver;

	/**
	 * Sort order value, passed through unchanged.
	 */
	private int sortOrder;
 

	/**一级商品分类编号**/
	private int catId;
	/** 第一次传参为：true / 点击了一级目录以下的小菜单传参为：false**/
	private boolean isFirstCat = false;
	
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

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	/**
	 * The getter is named isFirstCat and the setter setFirstCat, but both read and write the same
	 * field. Because it starts as false, a bean whose setter is never called is sent as a sub-menu
	 * click, not as the first call.
	 */
	public boolean isFirstCat() {
		return isFirstCat;
	}

	public void setFirstCat(boolean isFirstCat) {
		this.isFirstCat = isFirstCat;
	}

 
}
