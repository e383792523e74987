/*
 * Mutable holder for a registration request: keyValue, a site id, a name and a password, three
 * Weibo fields, and the inherited platform value.
 */
package cn.dravetra.protocol.requestBean;

import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;

public class ReqBodyMemberRegBean extends ReqBodyBaseBean{
	private String keyValue;
	private int siteId;
	private String regName;
	private String regPwd;   	//注册时的密码
	/**
	 * weiboId and weiboType stay null unless their setters are called; nothing here ties them to
	 * isWeibo.
	 */
	private String weiboId;  	//微博用户ID
	/**
	 * Stored as an int rather than a boolean, so the setter accepts any value; it is 0 when never
	 * set.
	 */
	private int isWeibo;		//是否微博用户
	private String weiboType;	//绑定微博类型，新浪，腾讯
	
	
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
	public String getRegName() {
		return regName;
	}
	public void setRegName(String regName) {
		this.regName = regName;
	}
	public String getRegPwd() {
		return regPwd;
	}
	public void setRegPwd(String regPwd) {
		this.regPwd = regPwd;
	}
	public int getIsWeibo() {
		return isWeibo;
	}
	public void setIsWeibo(int isWeibo) {
		this.isWeibo = isWeibo;
	}
	public String getWeiboType() {
		return weiboType;
	}
	public void setWeiboType(String weiboType) {
		this.weiboType = weiboType;
	}
	public String getWeiboId() {
		return weiboId;
	}
	public void setWeiboId(String weiboId) {
		this.weiboId = weiboId;
	}

}
