/*
 * Response body pairing a list of product records with a list of action info records, both created
 * empty at construction, so neither is null unless a setter is given null.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.ActionInfoBean;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

public class RspBodyCollectBean extends RspBodyBaseBean {
	private List<ProductBean> productBeans = new ArrayList<ProductBean>();
	private List<ActionInfoBean> actionInfoBean=new ArrayList<ActionInfoBean>();
	public List<ProductBean> getProductBeans() {
		return productBeans;
	}
	public void setProductBeans(List<ProductBean> productBeans) {
		this.productBeans = productBeans;
	}
	/**
	 * Returns the live list, so adding to it changes this bean directly.
	 */
	public List<ActionInfoBean> getActionInfoBean() {
		return actionInfoBean;
	}
	public void setActionInfoBean(List<ActionInfoBean> actionInfoBean) {
		this.actionInfoBean = actionInfoBean;
	}
	
}
