/*
 * Builds a JSON request from the bean's key value, site id and user id, Base64-encodes and
 * URL-encodes it onto the end of the URL, and posts the given bytes as the body through
 * Http.getWebContentByPost. The reply is read as UTF-8 JSON, and only its "ret" code is copied
 * into the returned bean.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.Http;
import cn.dravetra.common.StringUtils;
import cn.dravetra.protocol.requestBean.ReqChangeHeadBean;
import cn.dravetra.protocol.responseBean.RspChangeHeadBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeHeadProtocolImpl {
public static  RspChangeHeadBean dataProcess(ReqChangeHeadBean request,String url,byte[] data) throws IOException, JSONException{
	    JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue", request.getKeyvalue());
		reqJsonObject.putOpt("site_id", request.getSiteId());
		reqJsonObject.putOpt("user_id", request.getUserId());
		String dataStr    =      reqJsonObject.toString();			   			//获取json字符串
		byte[]  byteData  =      Http.getWebContentByPost(url+  URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()),"utf-8"),data);
		String        rspData   =  new String(byteData, "UTF-8");
		RspChangeHeadBean response = new  RspChangeHeadBean();
		JSONObject rspJsonObject = new JSONObject(rspData);
		// optInt yields 0 when "ret" is absent from the reply.
		response.setRet(rspJsonObject.optInt("ret"));
		return  response;
}
}
