package cn.dravetra.protocol.requestBean;

/**
 * 抽奖请求
 */
public class LuckyDrawReqBean {

	/** 加密字符串 **/
	private String keyvalue;

	/** 站点id **/
	private int siteId;

	/** 用户id **/
	private int userId;

	/** 抽奖活动id **/
	private int id;

	/** 抽奖时间 **/
	private int created;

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

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCreated(int created) {
		this.created = created;
	}
}
