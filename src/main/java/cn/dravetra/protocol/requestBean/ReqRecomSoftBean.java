package cn.dravetra.protocol.requestBean;

public class ReqRecomSoftBean {
/** 请求加密串 **/
	private String keyvalue;
	/** 站点id **/
	private int sit_id;
	/**　手机系统 :1 IOS ,2 Android **/
	private int platform;
	/**　程序版本号　**/
	private int app_ver;
	/**　广告版本号　**/
	private int ad_ver;
    
private int order;
	
	
	/**
	 * 获取加密字符串
	 * @return 加密字符串
	 */
   
	public String getKeyvalue() {
		return keyvalue;
	}
    /**
     * 设置加密字符串
     * @param keyvalue 加密字符串
     */

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}
	 /**
     * 获取站点id
     * @return 站点id
     */

	public int getSit_id() {
		return sit_id;
	}
    /**
     * 设置站点id
     * @param sit_id 站点id
     */

	public void setSit_id(int sit_id) {
		this.sit_id = sit_id;
	}
	/**
     * 获取手机系统
     * @return 手机系统 :1 IOS ,2 Android
     */

	public int getPlatform() {
		return platform;
	}
	 /**
     * 设置手机系统 :1 IOS ,2 Android
     * @param platform 手机系统 :1 IOS ,2 Android
     */

	public void setPlatform(int platform) {
		this.platform = platform;
	}
	/**
     * 获取程序版本号
     * @return 程序版本号
     */

	public int getApp_ver() {
		return app_ver;
	}
	/**
     * 设置程序版本号
     * @param app_ver 程序版本号
     */

	public void setApp_ver(int app_ver) {
		this.app_ver = app_ver;
	}
	/**
     * 获取广告版本号
     * @return 广告版本号
     */

	public int getAd_ver() {
		return ad_ver;
	}
	 /**
     * 设置广告版本号
     * @param ad_ver 广告版本号
     */

	public void setAd_ver(int ad_ver) {
		this.ad_ver = ad_ver;
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
}
