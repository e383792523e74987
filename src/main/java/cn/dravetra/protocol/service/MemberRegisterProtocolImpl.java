/*
 * Registers a member, optionally linked to a weibo account, and maps the server reply into an
 * RspMemberRegisterBean. The request is encoded like the login request: JSON, Base64, then the
 * project's URLEncoder, appended to url.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.common.URLEncoder;
import cn.dravetra.protocol.requestBean.ReqMemberRegisterBean;
import cn.dravetra.protocol.responseBean.RspMemberRegisterBean;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/*---------------------------------------------------------
 * 功能说明：会员注册协议
 *-------------------------------------------------------*/
public class MemberRegisterProtocolImpl extends ProtocolBase{
	public static RspMemberRegisterBean dataProcess(ReqMemberRegisterBean reqMemberRegisterBean , String url) throws IOException,JSONException{
		//组装数据       
		JSONObject reqJson = new JSONObject(); 
		reqJson.putOpt("keyvalue", reqMemberRegisterBean.getKeyvalue());
		reqJson.putOpt("site_id", reqMemberRegisterBean.getSiteId());
		reqJson.putOpt("login_name", reqMemberRegisterBean.getLoginName());
		reqJson.putOpt("login_pwd", reqMemberRegisterBean.getLoginPwd());
		
		// is_weibo is always sent; the two weibo fields are added only when it equals exactly 1,
		// so any other value registers a plain account.
		reqJson.putOpt("is_weibo", reqMemberRegisterBean.getIsWeibo());
		if(reqMemberRegisterBean.getIsWeibo()==1){
			reqJson.putOpt("weibo_type", reqMemberRegisterBean.getWeiboType());
			reqJson.putOpt("weibo_id", reqMemberRegisterBean.getWeiboId());
		}
		
		String request_url = url + URLEncoder.encode(StringUtils.encodeBase64(reqJson.toString()), "UTF-8");
		String data = ProtocolBase.getDataByReqServer(request_url);
		
		
		//解析data数据
		RspMemberRegisterBean rspMemberRegisterBean=new RspMemberRegisterBean();
		// A reply that is not a JSON object text throws JSONException here, so no partly filled
		// bean is returned.
		JSONObject rspJson = new JSONObject(data); 
		rspMemberRegisterBean.setRet(rspJson.optInt("ret"));
	
		rspMemberRegisterBean.setId(rspJson.optInt("id"));
		rspMemberRegisterBean.setLoginName(rspJson.optString("login_name"));
		rspMemberRegisterBean.setLoginPwd(rspJson.optString("login_pwd"));
		// The image is not read from the reply; a new account always starts with an empty image
		// string.
		rspMemberRegisterBean.setImg("");
		rspMemberRegisterBean.setNewsId(rspJson.optString("news_id"));
		rspMemberRegisterBean.setProductsId(rspJson.optString("products_id"));
		rspMemberRegisterBean.setLikesId(rspJson.optString("likes_id"));
		// Missing numeric fields become 0 and missing strings become empty through opt*.
		rspMemberRegisterBean.setIsEasybuy(rspJson.optInt("is_easybuy"));
		
		return rspMemberRegisterBean;
	}
}
