package cn.dravetra.protocol.responseBean;

import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

/**
 * 发表评论响应
 */
public class RspBodyCommentBean extends RspBodyBaseBean {

	/** 结果码 1:成功 **/
	private int ret;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}
}
