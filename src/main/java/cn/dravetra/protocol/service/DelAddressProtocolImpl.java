/*
 * Asks the server to delete one delivery address and returns the server's ret code in a
 * RspDelAddressBean. The request is sent as encoded JSON appended to url.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.protocol.requestBean.ReqDelAddressBean;
import cn.dravetra.protocol.responseBean.RspDelAddressBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除收货地址
 */
public class DelAddressProtocolImpl extends ProtocolBase {

	/**
	 *  数据处理
	 * @param request
	 * @param url
	 * @return
	 * @throws IOException
	 * @throws JSONException
	 */
	public static RspDelAddressBean dataProcess(ReqDelAddressBean request, String url) throws IOException, JSONException {
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue", request.getKeyvalue());
		reqJsonObject.putOpt("site_id", request.getSiteId());
		reqJsonObject.putOpt("user_id", request.getUserId());
		// The address id is sent under the plain key id; putOpt leaves it out if getAddrId returns
		// null.
		reqJsonObject.putOpt("id", request.getAddrId());
		String dataStr = reqJsonObject.toString();
		String rspData = getDataByReqServer(url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"));
		// The bean is created before the reply is checked, so a null or empty reply still returns
		// a bean with ret never set.
		RspDelAddressBean rspDelAddressBean = new RspDelAddressBean();
		if(rspData!=null && !rspData.equals("")) {
			JSONObject rspJsonObject = new JSONObject(rspData);
			rspDelAddressBean.setRet(rspJsonObject.optInt("ret"));
		} 
		return rspDelAddressBean;
	}

}
