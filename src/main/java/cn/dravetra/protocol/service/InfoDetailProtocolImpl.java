/*
 * Requests the detail of one item by its id and returns it inside a RspBodyInfoDetailBean. The
 * request JSON is Base64- and URL-encoded onto the servlet address. The reply's content, title,
 * comment count and image URL are each read with a fallback, so missing fields yield placeholder
 * values instead of errors. The id comes from the request rather than the reply, and a local image
 * path is built under external storage.
 */
package cn.dravetra.protocol.service;

import android.os.Environment;
import android.util.Log;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.ActionInfoBean;
import cn.dravetra.protocol.requestBean.ReqBodyInfoDetailBean;
import cn.dravetra.protocol.responseBean.RspBodyInfoDetailBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoDetailProtocolImpl extends ProtocolBase {

	/** 
	 * @param bodyBean   同服务器通信的请求bean
	 * @param servlet      同服务器通信的servlet
	 * @return 返回的从服务器取得的bean
	 * @throws IOException
	 * @throws JSONException
	 */
	public static RspBodyInfoDetailBean dataProcess(ReqBodyInfoDetailBean bodyBean,String servlet)
			throws IOException, JSONException {
		JSONObject obj = new JSONObject();
		obj.put("keyvalue", bodyBean.keyvalue);
		obj.put("site_id", bodyBean.siteId);
		obj.put("new_id", bodyBean.InfoId);

		String strEncode = obj.toString();
		String jsons = StringUtils.encodeBase64(strEncode.getBytes());
		String request_url = servlet + URLEncoder.encode(jsons, "utf-8");
		// Only the servlet base is logged, not the encoded payload.
		Log.d("InfoDetailProtocolImpl", "request_url:" + servlet);
		String data = getDataByReqServer(request_url);
		Log.d("InfoDetailProtocolImpl", "getData:" + data);

		RspBodyInfoDetailBean rspBodyBean = new RspBodyInfoDetailBean();
		ActionInfoBean infoBean = new ActionInfoBean();
		JSONObject resJson = new JSONObject(data);
		infoBean.setContent(resJson.optString("content", "内容加载中..."));
		infoBean.setTitle(resJson.optString("title", "标题"));
		infoBean.setComments(resJson.optInt("comments", 0));
		infoBean.setImgurl(resJson.optString("recommend_img",
				"http://demo.example/upload/news/1/add/1625592568.jpg"));
		// The id is copied from the request, so it is set even when the reply omits it.
		infoBean.setId(bodyBean.InfoId);
		Log.d("InfoDetailProtocolImpl", "解析Json:");
		// The file name ends in the current millisecond time, so each call yields a new path, e.g.
		// id 5 at time 123456 gives actionInfo_5_123456.png in this folder.
		String headPicPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/appShop/";
		Log.d("InfoDetailProtocolImpl", "解析获取路径:");
		String curTime = System.currentTimeMillis() + "";		
		String picName = "actionInfo_" + infoBean.getId() + "_" + curTime
				+ ".png";
		infoBean.setImgpath(headPicPath + picName);
		rspBodyBean.infoBean = infoBean;
		return rspBodyBean;
	}

}
