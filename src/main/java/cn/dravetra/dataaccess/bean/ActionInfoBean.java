package cn.dravetra.dataaccess.bean;

import java.io.Serializable;

/**
 * 资讯（活动新闻）信息
 * 
 */
public class ActionInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;// 编号
	private String title;// 标题
	private String content;// 内容
	private int updatetime;// 更新时间
	private int comments;// 评论数
	private String imgurl;// 图片url
	private String imgpath;// 图片本地存储路径
	private int sortOrder;// 排序字段
	private int recommend;// 是否推荐 1：推荐
	private String thumbPicUrl;// 缩略图url
	private String thumbPicPath;// 缩略图本地存储路径
	private int created;// 发布时间

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(int updatetime) {
		this.updatetime = updatetime;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getRecommend() {
		return recommend;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public String getThumbPicUrl() {
		return thumbPicUrl;
	}

	public void setThumbPicUrl(String thumbPicUrl) {
		this.thumbPicUrl = thumbPicUrl;
	}

	public String getThumbPicPath() {
		return thumbPicPath;
	}

	public void setThumbPicPath(String thumbPicPath) {
		this.thumbPicPath = thumbPicPath;
	}

	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
	}
}
