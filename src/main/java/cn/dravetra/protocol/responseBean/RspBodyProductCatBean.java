package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.ProductCatBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类响应
 */
public class RspBodyProductCatBean extends RspBodyBaseBean {

	/** 分类列表 **/
	private List<ProductCatBean> catList = new ArrayList<ProductCatBean>();

	/** 已删除分类id **/
	private Integer[] delIds;

	public List<ProductCatBean> getCatList() {
		return catList;
	}

	public Integer[] getDelIds() {
		return delIds;
	}

	public void setDelIds(Integer[] delIds) {
		this.delIds = delIds;
	}
}
