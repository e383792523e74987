package cn.dravetra.protocol.responseBean;

/**
 * 分享领取优惠券响应
 */
public class RspGetCouponsBean {

	/** 结果码 1:成功 **/
	private int ret;

	/** 优惠券编号 **/
	private String billno;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}
}
