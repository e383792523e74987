/*
 * Publishes a comment. The request fields (keyvalue, site_id, user_id, type, info_id, order_id,
 * isPurchase, content) go into a JSON object, which is encoded into url and sent with
 * getDataByReqServer. Only the reply's ret code is kept in the returned RspPublishCommentBean.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.protocol.requestBean.ReqPublishCommentBean;
import cn.dravetra.protocol.responseBean.RspPublishCommentBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布评论
 *
 */
public class PublishCommentProtocolImpl extends ProtocolBase{
	
	 public static RspPublishCommentBean dataProcess(ReqPublishCommentBean request,String url) throws IOException, JSONException{
		String requstStr="";
		RspPublishCommentBean response=null;
		// putOpt skips any key whose value is null, so unset request fields are left out of the
		// JSON rather than sent as null.
		JSONObject jsonObject=new JSONObject();
		jsonObject.putOpt("keyvalue", request.getKeyvalue());
		jsonObject.putOpt("site_id", request.getSiteId());
		jsonObject.putOpt("user_id", request.getUserId());
		jsonObject.putOpt("type", request.getType());
		jsonObject.putOpt("info_id", request.getInfoId());
		jsonObject.putOpt("order_id", request.getOrderId());
		jsonObject.putOpt("isPurchase", request.getIsPurchase());
		jsonObject.putOpt("content", request.getContent());
		requstStr=jsonObject.toString();
		
		requstStr=url+URLEncoder.encode(StringUtils.encodeBase64(requstStr.getBytes()), "utf-8");
		String data=getDataByReqServer(requstStr);
		response=new RspPublishCommentBean();
		JSONObject jsonObj=new JSONObject(data);
		// optInt gives 0 when ret is absent or not numeric, so 0 can also mean the code was
		// missing.
		response.setRet(jsonObj.optInt("ret"));//结果码
		return response;
	}
	 
}
