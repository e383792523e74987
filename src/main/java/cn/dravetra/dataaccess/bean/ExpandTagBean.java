package cn.dravetra.dataaccess.bean;

import java.io.Serializable;

/**
 * 首页扩展标签
 * 
 */
public class ExpandTagBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;// 编号
	private String name;// 名称
	private String label;// 标签（决定点击后的去向）
	private String imgUrl;// 图片url
	private int drawable;// 本地图标资源id
	private String imgPath;// 图片本地存储路径
	private int sortOrder;// 排序字段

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

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
