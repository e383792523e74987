package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.EasyBuyBean;

import java.util.List;

/**
 * 易购单列表响应
 */
public class RspEasyListBean {

	/** 版本号 **/
	private int ver;

	/** 易购单列表 **/
	private List<EasyBuyBean> list;

	/** 已删除易购单id **/
	private int[] ids;

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public List<EasyBuyBean> getList() {
		return list;
	}

	public void setList(List<EasyBuyBean> list) {
		this.list = list;
	}

	public int[] getIds() {
		return ids;
	}

	public void setIds(int[] ids) {
		this.ids = ids;
	}
}
