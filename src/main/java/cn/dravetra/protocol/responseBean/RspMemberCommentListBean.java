/*
 * Response body wrapping a product list held in mList and exposed only through the
 * MemberCommentList accessors; it is null until set.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

import java.util.List;

/**
 * 会员未评价列表
 */
public class RspMemberCommentListBean extends RspBodyBaseBean 
{
    private List<ProductBean> mList;
    
	public List<ProductBean> getMemberCommentList() {
		return mList;
	}

	public void setMemberCommentList(List<ProductBean> list) {
		this.mList = list;
	}

	
}
