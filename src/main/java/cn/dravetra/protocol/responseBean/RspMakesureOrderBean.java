package cn.dravetra.protocol.responseBean;

/**
 * 确认收货响应
 */
public class RspMakesureOrderBean {

	/** 结果码 1:成功 **/
	private int ret;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}
}
