package cn.dravetra.dataaccess.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖活动
 * 
 */
public class LuckyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;// 编号
	private String name;// 活动名称
	private int startTime;// 活动开始时间
	private int endTime;// 活动结束时间
	private String picUrl;// 活动图片url
	private String picPath;// 活动图片本地存储路径
	private String des;// 活动描述
	private String productName;// 物品名称
	private String productDes;// 物品描述
	private double producPrice;// 物品价格
	private int productSum;// 物品数量
	private int winNum;// 中奖人数
	private int sortOrder;// 排序字段
	private String users;// 中奖用户
	private String winUsersId;// 中奖用户id
	private String probability;// 中奖概率
	private int status;// 活动状态
	private int timeStatus;// 时间状态 0：未开始 1：进行中 2：已结束
	private List<LuckyPicBean> luckyPicBeans = new ArrayList<LuckyPicBean>();// 奖品图片

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDes() {
		return productDes;
	}

	public void setProductDes(String productDes) {
		this.productDes = productDes;
	}

	public double getProducPrice() {
		return producPrice;
	}

	public void setProducPrice(double producPrice) {
		this.producPrice = producPrice;
	}

	public int getProductSum() {
		return productSum;
	}

	public void setProductSum(int productSum) {
		this.productSum = productSum;
	}

	public int getWinNum() {
		return winNum;
	}

	public void setWinNum(int winNum) {
		this.winNum = winNum;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getUsers() {
		return users;
	}

	public void setUsers(String users) {
		this.users = users;
	}

	public String getWinUsersId() {
		return winUsersId;
	}

	public void setWinUsersId(String winUsersId) {
		this.winUsersId = winUsersId;
	}

	public String getProbability() {
		return probability;
	}

	public void setProbability(String probability) {
		this.probability = probability;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTimeStatus() {
		return timeStatus;
	}

	public void setTimeStatus(int timeStatus) {
		this.timeStatus = timeStatus;
	}

	public List<LuckyPicBean> getLuckyPicBeans() {
		return luckyPicBeans;
	}

	public void setLuckyPicBeans(List<LuckyPicBean> luckyPicBeans) {
		this.luckyPicBeans = luckyPicBeans;
	}
}
