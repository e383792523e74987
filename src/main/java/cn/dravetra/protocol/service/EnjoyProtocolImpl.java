/*
 * Sends a product id with the user's keys to the server and returns the reply's ret value as a
 * plain int, with no response bean.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.protocol.requestBean.ReqEnjogBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class EnjoyProtocolImpl extends ProtocolBase{
	/**
	 * 数据处理
	 * @param reqEnjogBean 
	 * @param url
	 * @return
	 * @throws IOException
	 * @throws JSONException
	 */
	public static int dataProcess(ReqEnjogBean reqEnjogBean, String url) throws IOException, JSONException {
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("user_id", reqEnjogBean.getUserId());
		reqJsonObject.putOpt("site_id", reqEnjogBean.getSiteId());
		reqJsonObject.putOpt("product_id", reqEnjogBean.getProductId());
		reqJsonObject.putOpt("keyvalue", reqEnjogBean.getKeyvalue());
		String dataStr = reqJsonObject.toString();
		// The payload is encoded the same way as in the other requests here before being appended
		// to url.
		String rspData = getDataByReqServer(url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"));
		// Empty or non-JSON reply text throws JSONException from this constructor.
		JSONObject rspJsonObject = new JSONObject(rspData);
		// A missing or non-numeric ret yields 0.
		int ret = rspJsonObject.optInt("ret");
		return ret;
	}
}
