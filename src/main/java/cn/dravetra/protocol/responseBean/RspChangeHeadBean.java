package cn.dravetra.protocol.responseBean;

/**
 * 修改头像响应
 */
public class RspChangeHeadBean {

	/** 结果码 1:成功 **/
	private int ret;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}
}
