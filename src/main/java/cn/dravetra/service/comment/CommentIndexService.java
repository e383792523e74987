/*
 * Loads a list of comments for one item. The constructor fixes type, info id and comment id.
 * updateData builds a ReqCommentListBean with the site id and an MD5 key, sends it through
 * CommentListProtocolImpl to the comment-index URL and keeps the returned comments.
 * getcommentBeans returns null until an update has produced a reply; getMoreData does nothing.
 */
package cn.dravetra.service.comment;

import android.content.Context;

import cn.dravetra.dataaccess.bean.CommentBean;
import cn.dravetra.protocol.requestBean.ReqCommentListBean;
import cn.dravetra.protocol.responseBean.RspCommentListBean;
import cn.dravetra.protocol.service.CommentListProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class CommentIndexService extends BaseService
{
	private int type;
	
	private int infoId ;
	
	private int commentId ;
	
	private RspCommentListBean rspCommentListBean;
	
	private ReqCommentListBean reqCommentListBean;
	
	private List<CommentBean> commentBeans ;
	
	/**
	 * commentid is later sent in the request's created field.
	 */
	public CommentIndexService(Context context,int typ,int infoid,int commentid){
		super(context);
		type = typ;
		infoId = infoid;
		commentId = commentid;
		rspCommentListBean = new RspCommentListBean();
	}
	
	@Override
	public void updateData() throws IOException, JSONException
	{
		reqCommentListBean = new ReqCommentListBean();
		
		// The site id is parsed to int and then turned back into text, so "007" contributes "7" to
		// the hashed key. A non-numeric value throws NumberFormatException.
		String keyValue = Integer.parseInt(context.getResources().getString(R.string.siteId))
				+ context.getResources().getString(R.string.SECKEY);
		keyValue = Encry.md5s(keyValue);
		reqCommentListBean.setKeyvalue(keyValue);
		reqCommentListBean.setSite_id(Integer.parseInt(context.getResources().getString(R.string.siteId)));
		reqCommentListBean.setType(type);
		reqCommentListBean.setInfo_id(infoId);
		reqCommentListBean.setCreated(commentId);

		String url = context.getResources().getString(R.string.accessLink)
				+ context.getResources()
						.getString(R.string.INTERFACE_COMMENT_INDEX);
		
		rspCommentListBean = CommentListProtocolImpl.dataProcess(reqCommentListBean, url);
		// On a null reply commentBeans keeps whatever list the previous call stored.
		if(rspCommentListBean != null){
		commentBeans = rspCommentListBean.getComments();
		}
	}
	
	@Override
	public void getMoreData()
	{
		
	}

	public List<CommentBean> getcommentBeans(){
		return commentBeans;
	}
}
