/*
 * Serializable bean for a menu entry. It holds an id, a name, a sort order, three info items (each
 * with an id, a thumbnail URL and a local path) and a banner URL and path. The fields are only
 * stored and returned, with no checks, so any of the strings may be null.
 */
package cn.dravetra.dataaccess.bean;

import java.io.Serializable;

public class ThridPageBean implements Serializable {

	/**
	 * Fixed serial version; changing it makes instances serialized under the old value fail to
	 * load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Plain int id, so it is 0 until it is set.
	 */
	private int id;//编号
	/**
	 * 菜单名称
	 */
	private String name;

	/**
	 * 资讯1id
	 */
	private int infoId1;
	/**
	 * 资讯1缩略图url导航图URL
	 */
	private String imgUrl1;

	/**
	 * 资讯1缩略图本地存储路径
	 */
	private String imgPath1;

	/**
	 * 资讯2id
	 */
	private int infoId2;
	/**
	 * 资讯2缩略图url
	 */
	private String imgUrl2;

	/**
	 * 资讯2缩略图本地存储路径
	 */
	private String imgPath2;

	/**
	 * 资讯3id
	 */
	private int infoId3;
	/**
	 * 资讯3缩略图url
	 */
	private String imgUrl3;

	/**
	 * 资讯3缩略图本地存储路径
	 */
	private String imgPath3;

	/**
	 * 排序字段
	 */
	private int sortOrder;

	/**
	 * Banner image URL, held next to bannerPath below; like the other fields it is only stored and
	 * returned.
	 */
	private String bannerUrl;

	private String bannerPath;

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

	public int getInfoId1() {
		return infoId1;
	}

	public void setInfoId1(int infoId1) {
		this.infoId1 = infoId1;
	}

	public String getImgUrl1() {
		return imgUrl1;
	}

	public void setImgUrl1(String imgUrl1) {
		this.imgUrl1 = imgUrl1;
	}

	public String getImgPath1() {
		return imgPath1;
	}

	public void setImgPath1(String imgPath1) {
		this.imgPath1 = imgPath1;
	}

	public int getInfoId2() {
		return infoId2;
	}

	public void setInfoId2(int infoId2) {
		this.infoId2 = infoId2;
	}

	public String getImgUrl2() {
		return imgUrl2;
	}

	public void setImgUrl2(String imgUrl2) {
		this.imgUrl2 = imgUrl2;
	}

	public String getImgPath2() {
		return imgPath2;
	}

	public void setImgPath2(String imgPath2) {
		this.imgPath2 = imgPath2;
	}

	public int getInfoId3() {
		return infoId3;
	}

	public void setInfoId3(int infoId3) {
		this.infoId3 = infoId3;
	}

	public String getImgUrl3() {
		return imgUrl3;
	}

	public void setImgUrl3(String imgUrl3) {
		this.imgUrl3 = imgUrl3;
	}

	public String getImgPath3() {
		return imgPath3;
	}

	public void setImgPath3(String imgPath3) {
		this.imgPath3 = imgPath3;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public String getBannerPath() {
		return bannerPath;
	}

	public void setBannerPath(String bannerPath) {
		this.bannerPath = bannerPath;
	}

	
}
