/*
 * Confirms an order by sending the key, site, user and order id to the server, then wraps the
 * reply's "ret" code in an RspMakesureOrderBean. The request is built the same way as the other
 * protocol classes: JSON, then Base64, then URL-encoding, appended to url.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.protocol.requestBean.ReqMakesureOrderBean;
import cn.dravetra.protocol.responseBean.RspMakesureOrderBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MakesureOrderProtocolImpl extends ProtocolBase {
	
	public static RspMakesureOrderBean dataProcess(ReqMakesureOrderBean reqMakesureOrderBean , String url) throws IOException,JSONException{
		JSONObject reqJsonObject=new JSONObject();//在这个里面组装数据
		
	    // Null getters are dropped by putOpt instead of being sent as JSON null.
	    reqJsonObject.putOpt("keyvalue", reqMakesureOrderBean.getKeyvalue());
	    reqJsonObject.putOpt("site_id", reqMakesureOrderBean.getSiteId());
	    reqJsonObject.putOpt("user_id", reqMakesureOrderBean.getUserId());
	    reqJsonObject.putOpt("order_id", reqMakesureOrderBean.getOrderId());
	    
	    String dataStr=reqJsonObject.toString();
	    
		String request_url=url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");
		String data = getDataByReqServer(request_url);
		
		
		RspMakesureOrderBean rspMakesureOrderBean=new RspMakesureOrderBean();
		// Throws JSONException if the reply text is not a JSON object, so a failed or empty fetch
		// surfaces as an exception here rather than as a bean.
		JSONObject rspJsonObject=new JSONObject(data);
		
		// Only "ret" is read; a reply without it leaves ret at 0.
		rspMakesureOrderBean.setRet(rspJsonObject.optInt("ret"));
		
		
		return rspMakesureOrderBean;
	}

}
