/*
 * Deletes one order on the server by order_id and returns the server's ret code wrapped in a
 * RspDelOrderBean.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.protocol.requestBean.ReqDelOrderBean;
import cn.dravetra.protocol.responseBean.RspDelOrderBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除订单
 */
public class DelOrderProtocolImpl extends ProtocolBase {

	/**
	 *  数据处理
	 * @param request
	 * @param url
	 * @return
	 * @throws IOException
	 * @throws JSONException
	 */
	public static RspDelOrderBean dataProcess(ReqDelOrderBean request, String url) throws IOException, JSONException {
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue", request.getKeyvalue());
		reqJsonObject.putOpt("site_id", request.getSiteId());
		reqJsonObject.putOpt("user_id", request.getUserId());
		// putOpt omits order_id if getOrderId returns null, and the request is sent without it.
		reqJsonObject.putOpt("order_id", request.getOrderId());
		String dataStr = reqJsonObject.toString();
		String rspData = getDataByReqServer(url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"));
		RspDelOrderBean rspDelOrderBean = new RspDelOrderBean();
		// There is no empty check before parsing. Empty or non-JSON reply text throws
		// JSONException out of dataProcess.
		JSONObject rspJsonObject = new JSONObject(rspData);
		// A ret that is missing or not a number is stored as 0.
		rspDelOrderBean.setRet(rspJsonObject.optInt("ret"));
		return rspDelOrderBean;
	}

}
