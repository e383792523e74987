package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductPicBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表响应
 */
public class RspBodyProductBean extends RspBodyBaseBean {

	/** 商品列表 **/
	private List<ProductBean> productList = new ArrayList<ProductBean>();

	/** 商品图片 **/
	private List<ProductPicBean> productPics = new ArrayList<ProductPicBean>();

	/** 已删除商品id **/
	private Integer[] delIds;

	public List<ProductBean> getProductList() {
		return productList;
	}

	public List<ProductPicBean> getProductPics() {
		return productPics;
	}

	public Integer[] getDelIds() {
		return delIds;
	}

	public void setDelIds(Integer[] delIds) {
		this.delIds = delIds;
	}
}
