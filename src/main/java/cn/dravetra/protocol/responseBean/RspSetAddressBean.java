package cn.dravetra.protocol.responseBean;

/**
 * 设置默认收货地址响应
 */
public class RspSetAddressBean {

	/** 结果码 1:成功 **/
	private int ret;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}
}
