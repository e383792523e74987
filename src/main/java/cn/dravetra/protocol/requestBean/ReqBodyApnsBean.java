/*
 * Mutable holder for a request body: pro and city strings, a site id, a token, keyValue, a
 * macAddres string, a location string, and a set of per-section version numbers, plus the
 * inherited platform value. Every setter stores its argument as given, with no checks. Unset
 * strings stay null and unset ints stay 0, so a caller must set each field it needs before the
 * bean is used.
 */
package cn.dravetra.protocol.requestBean;

import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;

/**
 * AppShop启动初始请求数据实体<br>
 */
public class ReqBodyApnsBean extends ReqBodyBaseBean{
	private String pro;
	private String city;
	/**
	 * Named siteid in lowercase, so its accessors are getSiteid and setSiteid, unlike siteId in
	 * sibling beans.
	 */
	private int siteid;
	/**
	 * token, macAddres and location each hold whatever string the caller sets, or null.
	 */
	private String token;
	private String keyValue;
	private String macAddres;
	private String location;
	/**
	 * Each of the seven version ints here defaults to 0 until its setter is called.
	 */
	private int priVer1;   //优惠产品
	private int priVer2;   //超值产品/当季流行
	private int fulVer;   //满就送版本
	private int postVer;  //团购版本
	private int guideVer; //导购版本
	private int gradeVer; //分级专区
	private int promoteVer; //大牌春季预告  
		
	
	
	public int getGradeVer() {
		return gradeVer;
	}
	public void setGradeVer(int gradeVer) {
		this.gradeVer = gradeVer;
	}
	public int getPromoteVer() {
		return promoteVer;
	}
	public void setPromoteVer(int promoteVer) {
		this.promoteVer = promoteVer;
	}
	public int getGuideVer() {
		return guideVer;
	}
	public void setGuideVer(int guideVer) {
		this.guideVer = guideVer;
	}
	public String getKeyValue() {
		return keyValue;
	}
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
	public String getPro() {
		return pro;
	}
	public void setPro(String pro) {
		this.pro = pro;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public int getSiteid() {
		return siteid;
	}
	public void setSiteid(int siteid) {
		this.siteid = siteid;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getToken() {
		return token;
	}
	public void setMacAddres(String macAddres) {
		this.macAddres = macAddres;
	}
	public String getMacAddres() {
		return macAddres;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getLocation() {
		return location;
	}
	public int getPriVer1() {
		return priVer1;
	}
	public void setPriVer1(int priVer1) {
		this.priVer1 = priVer1;
	}
	public int getPriVer2() {
		return priVer2;
	}
	public void setPriVer2(int priVer2) {
		this.priVer2 = priVer2;
	}
	public int getFulVer() {
		return fulVer;
	}
	public void setFulVer(int fulVer) {
		this.fulVer = fulVer;
	}
	public int getPostVer() {
		return postVer;
	}
	public void setPostVer(int postVer) {
		this.postVer = postVer;
	}
	
	
}
