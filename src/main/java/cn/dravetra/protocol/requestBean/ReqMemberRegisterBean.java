/*
 * Request body for member registration. It carries a login name and password, a site id and key
 * value. It can also carry a Weibo registration flag with the Weibo type and id. The fields are
 * independent; this class does not tie the Weibo fields to the flag, so any mix of values can be
 * set.
 */
package cn.dravetra.protocol.requestBean;

import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;

public class ReqMemberRegisterBean extends ReqBodyBaseBean {

	/** 请求加密串 **/
	private String keyvalue;

	/** 站点ID **/
	private int siteId;

	/** 登录用户名 **/
	private String loginName;

	/** 登录密码 **/
	private String loginPwd;
	
	/** 是否微博注册 **/
	private int is_weibo;
	
	/** 微博类型 **/
	private String weiboType;
	
	/** 微博id **/
	private String weiboId;
	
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

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	/**
	 * The password is stored and returned exactly as passed in.
	 */
	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	/**
	 * The accessor is named getIsWeibo but reads the field is_weibo. The flag is an int, not a
	 * boolean, so the caller supplies whatever numeric value the request expects.
	 */
	public int getIsWeibo() {
		return is_weibo;
	}

	public void setIsWeibo(int is_weibo) {
		this.is_weibo = is_weibo;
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

	/**
	 * Kept separate from the flag; setting a Weibo id does not change is_weibo.
	 */
	public void setWeiboId(String weiboId) {
		this.weiboId = weiboId;
	}

	
}
