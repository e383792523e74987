package cn.dravetra.protocol.requestBean;

/**
 * 收货地址列表请求
 */
public class ReqAddressListBean {

	/** 加密字符串 **/
	private String keyvalue;

	/** 站点id **/
	private int siteId;

	/** 用户id **/
	private int userId;

	/** 最近更新时间 **/
	private int updatetime;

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

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(int updatetime) {
		this.updatetime = updatetime;
	}
}
