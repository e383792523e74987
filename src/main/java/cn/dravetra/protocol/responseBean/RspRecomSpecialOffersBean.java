/*
 * Holds one product list, created empty, exposed through the SpecialOffersProducts accessors
 * rather than under its field name; it extends no base class.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;

public class RspRecomSpecialOffersBean {
	private List<ProductBean> productBeans=new ArrayList<ProductBean>();

	public List<ProductBean> getSpecialOffersProducts() {
		return productBeans;
	}

	public void setSpecialOffersProducts(List<ProductBean> specialOffersProducts) {
		this.productBeans = specialOffersProducts;
	}
}
