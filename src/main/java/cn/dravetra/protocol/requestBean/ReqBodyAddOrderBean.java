package cn.dravetra.protocol.requestBean;

import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;

/**
 * 提交订单请求
 */
public class ReqBodyAddOrderBean extends ReqBodyBaseBean {

	/** 加密字符串 **/
	private String keyvalue;

	/** 站点id **/
	private int siteId;

	/** 用户id **/
	private int userId;

	/** 订单类型 **/
	private int type;

	/** 收货人姓名 **/
	private String name;

	/** 电话 **/
	private String mobile;

	/** 详细地址 **/
	private String address;

	/** 省份 **/
	private String province;

	/** 城市 **/
	private String city;

	/** 区/县 **/
	private String area;

	/** 邮编 **/
	private String zipCode;

	/** 支付方式 1:货到付款 **/
	private int payway;

	/** 货到付款方式 0:现金 1:刷卡 **/
	private String payment;

	/** 配送方式id **/
	private int postId;

	/** 送货时间 **/
	private int sendTime;

	/** 送货前是否联系 0:否 1:是 **/
	private int isSure;

	/** 发票类型 0:不需要发票 1:普通发票 2:专业发票 **/
	private int invoiceType;

	/** 发票抬头 1:个人 2:单位 **/
	private int invoiceTitleType;

	/** 发票内容 **/
	private String invoiceTitleContent;

	/** 备注 **/
	private String remark;

	/** 满送活动id **/
	private int sendId;

	/** 优惠id **/
	private int pId;

	/** 商品信息 **/
	private String productInfos;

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

	public int getUserId() {
		return userId;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public int getPayway() {
		return payway;
	}

	public void setPayway(int payway) {
		this.payway = payway;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public int getPostId() {
		return postId;
	}

	public void setPostId(int postId) {
		this.postId = postId;
	}

	public int getSendTime() {
		return sendTime;
	}

	public void setSendTime(int sendTime) {
		this.sendTime = sendTime;
	}

	public int getIsSure() {
		return isSure;
	}

	public void setIsSure(int isSure) {
		this.isSure = isSure;
	}

	public int getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(int invoiceType) {
		this.invoiceType = invoiceType;
	}

	public int getInvoiceTitleType() {
		return invoiceTitleType;
	}

	public void setInvoiceTitleType(int invoiceTitleType) {
		this.invoiceTitleType = invoiceTitleType;
	}

	public String getInvoiceTitleContent() {
		return invoiceTitleContent;
	}

	public void setInvoiceTitleContent(String invoiceTitleContent) {
		this.invoiceTitleContent = invoiceTitleContent;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getSendId() {
		return sendId;
	}

	public void setSendId(int sendId) {
		this.sendId = sendId;
	}

	public int getpId() {
		return pId;
	}

	public void setpId(int pId) {
		this.pId = pId;
	}

	public String getProductInfos() {
		return productInfos;
	}

	public void setProductInfos(String productInfos) {
		this.productInfos = productInfos;
	}
}
