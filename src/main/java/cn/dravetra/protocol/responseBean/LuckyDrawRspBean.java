package cn.dravetra.protocol.responseBean;

/**
 * 抽奖响应
 */
public class LuckyDrawRspBean {

	/** 结果码 1:成功 **/
	private int ret;

	/** 剩余次数 **/
	private int remainNum;

	public void setRet(int ret) {
		this.ret = ret;
	}

	public void setRemainNum(int remainNum) {
		this.remainNum = remainNum;
	}
}
