/*
 * Sends a collect request for one item (type, user, site, info id and key value) as Base64 JSON in
 * the URL and returns the server's "ret" code.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.protocol.requestBean.ReqCollectionBean;
import cn.dravetra.protocol.responseBean.RspBodyCollectBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏接口
 * @ClassName: CollectedProtocolImpl 
 */

public class CollectedProtocolImpl extends ProtocolBase{
    
	public static int dataProcess(ReqCollectionBean reqCollectionBean,String url) throws IOException, JSONException
    {    
		String rspData = "";
    	//构造请求协议
		JSONObject reqJsonObject = new JSONObject();
		// putOpt leaves out any field whose value is null.
		reqJsonObject.putOpt("type", reqCollectionBean.getType());
		reqJsonObject.putOpt("user_id", reqCollectionBean.getUserId());
		reqJsonObject.putOpt("site_id", reqCollectionBean.getSiteId());
		reqJsonObject.putOpt("info_id", reqCollectionBean.getInfoId());
		reqJsonObject.putOpt("keyvalue", reqCollectionBean.getKeyvalue());
		String dataStr = reqJsonObject.toString();
    	//发送数据,获取返回值
		try{
    		rspData = getDataByReqServer(url+URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()),"utf-8"));
    	}catch(Exception ex){}
    	//构造返回值对象
		RspBodyCollectBean rspBodyCollectBean = new RspBodyCollectBean();
    	JSONObject rspJsonObject = new JSONObject(rspData);
    	// Only "ret" is read; optInt returns 0 if it is absent.
    	return rspJsonObject.optInt("ret");
    }
}
