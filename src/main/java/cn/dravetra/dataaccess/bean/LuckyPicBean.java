package cn.dravetra.dataaccess.bean;

import cn.norvevik.component.LoadingView;

import java.io.Serializable;

/**
 * 抽奖活动奖品图片
 * 
 */
public class LuckyPicBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;// 所属活动id
	private String imgUrl;// 大图url
	private String imgPath;// 大图本地存储路径
	private String thumbUrl;// 缩略图url
	private String thumbPath;// 缩略图本地存储路径
	private int index;// 图片序号
	private transient LoadingView lv;// 显示该图片的控件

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

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setLv(LoadingView lv) {
		this.lv = lv;
	}
}
