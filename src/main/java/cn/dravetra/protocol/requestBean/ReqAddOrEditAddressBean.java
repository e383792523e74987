package cn.dravetra.protocol.requestBean;

/**
 * 添加或修改收货地址请求
 */
public class ReqAddOrEditAddressBean {

	/** 加密字符串 **/
	private String keyvalue;

	/** 站点id **/
	private int siteId;

	/** 用户id **/
	private int userId;

	/** 类型 1:修改 **/
	private int type;

	/** 地址id（修改时用） **/
	private int id;

	/** 收货人姓名 **/
	private String name;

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
	private String zipcode;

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

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
}
