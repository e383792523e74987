package cn.dravetra.protocol.requestBean;

/**
 * 收藏列表请求
 */
public class ReqBodyCollectedListBean {

	/** 站点id **/
	private int siteId;

	/** 加密字符串 **/
	private String keyValue;

	/** 用户id **/
	private int userid;

	/** 最近刷新时间 **/
	private int created;

	/** 收藏类型 0:商品 1:资讯 **/
	private int type;

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
