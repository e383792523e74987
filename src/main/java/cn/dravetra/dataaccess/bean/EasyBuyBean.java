package cn.dravetra.dataaccess.bean;

import java.io.Serializable;

/**
 * 一键购买（快捷购物）信息
 * 
 */
public class EasyBuyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;// 服务器中的ID值
	private String easyname;// 购物信息名称
	private String consignee;// 收货人姓名
	private String mobile;// 收货人电话
	private String address;// 收货人地址
	private String province;// 省份
	private String city;// 城市
	private String area;// 地区
	private String zipCode;// 邮政编码
	private int payway;// 支付方式 1款到发货 2即时到账
	private String payment;// 支付方式描述
	private int postId;// 邮费ID
	private int sendTime;// 送货时间
	private int issure;// 是否确认发票
	private int invoiceType;// 发票类型1：个人2：公司
	private int invoiceTitleType;// 发票类别
	private String invoiceTitleCont;// 发票具体内容
	private int updatetime;// 更新时间
	private int isDefault;// 是否是默认

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEasyname() {
		return easyname;
	}

	public void setEasyname(String easyname) {
		this.easyname = easyname;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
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

	public int getIssure() {
		return issure;
	}

	public void setIssure(int issure) {
		this.issure = issure;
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

	public String getInvoiceTitleCont() {
		return invoiceTitleCont;
	}

	public void setInvoiceTitleCont(String invoiceTitleCont) {
		this.invoiceTitleCont = invoiceTitleCont;
	}

	public int getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(int updatetime) {
		this.updatetime = updatetime;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
}
