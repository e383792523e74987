/*
 * Sends one feedback message to the server and returns the server's numeric result code. The
 * request fields are packed into a JSON object, which is serialized, passed through
 * StringUtils.encodeBase64, URL-encoded and appended to the given url before the inherited
 * getDataByReqServer fetches the reply.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.protocol.requestBean.ReqBodyRBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MRProtocolImpl extends ProtocolBase{
	/*---------------------------------------------------------
	 * 功能说明：发送反馈
	 *-------------------------------------------------------*/
	public static int dataProcess(ReqBodyRBean reqCommenTListBean , String url) throws IOException,JSONException{
		JSONObject reqJsonObject=new JSONObject();//在这个里面组装数据
	    // putOpt skips a pair whose value is null, so a bean field left unset is simply absent
	    // from the request JSON.
	    reqJsonObject.putOpt("keyvalue", reqCommenTListBean.getKeyvalue());
	    reqJsonObject.putOpt("site_id", reqCommenTListBean.getSiteId());
	    reqJsonObject.putOpt("user_id", reqCommenTListBean.getUserId());
	    reqJsonObject.putOpt("username", reqCommenTListBean.getUserName());
	    reqJsonObject.putOpt("content", reqCommenTListBean.getContent());
	    
	    String dataStr=reqJsonObject.toString();
	    
		// getBytes() uses the platform default charset, so non-ASCII content is encoded according
		// to the device setting before the Base64 step.
		String request_url=url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");
		String data = getDataByReqServer(request_url);
		
		// optInt yields 0 when "ret" is missing or not numeric, so callers cannot tell a missing
		// code from a real 0.
		int ret= new JSONObject(data).optInt("ret");
		return ret;
	}
}
