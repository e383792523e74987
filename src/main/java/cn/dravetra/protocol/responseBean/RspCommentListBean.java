/*
 * Response body holding a version number, a list of comment records created empty, and a dels int
 * array that is null until set.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.CommentBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

public class RspCommentListBean extends RspBodyBaseBean {
		private int Ver;
		private List<CommentBean> comments=new ArrayList<CommentBean>();
		private int[] dels;
		public int getVer() {
			return Ver;
		}
		public void setVer(int ver) {
			// The field is named Ver with a capital letter, so plain assignment reaches it without
			// this.
			Ver = ver;
		}
		public List<CommentBean> getComments() {
			return comments;
		}
		public void setComments(List<CommentBean> comments) {
			this.comments = comments;
		}
		public int[] getDels() {
			return dels;
		}
		public void setDels(int[] dels) {
			this.dels = dels;
		}
		
		
}
