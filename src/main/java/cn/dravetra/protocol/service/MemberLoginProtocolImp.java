/*
 * Logs a member in by sending the key, site id, login name and password, then copies the account
 * fields from the reply into an RspMemberLoginBean. Unlike the java.net-based classes, it encodes
 * through cn.dravetra.common.URLEncoder and uses the String overload of StringUtils.encodeBase64.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.common.URLEncoder;
import cn.dravetra.protocol.requestBean.ReqMemberLoginBean;
import cn.dravetra.protocol.responseBean.RspMemberLoginBean;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/*---------------------------------------------------------
 * 功能说明：会员登录协议
 *-------------------------------------------------------*/
public class MemberLoginProtocolImp extends ProtocolBase{
	public static RspMemberLoginBean dataProcess(ReqMemberLoginBean reqMemberLoginBean,String url) throws IOException,JSONException{
		//组装数据       
		JSONObject reqJson = new JSONObject(); 
		reqJson.putOpt("keyvalue", reqMemberLoginBean.getKeyvalue());
		reqJson.putOpt("site_id", reqMemberLoginBean.getSiteId());
		reqJson.putOpt("login_name", reqMemberLoginBean.getLoginName());
		reqJson.putOpt("login_pwd", reqMemberLoginBean.getLoginPwd());
		
		// JSON text, then encodeBase64, then URL-encoding, appended directly to url; url must
		// already end where the parameter value starts.
		String request_url = url + URLEncoder.encode(StringUtils.encodeBase64(reqJson.toString()), "UTF-8");
		String data = ProtocolBase.getDataByReqServer(request_url);
		
		
		//解析data数据
		RspMemberLoginBean rspMemberLoginBean=new RspMemberLoginBean();
		// A reply that is not a JSON object text makes this constructor throw JSONException before
		// any field is set.
		JSONObject rspJson = new JSONObject(data); 
		rspMemberLoginBean.setRet(rspJson.optInt("ret"));
	
		// Every field uses opt*, so a failed login reply that carries only "ret" still yields a
		// bean, with 0 or empty strings in the other fields.
		rspMemberLoginBean.setId(rspJson.optInt("id"));
		rspMemberLoginBean.setName(rspJson.optString("name"));
		rspMemberLoginBean.setImg(rspJson.optString("img"));
		rspMemberLoginBean.setNewsId(rspJson.optString("news_id"));
		rspMemberLoginBean.setProductsId(rspJson.optString("products_id"));
		rspMemberLoginBean.setLikesId(rspJson.optString("likes_id"));
		rspMemberLoginBean.setIsEasybuy(rspJson.optInt("is_easybuy"));
		
		return rspMemberLoginBean;
	}
}
