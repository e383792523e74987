package cn.dravetra.dataaccess.bean;

/**
 * 资讯评论信息
 * 
 */
public class CommentBean {
	private String username;// 用户名
	private String headImgUrl;// 头像url
	private String headImgPath;// 头像本地存储路径
	private String content;// 内容
	private int created;// 评论时间

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public String getHeadImgPath() {
		return headImgPath;
	}

	public void setHeadImgPath(String headImgPath) {
		this.headImgPath = headImgPath;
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
