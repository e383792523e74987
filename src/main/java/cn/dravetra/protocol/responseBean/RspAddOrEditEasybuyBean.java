package cn.dravetra.protocol.responseBean;

/**
 * 添加或修改易购单响应
 */
public class RspAddOrEditEasybuyBean {

	/** 结果码 1:成功 **/
	private int ret;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}
}
