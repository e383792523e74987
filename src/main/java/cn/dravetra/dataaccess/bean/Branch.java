package cn.dravetra.dataaccess.bean;

/**
 * 分店信息
 * 
 */
public class Branch {
	private int id;// 编号
	private String name;// 名称
	private String address;// 详细地址
	private String contactWay;// 联系方式
	private String coordinate;// 坐标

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContactWay() {
		return contactWay;
	}

	public void setContactWay(String contactWay) {
		this.contactWay = contactWay;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}
}
