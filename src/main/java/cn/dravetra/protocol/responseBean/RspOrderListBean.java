/*
 * Response body holding an int closetime, a telephone string, a list of order records and a
 * separate list of product records; every field keeps its Java default, 0 or null, until its
 * setter runs.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.OrderBean;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

import java.util.List;

public class RspOrderListBean extends RspBodyBaseBean {

	private int closetime;
	private String telephone;

	private List<OrderBean> orderList;

	private List<ProductBean> orderProductList;
	
	
	
	public int getClosetime() {
		return closetime;
	}

	public void setClosetime(int closetime) {
		this.closetime = closetime;
	}

	public String getTelephone() {
		return telephone;
	}

	/**
	 * The parameter is spelled telephnoe, but its value still lands in the telephone field and
	 * comes back from getTelephone.
	 */
	public void setTelephone(String telephnoe) {
		this.telephone = telephnoe;
	}

	public List<OrderBean> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<OrderBean> orderList) {
		this.orderList = orderList;
	}

	public List<ProductBean> getOrderProductList() {
		return orderProductList;
	}

	public void setOrderProductList(List<ProductBean> orderProductList) {
		this.orderProductList = orderProductList;
	}

}
