package cn.dravetra.protocol.responseBean;

import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

/**
 * 修改订单响应
 */
public class RspBodyUpdateOrderBean extends RspBodyBaseBean {

	/** 结果码 1:成功 **/
	private int ret;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}
}
