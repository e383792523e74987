package cn.dravetra.protocol.requestBean;

/**
 * 喜欢商品请求
 */
public class ReqEnjogBean {

	/** 用户id **/
	private int userId;

	/** 站点id **/
	private int siteId;

	/** 商品id **/
	private int productId;

	/** 加密字符串 **/
	private String keyvalue;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getKeyvalue() {
		return keyvalue;
	}

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}
}
