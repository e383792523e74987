package cn.dravetra.protocol.responseBean;

/**
 * 关于我们
 */
public class RspBodyAboutUS {

	/** 版本号 **/
	private int ver;

	/** logo地址 **/
	private String logoUrl;

	/** logo本地路径 **/
	private String logoPath;

	/** 电话 **/
	private String telephone;

	/** 手机 **/
	private String mobile;

	/** 传真 **/
	private String fax;

	/** 邮箱 **/
	private String email;

	/** 简介 **/
	private String desc;

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
