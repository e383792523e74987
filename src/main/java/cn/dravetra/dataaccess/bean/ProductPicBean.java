package cn.dravetra.dataaccess.bean;

import cn.norvevik.component.LoadingView;

import java.io.Serializable;

/**
 * 商品图片
 * 
 */
public class ProductPicBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int productid;// 商品id
	private String picUrl;// 大图url
	private String picPath;// 大图本地存储路径
	private String picName;// 大图名称
	private String thumbPicUrl;// 缩略图url
	private String thumbPicPath;// 缩略图本地存储路径
	private String thumbPicName;// 缩略图名称
	private int orderId;// 订单ID
	private int index;// 图片序号
	private transient LoadingView lv;// 显示该图片的控件

	public int getProductid() {
		return productid;
	}

	public void setProductid(int productid) {
		this.productid = productid;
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

	public String getThumbPicName() {
		return thumbPicName;
	}

	public void setThumbPicName(String thumbPicName) {
		this.thumbPicName = thumbPicName;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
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
