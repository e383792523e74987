/*
 * Request body that carries a user's login data from a Weibo-type platform for one site. It holds
 * the user's name, image address, platform user id, OAuth token and secret, token lifetime and a
 * MAC address. Each field has a getter/setter pair that only stores or returns the value, with no
 * checks or conversion. Fields the caller never sets keep Java defaults: 0 for the numbers and
 * null for the strings.
 */
package cn.dravetra.protocol.requestBean;

import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;

/**
 * Inherits everything in ReqBodyBaseBean and adds only the OAuth fields below.
 */
public class ReqBodyOauthBean extends ReqBodyBaseBean {

	/**微博站点id**/
	private int site_id;
	/**用户信息类型**/
	private String weibo_type;

	/**用户信息名字**/
	private String weibo_user_name;
	/**用户图片地址**/
	private String profile_image;
	/**微博平台用户id**/
	private String weibo_user_id;
	/**微博平台token**/
	private String oauth_token;
	/**token密码**/
	private String oauth_token_secret;
	/**有效时间**/
	private int expires_in;

	/**mac地址**/
	private long mac_addr;


	public int getSite_id() {
		return site_id;
	}

	public void setSite_id(int site_id) {
		this.site_id = site_id;
	}

	public String getWeibo_type() {
		return weibo_type;
	}

	public void setWeibo_type(String weibo_type) {
		this.weibo_type = weibo_type;
	}

	public String getWeibo_user_name() {
		return weibo_user_name;
	}

	public void setWeibo_user_name(String weibo_user_name) {
		this.weibo_user_name = weibo_user_name;
	}

	public String getProfile_image() {
		return profile_image;
	}

	public void setProfile_image(String profile_image) {
		this.profile_image = profile_image;
	}

	public String getWeibo_user_id() {
		return weibo_user_id;
	}

	public void setWeibo_user_id(String weibo_user_id) {
		this.weibo_user_id = weibo_user_id;
	}

	public String getOauth_token() {
		return oauth_token;
	}

	public void setOauth_token(String oauth_token) {
		this.oauth_token = oauth_token;
	}

	public String getOauth_token_secret() {
		return oauth_token_secret;
	}

	/**
	 * The secret is stored and returned exactly as given, alongside the token set above.
	 */
	public void setOauth_token_secret(String oauth_token_secret) {
		this.oauth_token_secret = oauth_token_secret;
	}

	public int getExpires_in() {
		return expires_in;
	}

	/**
	 * Any int is accepted, including zero or negative; this class applies no unit or range to it.
	 */
	public void setExpires_in(int expires_in) {
		this.expires_in = expires_in;
	}

	public long getMac_addr() {
		return mac_addr;
	}

	/**
	 * The MAC address is held as a long, which is wide enough for a 48-bit hardware address packed
	 * into one number.
	 */
	public void setMac_addr(long mac_addr) {
		this.mac_addr = mac_addr;
	}
}
