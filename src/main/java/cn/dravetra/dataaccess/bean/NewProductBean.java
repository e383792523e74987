package cn.dravetra.dataaccess.bean;

/**
 * 商品列表中的一行：一个大图商品或横向两个商品
 * 
 */
public class NewProductBean {
	private ProductBean productBean;// 大图显示的商品
	private DoubleProductBean doubleProductBean;// 横向两个商品

	public ProductBean getProductBean() {
		return productBean;
	}

	public void setProductBean(ProductBean productBean) {
		this.productBean = productBean;
	}

	public DoubleProductBean getDoubleProductBean() {
		return doubleProductBean;
	}

	public void setDoubleProductBean(DoubleProductBean doubleProductBean) {
		this.doubleProductBean = doubleProductBean;
	}
}
