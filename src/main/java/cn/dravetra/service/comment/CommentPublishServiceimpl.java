/*
 * Posts a user's comment. setParameter stores type, info id and text. updateData sends them with
 * the site id, Constants.USER_ID, an MD5 key and a purchase flag of 0 through
 * CommentPublishProtocolImpl. getResult returns the server's ret code. Without a prior
 * setParameter, type and infoId go out as 0 and content as null.
 */
package cn.dravetra.service.comment;

import android.content.Context;

import cn.dravetra.protocol.requestBean.ReqBodyCommentBean;
import cn.dravetra.protocol.responseBean.RspBodyCommentBean;
import cn.dravetra.protocol.service.CommentPublishProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class CommentPublishServiceimpl extends BaseService
{

	private ReqBodyCommentBean reqBodyCommentBean = null;

	private RspBodyCommentBean rspBodyCommentBean = null;
	
	/**
	 * Stays 0 until a non-null reply arrives, and keeps its last value when a later reply is null.
	 */
	private int ret = 0;

	private int type;

	private int infoId ;
	
	private String content;
	  
	public CommentPublishServiceimpl(Context context)
	{
		super(context);
		reqBodyCommentBean = new ReqBodyCommentBean();
	}
	
	public int getResult(){
		return ret;
	}

	@Override
	public void updateData() throws IOException, JSONException
	{
		// The constructor creates the bean, and nothing in this class sets it back to null.
		if(reqBodyCommentBean == null)
		{
			return;
		}
		String keyValue = Integer.parseInt(context.getResources().getString(R.string.siteId))
				+ context.getResources().getString(R.string.SECKEY);
		keyValue = Encry.md5s(keyValue);
		reqBodyCommentBean.setKeyValue(keyValue);
		reqBodyCommentBean.setSiteId(Integer.parseInt(context.getResources().getString(R.string.siteId)));
		// The user id is read when the request is sent, not when parameters are set.
		reqBodyCommentBean.setUserId(Constants.USER_ID);
		reqBodyCommentBean.setType(type);
		reqBodyCommentBean.setInfoId(infoId);
		reqBodyCommentBean.setIsPurchase(0);
		reqBodyCommentBean.setContent(content);

		String url = context.getResources().getString(R.string.accessLink)
				+ context.getResources()
						.getString(R.string.INTERFACE_COMMENT);

		// The cast throws ClassCastException if the protocol returns a different response type.
		rspBodyCommentBean = (RspBodyCommentBean) CommentPublishProtocolImpl.dataProcess(reqBodyCommentBean, url);
		
		if(rspBodyCommentBean != null){

			if(rspBodyCommentBean != null){
				ret = rspBodyCommentBean.getRet()	;
			}

		}

	

	}
	
	public void setParameter(int type ,int infoId,String content){
		this.type = type;
		this.infoId = infoId;
		this.content = content;
	}

	@Override
	public void getMoreData()
	{
		
	}
	
}
