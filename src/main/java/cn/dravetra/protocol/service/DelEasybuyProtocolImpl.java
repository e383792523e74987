/*
 * Deletes one pre-order entry by id on the server and returns the server's ret code wrapped in a
 * RspDelEasybuyBean.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.protocol.requestBean.ReqDelEasybuyBean;
import cn.dravetra.protocol.responseBean.RspDelEasybuyBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  删除预购商品
 */
public class DelEasybuyProtocolImpl extends ProtocolBase {

	/**
	 *  数据处理
	 * @param request
	 * @param url
	 * @return
	 * @throws IOException
	 * @throws JSONException
	 */
	public static RspDelEasybuyBean dataProcess(ReqDelEasybuyBean request, String url) throws IOException, JSONException {
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue", request.getKeyvalue());
		reqJsonObject.putOpt("site_id", request.getSiteId());
		reqJsonObject.putOpt("user_id", request.getUserId());
		reqJsonObject.putOpt("id", request.getId());
		// The JSON payload is encoded and appended to url in the same way as in the other requests
		// of this package.
		String dataStr = reqJsonObject.toString();
		String rspData = getDataByReqServer(url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"));
		RspDelEasybuyBean rspDelEasybuyBean = new RspDelEasybuyBean();
		// There is no empty check here. Empty or non-JSON reply text makes this constructor throw
		// JSONException, which reaches the caller.
		JSONObject rspJsonObject = new JSONObject(rspData);
		// A ret that is missing or not a number is stored as 0.
		rspDelEasybuyBean.setRet(rspJsonObject.optInt("ret"));
		return rspDelEasybuyBean;
	}

}
