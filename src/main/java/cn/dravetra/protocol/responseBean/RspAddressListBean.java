/*
 * Response body carrying a list of address records; the list stays null until setAddrList is
 * called, and nothing copies it.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.AddressInfoBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

import java.util.List;

public class RspAddressListBean extends RspBodyBaseBean {
	private List<AddressInfoBean> addrList;

	public List<AddressInfoBean> getAddrList() {
		return addrList;
	}

	public void setAddrList(List<AddressInfoBean> addrList) {
		this.addrList = addrList;
	}
	
	
}
