package cn.dravetra.protocol.requestBean;

/**
 * 评论列表请求
 */
public class ReqCommentListBean {

	/** 加密字符串 **/
	private String keyvalue;

	/** 站点id **/
	private int site_id;

	/** 评论对象id **/
	private int info_id;

	/** 类型 **/
	private int type;

	/** 最近刷新时间 **/
	private int created;

	public String getKeyvalue() {
		return keyvalue;
	}

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}

	public int getSite_id() {
		return site_id;
	}

	public void setSite_id(int site_id) {
		this.site_id = site_id;
	}

	public int getInfo_id() {
		return info_id;
	}

	public void setInfo_id(int info_id) {
		this.info_id = info_id;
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
