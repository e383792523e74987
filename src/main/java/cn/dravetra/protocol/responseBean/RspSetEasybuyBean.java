package cn.dravetra.protocol.responseBean;

/**
 * 设置默认易购单响应
 */
public class RspSetEasybuyBean {

	/** 结果码 1:成功 **/
	private int ret;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}
}
