package cn.dravetra.dataaccess.bean;

/**
 * 商品评论信息
 * 
 */
public class CommentListBean {
	private String userName;// 用户名
	private String imgurl;// 头像url
	private String imgpath;// 头像本地存储路径
	private String content;// 内容
	private int created;// 评论时间

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
	}
}
