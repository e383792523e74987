package cn.dravetra.protocol.responseBean;

/**
 * 订单商品评论响应
 */
public class RspPublishCommentBean {

	/** 结果码 1:成功 **/
	private int ret;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}
}
