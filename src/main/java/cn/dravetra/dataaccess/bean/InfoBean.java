package cn.dravetra.dataaccess.bean;

/**
 * 首页广告信息
 * 
 */
public class InfoBean {
	private int id;// 编号
	private String imgurl;// 图片url
	private String url;// 链接地址
	private int adType;// 广告类型 1:新闻；3:抽奖活动；4:app网页；5:标签活动；6:自定义促销；7:自定义类目；8:产品
	private int infoId;// 跳转目标的id
	private String infoName;// 跳转目标的名称
	private int sortOrder;// 排序字段

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public String getInfoName() {
		return infoName;
	}

	public void setInfoName(String infoName) {
		this.infoName = infoName;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
