/*
 * Response body holding a single product list; unlike beans that create their list up front, this
 * one leaves it null until setLoveList is called.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

import java.util.List;

public class RspLoveListBean extends RspBodyBaseBean {

	private List<ProductBean> loveList;

	/**
	 * @return the loveList
	 */
	public List<ProductBean> getLoveList() {
		return loveList;
	}

	/**
	 * @param loveList
	 *            the loveList to set
	 */
	public void setLoveList(List<ProductBean> loveList) {
		this.loveList = loveList;
	}

}
