package cn.dravetra.dataaccess.bean;

import java.io.Serializable;

/**
 * 订单信息
 * 
 */
public class OrderBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;// 订单ID
	private String billno;// 订单号
	private String transactionId;// 财付通支付号
	private int payresult;// 支付结果
	private String price;// 总价格
	private String contactRemark;// 客户备注
	private int createTime;// 创建时间
	private int payTime;// 支付时间
	private int confirmTime;// 确认时间
	private String contactAddress;// 联系人地址
	private String zipCode;// 邮政编码
	private String contactMobile;// 联系人手机
	private String contactName;// 联系人名字
	private int updatetime;// 订单更新时间
	private String logistics;// 物流
	private String logisticsNum;// 物流编号
	private String url;// 支付链接
	private int productSum;// 商品数量
	private String pic;// 商品图片url
	private String picPath;// 商品图片本地存储路径
	private int isComment;// 是否被评论

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBillno() {
		return billno;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public int getPayresult() {
		return payresult;
	}

	public void setPayresult(int payresult) {
		this.payresult = payresult;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getContactRemark() {
		return contactRemark;
	}

	public void setContactRemark(String contactRemark) {
		this.contactRemark = contactRemark;
	}

	public int getCreateTime() {
		return createTime;
	}

	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}

	public int getPayTime() {
		return payTime;
	}

	public void setPayTime(int payTime) {
		this.payTime = payTime;
	}

	public int getConfirmTime() {
		return confirmTime;
	}

	public void setConfirmTime(int confirmTime) {
		this.confirmTime = confirmTime;
	}

	public String getContactAddress() {
		return contactAddress;
	}

	public void setContactAddress(String contactAddress) {
		this.contactAddress = contactAddress;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public int getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(int updatetime) {
		this.updatetime = updatetime;
	}

	public String getLogistics() {
		return logistics;
	}

	public void setLogistics(String logistics) {
		this.logistics = logistics;
	}

	public String getLogisticsNum() {
		return logisticsNum;
	}

	public void setLogisticsNum(String logisticsNum) {
		this.logisticsNum = logisticsNum;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getProductSum() {
		return productSum;
	}

	public void setProductSum(int productSum) {
		this.productSum = productSum;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public void setIsComment(int isComment) {
		this.isComment = isComment;
	}
}
