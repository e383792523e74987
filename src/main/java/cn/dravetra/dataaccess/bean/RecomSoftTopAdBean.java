package cn.dravetra.dataaccess.bean;

/**
 * 推荐软件顶部广告
 * 
 */
public class RecomSoftTopAdBean {
	private int id;// 编号
	private String url;// 链接地址
	private String imgUrl;// 图片url
	private String imgPath;// 图片本地存储路径

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgUrl() {
		return imgUrl;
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
}
