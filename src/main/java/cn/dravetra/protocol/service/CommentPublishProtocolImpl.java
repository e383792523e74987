/*
 * Posts a comment on a shopping item or message. The request bean's fields go into JSON that is
 * Base64-encoded and URL-encoded onto the URL, and the reply's "ret" code is returned in a comment
 * response bean.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;
import cn.dravetra.protocol.requestBean.ReqBodyCommentBean;
import cn.dravetra.protocol.responseBean.RspBodyCommentBean;
import cn.dravetra.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页购物，周边购物，留言发表评论接口
 * @ClassName: CommentPublishProtocolImpl 
 */

public class CommentPublishProtocolImpl extends ProtocolBase{
    
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,String url) throws IOException, JSONException
    {    
		// The caller must pass a ReqBodyCommentBean; any other ReqBodyBaseBean subtype throws
		// ClassCastException here.
		ReqBodyCommentBean reqBodyCommentBean = (ReqBodyCommentBean)reqBodyBaseBean;
    	//构造请求协议
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue", reqBodyCommentBean.getKeyValue());
		reqJsonObject.putOpt("site_id", reqBodyCommentBean.getSiteId());
		// The user id comes from the global Constants.USER_ID, not from the request bean.
		reqJsonObject.putOpt("user_id", Constants.USER_ID);
		reqJsonObject.putOpt("type", reqBodyCommentBean.getType());
		reqJsonObject.putOpt("info_id", reqBodyCommentBean.getInfoId());
		reqJsonObject.putOpt("isPurchase", reqBodyCommentBean.getIsPurchase());
		reqJsonObject.putOpt("content", reqBodyCommentBean.getContent());
		String dataStr = reqJsonObject.toString();
    	//发送数据,获取返回值
    	String rspData = getDataByReqServer(url+URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()),"utf-8"));
    	//构造返回值对象
    	RspBodyCommentBean rspBodyCommentBean = new RspBodyCommentBean();
    	JSONObject rspJsonObject = new JSONObject(rspData);
    	// optInt leaves ret as 0 when the reply has no such key.
    	rspBodyCommentBean.setRet(rspJsonObject.optInt("ret"));
    	return rspBodyCommentBean;
    }
}
