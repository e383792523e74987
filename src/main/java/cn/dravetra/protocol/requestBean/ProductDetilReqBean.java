/*
 * Mutable holder for a product-detail request: a keyvalue string plus product and site ids, with
 * the platform value inherited from the base class.
 */
package cn.dravetra.protocol.requestBean;

import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;

/**
 * 商品详情请求数据实体<br>
 */
public class ProductDetilReqBean extends ReqBodyBaseBean{

	private String keyvalue;
	/**
	 * Defaults to 0 until setProductId is called; any int is stored unchecked.
	 */
	private int productId;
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
	public int getProductId() {
		return productId;
	}
	public void setProductId(int productId) {
		this.productId = productId;
	}
}
