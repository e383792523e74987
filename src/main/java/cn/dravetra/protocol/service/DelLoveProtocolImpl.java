/*
 * Removes a product from the user's favourites by product_id and returns the server's ret code in
 * a RspDelLoveBean.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.protocol.requestBean.ReqDelLoveBean;
import cn.dravetra.protocol.responseBean.RspDelLoveBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除商品收藏
 */
public class DelLoveProtocolImpl extends ProtocolBase {

	/**
	 * 数据处理
	 * @param request
	 * @param url
	 * @return
	 * @throws IOException
	 * @throws JSONException
	 */
	public static RspDelLoveBean dataProcess(ReqDelLoveBean request, String url) throws IOException, JSONException {
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue", request.getKeyvalue());
		reqJsonObject.putOpt("site_id", request.getSiteId());
		reqJsonObject.putOpt("user_id", request.getUserId());
		// product_id alone identifies the entry to remove. keyvalue, site_id and user_id are sent
		// alongside it.
		reqJsonObject.putOpt("product_id", request.getProductId());
		String dataStr = reqJsonObject.toString();
		String rspData = getDataByReqServer(url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"));
		RspDelLoveBean rspAddLoveBean = new RspDelLoveBean();
		// Empty or non-JSON reply text throws JSONException here, and no bean is returned.
		JSONObject rspJsonObject = new JSONObject(rspData);
		// A ret that is missing or not a number is stored as 0.
		rspAddLoveBean.setRet(rspJsonObject.optInt("ret"));
		return rspAddLoveBean;
	}

}
