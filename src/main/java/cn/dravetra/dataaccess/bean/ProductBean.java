package cn.dravetra.dataaccess.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品信息
 * 
 */
public class ProductBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;// 编号
	private String title;// 商品名称
	private double promotionPrice;// 商品优惠价格
	private double price;// 商品现价
	private String content;// 商品描述
	private String unit;// 商品单位
	private int salenum;// 商品总销量
	private int likes;// 商品点赞数
	private int favorites;// 商品收藏数
	private String pictureurl;// 商品图片url
	private String picturepath;// 商品本地图片路径
	private String picturename;// 商品图片名称
	private int sortOrder;// 排序字段
	private int catId;// 分类id
	private int parentCatId;// 父分类id
	private int isBigPic;// 是否大图显示 1：是
	private int commNum;// 评论数
	private int sum;// 库存
	private int freType;// 运费类型
	private int status;// 状态 0：已下架
	private List<ProductPicBean> productPicBeans = new ArrayList<ProductPicBean>();// 商品图片
	private int buyNum;// 购买数量
	private int isSelected;// 购物车中是否选中
	private int orderId;// 订单ID
	private int productNum;// 订单中的商品数量
	private int isComment;// 是否被评论
	private int created;// 收藏时间
	private int loveCreated;// 喜欢的时间
	private int infoId;// 评论id
	private String commentContent;// 我的评论内容
	private int commentCreated;// 我的评论时间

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

	public double getPromotionPrice() {
		return promotionPrice;
	}

	public void setPromotionPrice(double promotionPrice) {
		this.promotionPrice = promotionPrice;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getSalenum() {
		return salenum;
	}

	public void setSalenum(int salenum) {
		this.salenum = salenum;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public int getFavorites() {
		return favorites;
	}

	public void setFavorites(int favorites) {
		this.favorites = favorites;
	}

	public String getPictureurl() {
		return pictureurl;
	}

	public void setPictureurl(String pictureurl) {
		this.pictureurl = pictureurl;
	}

	public String getPicturepath() {
		return picturepath;
	}

	public void setPicturepath(String picturepath) {
		this.picturepath = picturepath;
	}

	public String getPicturename() {
		return picturename;
	}

	public void setPicturename(String picturename) {
		this.picturename = picturename;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public int getParentCatId() {
		return parentCatId;
	}

	public void setParentCatId(int parentCatId) {
		this.parentCatId = parentCatId;
	}

	public int getIsBigPic() {
		return isBigPic;
	}

	public void setIsBigPic(int isBigPic) {
		this.isBigPic = isBigPic;
	}

	public int getCommNum() {
		return commNum;
	}

	public void setCommNum(int commNum) {
		this.commNum = commNum;
	}

	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	public int getFreType() {
		return freType;
	}

	public void setFreType(int freType) {
		this.freType = freType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<ProductPicBean> getProductPicBeans() {
		return productPicBeans;
	}

	public void setProductPicBeans(List<ProductPicBean> productPicBeans) {
		this.productPicBeans = productPicBeans;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public int getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getProductNum() {
		return productNum;
	}

	public void setProductNum(int productNum) {
		this.productNum = productNum;
	}

	public int getIsComment() {
		return isComment;
	}

	public void setIsComment(int isComment) {
		this.isComment = isComment;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public int getLoveCreated() {
		return loveCreated;
	}

	public void setLoveCreated(int loveCreated) {
		this.loveCreated = loveCreated;
	}

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public int getCommentCreated() {
		return commentCreated;
	}

	public void setCommentCreated(int commentCreated) {
		this.commentCreated = commentCreated;
	}
}
