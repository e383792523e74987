/*
 * Claims a coupon for the user, sending username along with the usual keys. It returns the
 * server's ret code and the coupon's billno in a RspGetCouponsBean.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.protocol.requestBean.ReqGetCouponsBean;
import cn.dravetra.protocol.responseBean.RspGetCouponsBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取优惠
 */
public class GetCouponsProtocolImpl extends ProtocolBase {

	/**
	 * 数据处理
	 * @param request
	 * @param url
	 * @return
	 * @throws IOException
	 * @throws JSONException
	 */
	public static RspGetCouponsBean dataProcess(ReqGetCouponsBean request, String url) throws IOException, JSONException {
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue", request.getKeyvalue());
		reqJsonObject.putOpt("site_id", request.getSiteId());
		reqJsonObject.putOpt("user_id", request.getUserId());
		// The name is sent under the key username; putOpt omits it when getUserName returns null.
		reqJsonObject.putOpt("username", request.getUserName());
		String dataStr = reqJsonObject.toString();
		String rspData = getDataByReqServer(url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"));
		RspGetCouponsBean response = new RspGetCouponsBean();
		// The reply is parsed without an emptiness check, so empty text throws JSONException
		// before any field is set.
		JSONObject rspJsonObject = new JSONObject(rspData);
		response.setRet(rspJsonObject.optInt("ret"));
		// optString yields an empty string when billno is absent, so callers see an empty string,
		// not null, in that case.
		response.setBillno(rspJsonObject.optString("billno"));
		return response;
	}

}
