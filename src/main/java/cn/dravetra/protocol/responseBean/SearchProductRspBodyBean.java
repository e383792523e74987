package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索响应
 */
public class SearchProductRspBodyBean {

	/** 搜索到的商品 **/
	private List<ProductBean> productBeans = new ArrayList<ProductBean>();

	public List<ProductBean> getProductBeans() {
		return productBeans;
	}
}
