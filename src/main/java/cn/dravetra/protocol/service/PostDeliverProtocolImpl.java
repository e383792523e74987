/*
 * Asks the server for the delivery price of the given products, sent to a province and city with a
 * chosen delivery method. The request fields go into JSON, whose text is Base64-encoded,
 * URL-encoded and appended to server_url before ProtocolBase.getDataByReqServer fetches the reply.
 */
package cn.dravetra.protocol.service;

import android.util.Log;

import cn.dravetra.common.StringUtils;
import cn.dravetra.protocol.requestBean.ReqBodyPayDeliverBean;
import cn.dravetra.protocol.responseBean.RspBodyPayDeliverBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 传递配送方式协议处理类
 * 
 */
public class PostDeliverProtocolImpl extends ProtocolBase {
	/**
	 * 传递配送方式处理
	 * 
	 * @param reqBodyPayDeliverBean
	 * @return
	 * @throws JSONException
	 * @throws IOException
	 */
	public static RspBodyPayDeliverBean dataProcess(ReqBodyPayDeliverBean reqBodyPayDeliverBean, String server_url)
			throws IOException, JSONException {
		// 建立发送JSON对象
		JSONObject reqJsonObject = new JSONObject();
		// 秘钥
		reqJsonObject.putOpt("keyvalue", reqBodyPayDeliverBean.getKeyvalue());
		// SiteId
		reqJsonObject.putOpt("site_id", reqBodyPayDeliverBean.getSiteId());
		// 省份
		reqJsonObject
				.putOpt("province", reqBodyPayDeliverBean.getProvince());
		// 城市
		reqJsonObject.putOpt("city", reqBodyPayDeliverBean.getCity());
		// 配送方式ID
		reqJsonObject.putOpt("post_id", reqBodyPayDeliverBean.getPostId());
		// 商品信息
		reqJsonObject.putOpt("productInfos", reqBodyPayDeliverBean.getProductInfos());

		String data = reqJsonObject.toString();
		// URLEncoder escapes the '+', '/' and '=' that Base64 output can contain, so the payload
		// stays intact inside the URL; server_url must already end where the payload belongs.
		String request_url = server_url
				+ URLEncoder.encode(StringUtils.encodeBase64(data.getBytes()),
						"utf-8");
		Log.d("Protocol", "request_url:" + request_url);

		// 从服务器获取价格信息
		String rspData = ProtocolBase.getDataByReqServer(request_url);
		RspBodyPayDeliverBean bodyPayDeliverBean = new RspBodyPayDeliverBean();
		JSONObject rspJsonObject = new JSONObject(rspData);
		// optString gives an empty string when the reply has no prices key, and the value is kept
		// as raw text.
		bodyPayDeliverBean.setPrices(rspJsonObject.optString("prices"));
		// 返回
		return bodyPayDeliverBean;
	}

}
