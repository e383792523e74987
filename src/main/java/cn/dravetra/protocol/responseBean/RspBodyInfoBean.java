package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.ActionInfoBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表响应
 */
public class RspBodyInfoBean extends RspBodyBaseBean {

	/** 资讯列表 **/
	private List<ActionInfoBean> infoList = new ArrayList<ActionInfoBean>();

	/** 已删除资讯id **/
	private Integer[] delIds;

	public List<ActionInfoBean> getInfoList() {
		return infoList;
	}

	public Integer[] getDelIds() {
		return delIds;
	}

	public void setDelIds(Integer[] delIds) {
		this.delIds = delIds;
	}
}
