/*
 * Response body for adding an order, holding an int ret and four string fields; ret defaults to 0
 * and the strings to null until set, and no setter checks its input.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

/**
 *  新增订单
 */
public class RspBodyAddOrderBean extends RspBodyBaseBean {
	private int ret;
	private String billno;
	/**
	 * Price is kept as a String, so any numeric parsing or formatting is left to whoever reads it;
	 * this bean does none.
	 */
	private String price;
	private String notEnoughs;
	private String delIds;
	

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getBillno() {
		return billno;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNotEnoughs() {
		return notEnoughs;
	}

	public void setNotEnoughs(String notEnoughs) {
		this.notEnoughs = notEnoughs;
	}

	public String getDelIds() {
		return delIds;
	}

	public void setDelIds(String delIds) {
		this.delIds = delIds;
	}

	
	

}
