/*
 * Sends keyvalue, ver, site_id and the pro, city and location values, then maps the reply into a
 * RspBodyPushBean holding the version, content, info id and type. The request JSON, the encoded
 * url and the raw response are each logged, in that order.
 */
package cn.dravetra.protocol.service;

import android.util.Log;

import cn.dravetra.common.StringUtils;
import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;
import cn.dravetra.protocol.requestBean.ReqBodyPushBean;
import cn.dravetra.protocol.responseBean.RspBodyPushBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送
 */
public class PushProtocolImpl extends ProtocolBase{
	
	
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean bodyBaseBean,String url) throws IOException, JSONException{
		
		// The cast requires a ReqBodyPushBean, and any other ReqBodyBaseBean subtype throws
		// ClassCastException here.
		ReqBodyPushBean reqBodyPushBean=(ReqBodyPushBean) bodyBaseBean;
		RspBodyPushBean rspBodyPushBean=new RspBodyPushBean();
		String requestStr="";
		JSONObject jsonObject=new JSONObject();
		jsonObject.putOpt("keyvalue", reqBodyPushBean.getKeyValue());
		jsonObject.putOpt("ver", reqBodyPushBean.getVer());
		jsonObject.putOpt("pro", reqBodyPushBean.getPro());
		jsonObject.putOpt("city", reqBodyPushBean.getCity());
		jsonObject.putOpt("site_id", reqBodyPushBean.getSiteId());
		// The location is sent under the hyphenated key "lat-and-long", in whatever form
		// getLocation returns it.
		jsonObject.putOpt("lat-and-long", reqBodyPushBean.getLocation());
		requestStr=jsonObject.toString();
		
		Log.i("消息推送", "请求参数："+requestStr);
		requestStr=url+URLEncoder.encode(StringUtils.encodeBase64(requestStr.getBytes()), "utf-8");
		Log.i("消息推送", "请求路径："+requestStr);
		String data=getDataByReqServer(requestStr);
		Log.i("消息推送", "响应结果："+data);
		JSONObject object=new JSONObject(data);
		// Every response field uses an opt getter, so a missing key becomes 0 or "" instead of
		// failing. Only an empty or non-object reply throws, from the constructor above.
		rspBodyPushBean.setVer(object.optInt("ver"));
		rspBodyPushBean.setContent(object.optString("content"));
		rspBodyPushBean.setInfoID(object.optInt("info_id"));
		rspBodyPushBean.setType(object.optInt("type"));
		return rspBodyPushBean;
	}

}
