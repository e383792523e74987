package cn.dravetra.protocol.requestBean;

/**
 * 商品评论列表请求
 */
public class ReqBodyProductCommentBean {

	/** 加密字符串 **/
	private String keyValue;

	/** 站点id **/
	private int siteId;

	/** 商品id **/
	private int productId;

	/** 类型 **/
	private int type;

	/** 最近刷新时间 **/
	private int created;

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

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
	}
}
