package cn.dravetra.dataaccess.bean;

import java.io.Serializable;

/**
 * 商品分类
 * 
 */
public class ProductCatBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;// 编号
	private int parentId;// 父分类id
	private String name;// 名称
	private String picUrl;// 图片url
	private String picPath;// 图片本地存储路径
	private String picName;// 图片名称
	private int sortOrder;// 排序字段

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
