/*
 * Fetches the list of info items for a given version. The key, version and site id are sent as
 * Base64- and URL-encoded JSON appended to the servlet address. The reply's version is stored on
 * the response; each entry of the news array becomes an ActionInfoBean with two local image paths,
 * one for the recommend image and one for the thumbnail; the ids in the dels array are collected
 * into an Integer array. Empty or missing arrays leave the list and the delete ids untouched.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.ActionInfoBean;
import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;
import cn.dravetra.protocol.requestBean.ReqBodyInfoBean;
import cn.dravetra.protocol.responseBean.RspBodyInfoBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoProtocolImpl extends ProtocolBase{
		
		/** 
		 * @param bodyBean   同服务器通信的请求bean
		 * @param servlet      同服务器通信的servlet
		 * @return 返回的从服务器取得的bean
		 * @throws IOException
		 * @throws JSONException
		 */
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean bodyBean,String servlet) throws IOException, JSONException {
		// The cast throws ClassCastException unless a ReqBodyInfoBean is passed.
		ReqBodyInfoBean bodyInfoBean =(ReqBodyInfoBean) bodyBean;
		
		JSONObject obj = new JSONObject();
		obj.putOpt("keyvalue", bodyInfoBean.getKeyValue());
		obj.putOpt("ver", bodyInfoBean.getVer());
		obj.putOpt("site_id", bodyInfoBean.getSiteId());

		String strEncode = obj.toString();

		String jsons = StringUtils.encodeBase64(strEncode.getBytes());

		String request_url = servlet
				+ URLEncoder.encode(jsons, "utf-8");
		
		String data = getDataByReqServer(request_url);
		RspBodyInfoBean rspBodyInfoBean=new RspBodyInfoBean();
		// A reply that is not a JSON object throws JSONException; a missing ver reads as 0.
		JSONObject resJson = new JSONObject(data);
		rspBodyInfoBean.setVer(resJson.optInt("ver"));
		JSONArray infoArray = resJson.optJSONArray("news");
		JSONArray delArray = resJson.optJSONArray("dels");
		// Directory and timestamp are fixed for the whole response, so files differ only by prefix
		// and id.
		String headPicPath = Constants.SDCARD_PATH+"/"+Constants.context.getResources().getString(R.string.appName)+Constants.context.getResources().getString(R.string.PATH_SHOP_INDEX);
		String curTime =System.currentTimeMillis() + "";
		if (infoArray != null && infoArray.length() > 0) {
			int size = infoArray.length();
			for (int i = 0; i < size; i++) {
				ActionInfoBean  actionInfoBean  = new ActionInfoBean();
				// Each of these get calls throws if its field is missing, which aborts the entire
				// list rather than one item.
				actionInfoBean.setId(infoArray.getJSONObject(i).getInt("id"));
				actionInfoBean.setTitle(infoArray.getJSONObject(i).getString("title"));
				actionInfoBean.setContent(infoArray.getJSONObject(i).getString("content"));
				actionInfoBean.setUpdatetime(infoArray.getJSONObject(i).getInt("updatetime"));
				actionInfoBean.setComments(infoArray.getJSONObject(i).getInt("comments"));
				actionInfoBean.setImgurl(infoArray.getJSONObject(i).getString("recommend_img"));
				// The two prefixes keep the recommend image and the thumbnail apart, e.g. id 3 at
				// time 123456 gives actionInfo_3_123456.png and actionInfo2_3_123456.png.
				String picName = "actionInfo_" + actionInfoBean.getId() + "_" + curTime+ ".png";
				actionInfoBean.setImgpath(headPicPath + picName);
				actionInfoBean.setSortOrder(infoArray.getJSONObject(i).getInt("sort_order"));
				actionInfoBean.setRecommend(infoArray.getJSONObject(i).getInt("recommend"));
				actionInfoBean.setThumbPicUrl(infoArray.getJSONObject(i).getString("thumb_pic"));
				String picName2 = "actionInfo2_" + actionInfoBean.getId() + "_" + curTime+ ".png";
				actionInfoBean.setThumbPicPath(headPicPath + picName2);

				rspBodyInfoBean.getInfoList().add(actionInfoBean);
				
				
			}
		}
		if (delArray != null && delArray.length() > 0) {
			int delSize = delArray.length();
			Integer[] delInfoIds = new Integer[delSize];
			for (int j = 0; j < delSize; j++) {
				// optInt gives 0 when an entry lacks an id, so zeros can appear among the delete
				// ids.
				delInfoIds[j] = delArray.getJSONObject(j).optInt("id");
			}
			rspBodyInfoBean.setDelIds(delInfoIds);
		}
		return rspBodyInfoBean;

	}
}
