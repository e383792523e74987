package cn.dravetra.protocol.requestBean;

/**
 * 获取物流费请求
 */
public class ReqBodyPayDeliverBean {

	/** 加密字符串 **/
	private String keyvalue;

	/** 站点id **/
	private int siteId;

	/** 省份 **/
	private String province;

	/** 城市 **/
	private String city;

	/** 配送方式id **/
	private int postId;

	/** 商品信息 **/
	private String productInfos;

	public String getKeyvalue() {
		return keyvalue;
	}

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getPostId() {
		return postId;
	}

	public void setPostId(int postId) {
		this.postId = postId;
	}

	public String getProductInfos() {
		return productInfos;
	}

	public void setProductInfos(String productInfos) {
		this.productInfos = productInfos;
	}
}
