package cn.dravetra.dataaccess.bean;

/**
 * 优惠券信息
 * 
 */
public class CouponsBean {
	private int id;// 编号
	private int status;// 状态
	private String number;// 优惠券编号
	private String name;// 名称
	private String tip;// 提示
	private String price;// 价格
	private int starttime;// 开始时间
	private int endtime;// 结束时间
	private String imgUrl;// 图片url
	private String imgPath;// 图片本地存储路径
	private String desc;// 描述
	private int updatetime;// 更新时间
	private String unitName;// 单位名称
	private String url;// 链接地址
	private String usePrice;// 使用条件金额

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getStarttime() {
		return starttime;
	}

	public void setStarttime(int starttime) {
		this.starttime = starttime;
	}

	public int getEndtime() {
		return endtime;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(int updatetime) {
		this.updatetime = updatetime;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsePrice() {
		return usePrice;
	}

	public void setUsePrice(String usePrice) {
		this.usePrice = usePrice;
	}
}
