package cn.dravetra.protocol.responseBean;

/**
 * 会员登录响应
 */
public class RspMemberLoginBean {

	/** 结果码 1:成功 **/
	private int ret;

	/** 用户id **/
	private int id;

	/** 用户名 **/
	private String name;

	/** 头像url **/
	private String img;

	/** 收藏的资讯id **/
	private String newsId;

	/** 收藏的商品id **/
	private String productsId;

	/** 喜欢的商品id **/
	private String likesId;

	/** 是否有易购单 **/
	private int isEasybuy;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getProductsId() {
		return productsId;
	}

	public void setProductsId(String productsId) {
		this.productsId = productsId;
	}

	public String getLikesId() {
		return likesId;
	}

	public void setLikesId(String likesId) {
		this.likesId = likesId;
	}

	public int getIsEasybuy() {
		return isEasybuy;
	}

	public void setIsEasybuy(int isEasybuy) {
		this.isEasybuy = isEasybuy;
	}
}
