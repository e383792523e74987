/*
 * Reports an order's bill number and pay time for a user to the server and returns its "ret" code
 * in an RspBodyUpdateOrderBean. The request is JSON, Base64- and URL-encoded and appended directly
 * to url, then fetched through ProtocolBase.getDataByReqServer.
 */
package cn.dravetra.protocol.service;

import android.util.Log;

import cn.dravetra.common.StringUtils;
import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;
import cn.dravetra.protocol.requestBean.ReqBodyUpdateOrderBean;
import cn.dravetra.protocol.responseBean.RspBodyUpdateOrderBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传订单号
 */
public class UpdateOrderProtocolImpl extends ProtocolBase
{	
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,String url) throws IOException, JSONException {
		// The cast throws ClassCastException if any other ReqBodyBaseBean subtype is passed in.
		ReqBodyUpdateOrderBean rspBodyUpdateOrderBean = (ReqBodyUpdateOrderBean) reqBodyBaseBean;
		
		JSONObject reqJsonObject = new JSONObject();
		
		reqJsonObject.putOpt("keyvalue", rspBodyUpdateOrderBean.getKeyvalue());
		reqJsonObject.putOpt("site_id", rspBodyUpdateOrderBean.getSiteId());
		reqJsonObject.putOpt("user_id", rspBodyUpdateOrderBean.getUserId());
		reqJsonObject.putOpt("billno", rspBodyUpdateOrderBean.getBillno());
		reqJsonObject.putOpt("paytime", rspBodyUpdateOrderBean.getPaytime());

		String dataStr = reqJsonObject.toString();
		// 只记录接口地址，不记录含密钥的请求数据
		Log.e("appshop", url);
		url += URLEncoder.encode( StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");
		String rspData = getDataByReqServer(url);
		
		RspBodyUpdateOrderBean rspBodyUBean = new RspBodyUpdateOrderBean();
		
		// A reply that is not a JSON object throws JSONException to the caller.
		JSONObject rspJsonObject = new JSONObject(rspData);

		// ret is 0 when the reply has no numeric "ret".
		rspBodyUBean.setRet(rspJsonObject.optInt("ret"));

		return rspBodyUBean;
	}
}
