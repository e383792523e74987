package cn.dravetra.protocol.requestBean;

import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;

/**
 * 发表评论请求
 */
public class ReqBodyCommentBean extends ReqBodyBaseBean {

	/** 加密字符串 **/
	private String keyValue;

	/** 站点id **/
	private int siteId;

	/** 用户id **/
	private int userId;

	/** 评论类型 **/
	private int type;

	/** 评论对象id **/
	private int infoId;

	/** 是否购买过 **/
	private int isPurchase;

	/** 评论内容 **/
	private String content;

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

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public int getIsPurchase() {
		return isPurchase;
	}

	public void setIsPurchase(int isPurchase) {
		this.isPurchase = isPurchase;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
