package cn.dravetra.protocol.requestBean;

/**
 * 收藏请求
 */
public class ReqCollectionBean {

	/** 收藏类型 **/
	private int type;

	/** 用户id **/
	private int userId;

	/** 站点id **/
	private int siteId;

	/** 收藏对象id **/
	private int infoId;

	/** 加密字符串 **/
	private String keyvalue;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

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

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public String getKeyvalue() {
		return keyvalue;
	}

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}
}
