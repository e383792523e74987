/*
 * Fetches the data for the app's home screen. The request bean's key, ad version, tag version and
 * site id are put into a JSON object, which is Base64-encoded, URL-encoded and appended to the
 * servlet address before being sent through the inherited getDataByReqServer. The JSON reply is
 * unpacked into a RspBodyIndexBean: two version numbers, two display flags, a list of info items,
 * a list of tags with local image paths, and two arrays of ids to delete. Absent or empty arrays
 * are skipped.
 */
package cn.dravetra.protocol.service;

import android.util.Log;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.ExpandTagBean;
import cn.dravetra.dataaccess.bean.InfoBean;
import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;
import cn.dravetra.protocol.requestBean.ReqBodyIndexBean;
import cn.dravetra.protocol.responseBean.RspBodyIndexBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * App首页通信类
 * </p>
 */

public class IndexProtocolImpl extends ProtocolBase{

	/** 
	 * @param bodyBean   同服务器通信的请求bean
	 * @param servlet      同服务器通信的servlet
	 * @return 返回的从服务器取得的bean
	 * @throws IOException
	 * @throws JSONException
	 */
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean bodyBean,String servlet) throws IOException, JSONException {
		// The cast throws ClassCastException for any other request type, so callers must pass a
		// ReqBodyIndexBean.
		ReqBodyIndexBean req = (ReqBodyIndexBean) bodyBean;

		JSONObject obj = new JSONObject();
		// putOpt leaves a key out when its value is null, so null request fields are not sent at
		// all.
		obj.putOpt("keyvalue", req.getKeyValue());
		obj.putOpt("ad_ver", req.getAdVer());
		obj.putOpt("tags_ver", req.getTagsVer());
		obj.putOpt("site_id", req.getSiteId());

		String strEncode = obj.toString();

		// getBytes uses the platform default charset; URL encoding after Base64 keeps '+', '/' and
		// '=' intact in the address, and servlet supplies everything placed before the payload.
		String jsons = StringUtils.encodeBase64(strEncode.getBytes());

		String request_url = servlet
				+ URLEncoder.encode(jsons, "utf-8");

		String data = getDataByReqServer(request_url);
		Log.i("首页首屏返回的数据", data);

		RspBodyIndexBean rspBodyIndexBean = new RspBodyIndexBean();

		// A reply that is not a JSON object throws JSONException to the caller; the optInt reads
		// below yield 0 for absent or non-numeric fields.
		JSONObject resJsonObject = new JSONObject(data);

		rspBodyIndexBean.setAdVer(resJsonObject.optInt("ad_ver"));
		rspBodyIndexBean.setTagsVer(resJsonObject.optInt("tags_ver"));
		rspBodyIndexBean.isdisplay_recommend = resJsonObject
				.optInt("isdisplay_recommend");
		rspBodyIndexBean.isdisplay_specialoffer = resJsonObject
				.optInt("isdisplay_specialoffer");
		JSONArray jsonInfos = resJsonObject.optJSONArray("infos");
		JSONArray jsonTags = resJsonObject.optJSONArray("special_tags");
		JSONArray jsondels = resJsonObject.optJSONArray("ad_dels");
		JSONArray jsontagdels = resJsonObject.optJSONArray("tags_dels");

		int size;
		// The directory and timestamp are computed once, so all tags in one response share them
		// and differ only by id, e.g. id 7 at time 123456 gives expand_7_pic_123456.png.
		String headPicPath = Constants.SDCARD_PATH+"/"+Constants.context.getResources().getString(R.string.appName)+Constants.context.getResources().getString(R.string.PATH_SHOP_INDEX);
		String curtime = System.currentTimeMillis()+"";
		if (jsonInfos == null || jsonInfos.length() <= 0) {

		} else {
			size = jsonInfos.length();
			for (int i = 0; i < size; i++) {

				InfoBean infoBean = new InfoBean();
				// getInt and getString throw if any item lacks a field, which aborts the whole
				// response rather than skipping that item.
				infoBean.setId(jsonInfos.getJSONObject(i).getInt("id"));
				infoBean.setImgurl(jsonInfos.getJSONObject(i).getString("img"));
				infoBean.setUrl(jsonInfos.getJSONObject(i).getString("url"));
				infoBean.setAdType(jsonInfos.getJSONObject(i).getInt("ad_type"));
				infoBean.setInfoId(jsonInfos.getJSONObject(i).getInt("info_id"));
				infoBean.setSortOrder(jsonInfos.getJSONObject(i).getInt("sort_order"));
				// Every info item gets the same fixed name; the reply supplies none.
				infoBean.setInfoName("商品");
				rspBodyIndexBean.getInfos().add(infoBean);
			}
		}

		if (jsonTags == null || jsonTags.length() <= 0) {

		} else {
			size = jsonTags.length();
			for (int i = 0; i < size; i++) {
				ExpandTagBean expandTagBean = new ExpandTagBean();
				expandTagBean.setId(jsonTags.getJSONObject(i).getInt("id"));
				expandTagBean.setName(jsonTags.getJSONObject(i).getString("name"));
				expandTagBean.setImgUrl(jsonTags.getJSONObject(i).getString("icon"));
				String picName = "expand_" + expandTagBean.getId() + "_" + "pic"
						+ "_" + curtime + ".png";				
				expandTagBean.setImgPath(headPicPath + picName);	
				expandTagBean.setSortOrder(jsonTags.getJSONObject(i).getInt("sort_order"));
				rspBodyIndexBean.getExpandTags().add(expandTagBean);
			}
		}

		if (jsondels == null || jsondels.length() <= 0) {

		} else {
			size = jsondels.length();
			int[] delAdIds = new int[size];
			for (int i = 0; i < size; i++) {
				// optInt gives 0 for an entry without an id, so the array can hold zeros.
				delAdIds[i] = jsondels.getJSONObject(i).optInt("id");
			}
			rspBodyIndexBean.setAdDelIds(delAdIds);
		}

		if (jsontagdels == null || jsontagdels.length() <= 0) {

		} else {
			size = jsontagdels.length();
			int[] delExpandIds = new int[size];
			for (int i = 0; i < size; i++) {
				delExpandIds[i] = jsontagdels.getJSONObject(i).optInt("id");
			}
			rspBodyIndexBean.setExpandDelIds(delExpandIds);
		}
		// Lists and id arrays whose JSON arrays were absent are not touched by this method.
		return rspBodyIndexBean;
	}

}
