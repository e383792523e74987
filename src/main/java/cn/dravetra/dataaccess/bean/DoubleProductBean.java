/*
 * Plain bean holding two ProductBean items side by side, a first and a second, with getters and
 * setters and no logic of its own.
 */
package cn.dravetra.dataaccess.bean;

/**
 * 横向两个商品信息
 * 
 */
public class DoubleProductBean {
	private ProductBean productBeanFirst;
	private ProductBean productBeanSecond;

	public ProductBean getProductBeanFirst() {
		return productBeanFirst;
	}

	public void setProductBeanFirst(ProductBean productBeanFirst) {
		this.productBeanFirst = productBeanFirst;
	}

	public ProductBean getProductBeanSecond() {
		return productBeanSecond;
	}

	public void setProductBeanSecond(ProductBean productBeanSecond) {
		this.productBeanSecond = productBeanSecond;
	}
}
