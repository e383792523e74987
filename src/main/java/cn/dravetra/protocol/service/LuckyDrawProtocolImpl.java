/*
 * Submits one lucky-draw request and reports the outcome twice: through the global
 * Constants.luckyStatue flag and through the returned bean. The request carries key, site, user,
 * item id and the current time, encoded like the other protocol calls.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.protocol.requestBean.LuckyDrawReqBean;
import cn.dravetra.protocol.responseBean.LuckyDrawRspBean;
import cn.dravetra.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckyDrawProtocolImpl extends ProtocolBase{
	public static LuckyDrawRspBean dataProcess(LuckyDrawReqBean bodyBean,String servlet)
			throws IOException, JSONException {
		JSONObject obj = new JSONObject();
		obj.putOpt("keyvalue", bodyBean.getKeyvalue());
		obj.putOpt("site_id", bodyBean.getSiteId());
		obj.putOpt("user_id", bodyBean.getUserId());
		obj.putOpt("id", bodyBean.getId());
		// Milliseconds are divided down to whole seconds, e.g. 12345678 ms becomes 12345.
		obj.putOpt("created", System.currentTimeMillis()/1000);

		String strEncode = obj.toString();
		String jsons = StringUtils.encodeBase64(strEncode.getBytes());
		String request_url = servlet
				+ URLEncoder.encode(jsons, "utf-8");
		
		String data = getDataByReqServer(request_url);
		// The flag is set before parsing: 0 if the raw reply contains the text Error anywhere,
		// else 1; it stays set even if parsing below throws.
		if(data.contains("Error")){
			Constants.luckyStatue=0;
		}
		else{
			Constants.luckyStatue=1;
		}
		LuckyDrawRspBean luckyDrawRspBean = new LuckyDrawRspBean();

		JSONObject resJsonObject = new JSONObject(data);
		// Missing ret or remain_num fields read as 0.
		luckyDrawRspBean.setRet(resJsonObject.optInt("ret"));
		luckyDrawRspBean.setRemainNum(resJsonObject.optInt("remain_num"));
		return luckyDrawRspBean;
	}
}
