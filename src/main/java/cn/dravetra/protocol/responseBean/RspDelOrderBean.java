package cn.dravetra.protocol.responseBean;

/**
 * 取消订单响应
 */
public class RspDelOrderBean {

	/** 结果码 1:成功 **/
	private int ret;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}
}
