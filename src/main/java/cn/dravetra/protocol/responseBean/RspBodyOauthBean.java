package cn.dravetra.protocol.responseBean;

import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

/**
 * 授权响应
 */
public class RspBodyOauthBean extends RspBodyBaseBean {

	/** 结果码 1:成功 **/
	private int ret;

	private int uid;

	private int used;

	public void setRet(int ret) {
		this.ret = ret;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUsed(int used) {
		this.used = used;
	}
}
