/*
 * Response body with a single prices string, null until set; the bean does no parsing of it.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

public class RspBodyPayDeliverBean extends RspBodyBaseBean {

	private String prices;

	public String getPrices() {
		return prices;
	}

	public void setPrices(String prices) {
		this.prices = prices;
	}

	
}
