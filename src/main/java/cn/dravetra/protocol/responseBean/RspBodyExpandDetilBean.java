/*
 * Response body holding one product list, created empty, which the accessors expose under the
 * infoList name rather than the field's name; setInfoList stores the given reference, null
 * included.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

public class RspBodyExpandDetilBean extends RspBodyBaseBean {

	private List<ProductBean> productBeans = new ArrayList<ProductBean>();
	
	/**
	 * @return the infoList
	 */
	public List<ProductBean> getInfoList() {
		return productBeans;
	}
	/**
	 * @param infoList the infoList to set
	 */
	public void setInfoList(List<ProductBean> infoList) {
		this.productBeans = infoList;
	}
	
	
	
}
