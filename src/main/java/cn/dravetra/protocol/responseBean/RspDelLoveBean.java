package cn.dravetra.protocol.responseBean;

/**
 * 删除喜欢响应
 */
public class RspDelLoveBean {

	/** 结果码 1:成功 **/
	private int ret;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}
}
