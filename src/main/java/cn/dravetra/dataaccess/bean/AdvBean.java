package cn.dravetra.dataaccess.bean;

/**
 * 广告信息
 * 
 */
public class AdvBean {
	private int id;// 编号
	private String imgUrl;// 图片url
	private String desc;// 描述
	private String url;// 链接地址
	private int sort_id;// 排序字段
	private String imgPath;// 图片本地存储路径

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSort_id(int sortId) {
		sort_id = sortId;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}
