package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.PrizeBean;

import java.util.List;

/**
 * 礼品列表响应
 */
public class RspPrizeListBean {

	/** 版本号 **/
	private int ver;

	/** 礼品列表 **/
	private List<PrizeBean> prizeList;

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public List<PrizeBean> getPrizeList() {
		return prizeList;
	}

	public void setPrizeList(List<PrizeBean> prizeList) {
		this.prizeList = prizeList;
	}
}
