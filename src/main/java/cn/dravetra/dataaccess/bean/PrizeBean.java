package cn.dravetra.dataaccess.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖纪录（活动奖品）
 * 
 */
public class PrizeBean {
	private int id;// 服务器活动ID
	private String name;// 活动名称
	private int startTime;// 活动开始时间
	private int endTime;// 活动结束时间
	private int isReceive;// 是否有可领取的奖品
	private int created;// 活动添加时间
	private String picUrl;// 活动图片
	private String picPath;// 活动图片本地存储路径
	private String des;// 活动描述
	private String productName;// 物品名称
	private String productDes;// 物品描述
	private double producPrice;// 物品价格
	private int productSum;// 物品数量
	private int winNum;// 中奖人数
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

	public int getIsReceive() {
		return isReceive;
	}

	public void setIsReceive(int isReceive) {
		this.isReceive = isReceive;
	}

	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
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

	public List<LuckyPicBean> getLuckyPicBeans() {
		return luckyPicBeans;
	}

	public void setLuckyPicBeans(List<LuckyPicBean> luckyPicBeans) {
		this.luckyPicBeans = luckyPicBeans;
	}
}
