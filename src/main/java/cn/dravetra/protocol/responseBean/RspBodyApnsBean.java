/*
 * Response body gathering several independent groups of values: an isSuccess flag and info text,
 * two int flags isAlipay and isDeliveryPay, a postVer with a list of post records and a delIds
 * array, two priActivity texts and one fulActivity text each paired with a version, two string
 * maps and a guideVer. Only postList is created up front, as an empty list in the constructor;
 * every other reference field is null until its setter runs. Accessors only read or replace a
 * field, with no validation or copying.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.PostBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RspBodyApnsBean extends RspBodyBaseBean {
	private int isSuccess;
	private String info;

	/**
	 * Both flags start at 0 explicitly; an int field would be 0 anyway, so the initializers only
	 * make the default visible.
	 */
	private int isAlipay = 0;
	private int isDeliveryPay = 0;
	private int postVer;
	private List<PostBean> postList;
	/**
	 * delIds uses boxed Integer, unlike the int arrays in sibling beans, so entries can be null,
	 * and unboxing a null entry throws NullPointerException.
	 */
	private Integer[] delIds;

	private String priActivity1;
	private String priActivity2;

	private String fulActivity;
	private int priVer1;
	private int priVer2;

	private int fulVer;
	/**
	 * Declared as HashMap rather than Map, so the setters accept only HashMap instances or
	 * subclasses.
	 */
	private HashMap<String, String> grade;
	private HashMap<String, String> promotion;
	private int guideVer;

	public HashMap<String, String> getPromotion() {
		return promotion;
	}

	public void setPromotion(HashMap<String, String> promotion) {
		this.promotion = promotion;
	}

	public HashMap<String, String> getGrade() {
		return grade;
	}

	public void setGrade(HashMap<String, String> grade) {
		this.grade = grade;
	}

	public int getGuideVer() {
		return guideVer;
	}

	public void setGuideVer(int guideVer) {
		this.guideVer = guideVer;
	}

	/**
	 * Runs after the field initializers, so isAlipay and isDeliveryPay are already 0 when postList
	 * gets its empty list.
	 */
	public RspBodyApnsBean() {
		this.setPostList(new ArrayList<PostBean>());
	}

	public int getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getIsAlipay() {
		return isAlipay;
	}

	public void setIsAlipay(int isAlipay) {
		this.isAlipay = isAlipay;
	}

	public int getIsDeliveryPay() {
		return isDeliveryPay;
	}

	public void setIsDeliveryPay(int isDeliveryPay) {
		this.isDeliveryPay = isDeliveryPay;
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

	public String getPriActivity1() {
		return priActivity1;
	}

	public void setPriActivity1(String priActivity1) {
		this.priActivity1 = priActivity1;
	}

	public String getPriActivity2() {
		return priActivity2;
	}

	public void setPriActivity2(String priActivity2) {
		this.priActivity2 = priActivity2;
	}

	public String getFulActivity() {
		return fulActivity;
	}

	public void setFulActivity(String fulActivity) {
		this.fulActivity = fulActivity;
	}

	public int getPostVer() {
		return postVer;
	}

	public void setPostVer(int postVer) {
		this.postVer = postVer;
	}

	public List<PostBean> getPostList() {
		return postList;
	}

	public void setPostList(List<PostBean> postList) {
		this.postList = postList;
	}

	public Integer[] getDelIds() {
		return delIds;
	}

	public void setDelIds(Integer[] delIds) {
		this.delIds = delIds;
	}

}
