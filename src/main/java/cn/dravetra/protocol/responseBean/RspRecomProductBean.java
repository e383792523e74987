/*
 * Holds a version, a product list created empty and a dels int array left null until set; the list
 * is exposed as RecomProduct rather than under its field name, and the class extends nothing.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;

public class RspRecomProductBean {
	private int ver;
	private List<ProductBean> productBeans=new ArrayList<ProductBean>();
	private int[] dels;
	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public List<ProductBean> getRecomProduct() {
		return productBeans;
	}
	public void setRecomProduct(List<ProductBean> recomProduct) {
		this.productBeans = recomProduct;
	}
	public int[] getDels() {
		return dels;
	}
	public void setDels(int[] dels) {
		this.dels = dels;
	}
}
