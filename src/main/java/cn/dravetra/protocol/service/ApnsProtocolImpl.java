/*
 * Sends a device-token heartbeat with the request bean's token, location, site and the client's
 * cached version numbers, then turns the server's JSON reply into a RspBodyApnsBean. The request
 * JSON is Base64-encoded, URL-encoded and appended to the given url. The inherited
 * getDataByReqServer fetches the reply. Top-level flags and versions are read with defaults, and
 * the optional promotion and grade objects become string maps. The activity objects are kept as
 * raw JSON text, and the posts array fills the bean's post list.
 */
package cn.dravetra.protocol.service;

import android.util.Log;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.PostBean;
import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;
import cn.dravetra.protocol.requestBean.ReqBodyApnsBean;
import cn.dravetra.protocol.responseBean.RspBodyApnsBean;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心跳 获取设备令牌以及更新对应城市的产品类型
 * @ClassName: ApnsProtocolImpl 
 */

public class ApnsProtocolImpl extends ProtocolBase{
    
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,String url) throws IOException, JSONException
    {    
		// The caller must pass a ReqBodyApnsBean; any other subclass fails here with a
		// ClassCastException.
		ReqBodyApnsBean reqBodyBean = (ReqBodyApnsBean)reqBodyBaseBean;
    	//构造请求协议
		JSONObject reqJsonObject = new JSONObject();
		// putOpt leaves a key out when its value is null, so bean fields that are not set are
		// simply absent from the request.
		reqJsonObject.putOpt("keyvalue", reqBodyBean.getKeyValue());
		reqJsonObject.putOpt("token", reqBodyBean.getToken());
		reqJsonObject.putOpt("pro", reqBodyBean.getPro());
		reqJsonObject.putOpt("city", reqBodyBean.getCity());
		reqJsonObject.putOpt("site_id", reqBodyBean.getSiteid());
		reqJsonObject.putOpt("mac-addr", reqBodyBean.getMacAddres());
		reqJsonObject.putOpt("lat-and-long", reqBodyBean.getLocation());
		reqJsonObject.putOpt("platform", reqBodyBean.getPlatform());
		reqJsonObject.putOpt("pri_ver1", reqBodyBean.getPriVer1());
		reqJsonObject.putOpt("pri_ver2", reqBodyBean.getPriVer2());
		reqJsonObject.putOpt("ful_ver", reqBodyBean.getFulVer());
		reqJsonObject.putOpt("post_ver", reqBodyBean.getPostVer());
		reqJsonObject.putOpt("guide_ver", reqBodyBean.getGuideVer());
		reqJsonObject.putOpt("grade_ver", reqBodyBean.getGradeVer());
		reqJsonObject.putOpt("promote_ver", reqBodyBean.getPromoteVer());
		String dataStr = reqJsonObject.toString();
		Log.i("设备令牌", "请求参数长度："+dataStr.length());
    	//发送数据,获取返回值
    	String rspData = getDataByReqServer(url+URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()),"utf-8"));
    	Log.i("设备令牌", "响应结果："+rspData);
    	//构造返回值对象
    	RspBodyApnsBean rspBodyApnsBean = new RspBodyApnsBean();
    	// A reply that is not a JSON object throws JSONException to the caller; missing keys below
    	// fall back to optInt's 0 or optString's empty text.
    	JSONObject rspJsonObject = new JSONObject(rspData);
		rspBodyApnsBean.setIsSuccess(rspJsonObject.optInt("isSuccess"));
		rspBodyApnsBean.setInfo(rspJsonObject.optString("info"));
		rspBodyApnsBean.setIsAlipay(rspJsonObject.optInt("is_alipay"));
		rspBodyApnsBean.setIsDeliveryPay(rspJsonObject.optInt("is_deliverypay"));
		rspBodyApnsBean.setPriVer1(rspJsonObject.optInt("pri_ver1"));
		rspBodyApnsBean.setPriVer2(rspJsonObject.optInt("pri_ver2"));
		rspBodyApnsBean.setFulVer(rspJsonObject.optInt("ful_ver"));
		rspBodyApnsBean.setPostVer(rspJsonObject.optInt("post_ver"));
		// Only guide_ver defaults to -1, so an absent value can be told apart from a real version
		// 0.
		rspBodyApnsBean.setGuideVer(rspJsonObject.optInt("guide_ver",-1));
		JSONObject autopromotionJsonObject = rspJsonObject.optJSONObject("autopromotion");
		if(autopromotionJsonObject!=null){
			HashMap<String, String> promotionMap = new HashMap<String, String>();
			promotionMap.put("promote_ver", autopromotionJsonObject.optString("promote_ver"));
			promotionMap.put("url", autopromotionJsonObject.optString("url"));
			promotionMap.put("remark", autopromotionJsonObject.optString("remark"));
			rspBodyApnsBean.setPromotion(promotionMap);
		}
		JSONObject gradeJsonObject = rspJsonObject.optJSONObject("grade");
		if(gradeJsonObject!=null){
			HashMap<String, String> gradeMap = new HashMap<String, String>();
			gradeMap.put("grade_ver", gradeJsonObject.optString("grade_ver"));
			gradeMap.put("url", gradeJsonObject.optString("url"));
			rspBodyApnsBean.setGrade(gradeMap);
		}
		//活动推荐配置
		String priActivity1 = "";
		String priActivity2 = "";
		String fulActivity = "";
		// When the key is missing or is not an object, optJSONObject returns null and toString
		// throws; the empty catch then leaves the variable at "".
		try{
			priActivity1 = rspJsonObject.optJSONObject("pri_activity1").toString();
		}catch(Exception e){		}
		try{
			priActivity2 = rspJsonObject.optJSONObject("pri_activity2").toString();
		}catch(Exception e){		}
		try{
			fulActivity = rspJsonObject.optJSONObject("ful_activity").toString();
		}catch(Exception e){		}
		// A variable left untouched still holds the same "" literal, so this test skips the setter
		// when the activity was absent.
		if(priActivity1!="" && priActivity1!=null && priActivity1!="null"){
			rspBodyApnsBean.setPriActivity1(priActivity1);
		}
		if(priActivity2!="" && priActivity2!=null && priActivity2!="null"){
			rspBodyApnsBean.setPriActivity2(priActivity2);
		}
		if(fulActivity!="" && fulActivity!=null && fulActivity!="null"){
			rspBodyApnsBean.setFulActivity(fulActivity);
		}
		JSONArray postArra =rspJsonObject.optJSONArray("posts");
		if(null!=postArra&&postArra.length()>0){
			// The try wraps the whole loop, so an entry lacking an integer id or a name throws and
			// ends parsing there, while posts already added stay in the list.
			try {
				for(int i=0;i<postArra.length();i++){
					PostBean  post = new PostBean();
					post.setId(postArra.getJSONObject(i).getInt("id"));
					post.setName(postArra.getJSONObject(i).getString("name"));
					rspBodyApnsBean.getPostList().add(post);
				}
			} catch (Exception e) {
			}
		}
    	return rspBodyApnsBean;
    }
}
