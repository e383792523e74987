package cn.dravetra.protocol.requestBean;

/**
 * 添加或修改易购单请求
 */
public class ReqAddOrEditEasybuyBean {

	/** 加密字符串 **/
	private String keyvalue;

	/** 站点id **/
	private int siteId;

	/** 用户id **/
	private int userId;

	/** 操作类型 1:新增 2:修改 **/
	private int editType;

	/** 易购单id（修改时用） **/
	private int easyId;

	/** 易购单名称 **/
	private String easyname;

	/** 收货人姓名 **/
	private String consignee;

	/** 电话 **/
	private String mobile;

	/** 省份 **/
	private String province;

	/** 城市 **/
	private String city;

	/** 区/县 **/
	private String area;

	/** 详细地址 **/
	private String address;

	/** 邮编 **/
	private String zipCode;

	/** 支付方式 1:货到付款 **/
	private int payway;

	/** 货到付款方式 0:现金 1:刷卡 **/
	private String payment;

	/** 配送方式id **/
	private int postId;

	/** 送货时间 1:只工作日 2:工作日、双休、假日均可 3:只双休日、假日 **/
	private int sendTime;

	/** 送货前是否联系 0:否 1:是 **/
	private int issure;

	/** 发票类型 0:不需要发票 1:普通发票 2:专业发票 **/
	private int invoiceType;

	/** 发票抬头 1:个人 2:单位 **/
	private int invoiceTitleType;

	/** 发票内容 **/
	private String invoiceTitleCont;

	/** 是否设置为默认易购单 0:不是 1:是 **/
	private int isDefault;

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

	public int getEditType() {
		return editType;
	}

	public void setEditType(int editType) {
		this.editType = editType;
	}

	public int getEasyId() {
		return easyId;
	}

	public void setEasyId(int easyId) {
		this.easyId = easyId;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
}
