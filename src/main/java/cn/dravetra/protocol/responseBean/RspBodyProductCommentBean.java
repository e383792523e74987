/*
 * Response body holding one list of comment list records, created empty at construction; the
 * getter returns that same list and the setter replaces it with whatever reference it is given,
 * null included.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.CommentListBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

public class RspBodyProductCommentBean extends RspBodyBaseBean{

	private List<CommentListBean> commentListBeans = new ArrayList<CommentListBean>();
	
	/**
	 * @return the commentListBeans
	 */
	public List<CommentListBean> getCommentListBeans() {
		return commentListBeans;
	}
	/**
	 * @param commentListBeans the commentListBeans to set
	 */
	public void setCommentListBeans(List<CommentListBean> commentListBeans) {
		this.commentListBeans = commentListBeans;
	}
	
}
