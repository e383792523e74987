package cn.dravetra.dataaccess.bean;

/**
 * 图片信息
 * 
 */
public class PicBean {
	private String imgPath;// 图片本地存储路径
	private String imgUrl;// 图片url

	public String getImgPath() {
		return imgPath;
	}

	public String getImgrUrl() {
		return imgUrl;
	}
}
