/*
 * Downloads the list of "more" categories for a version and site. It returns the new version
 * number, one MoreCatBean per entry in "introducesCats", and the ids listed under "dels". Each
 * category gets a generated image file name and a local path under the PATH_PRODUCT folder; this
 * reads Constants.context, so that must be set first. The request is JSON, then Base64, then
 * URL-encoded and appended to url.
 */
package cn.dravetra.protocol.service;

import android.util.Log;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.MoreCatBean;
import cn.dravetra.protocol.requestBean.ReqBodyMoreCatBean;
import cn.dravetra.protocol.responseBean.RspBodyMoreCatBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreCatProtocolImpl extends ProtocolBase{
	public static RspBodyMoreCatBean dataProcess(ReqBodyMoreCatBean reqBodyMoreCatBean , String url) throws IOException,JSONException{
		JSONObject reqJsonObject=new JSONObject();//在这个里面组装数据
		
		// put is used instead of putOpt; with a null value put removes the key rather than sending
		// it.
		reqJsonObject.put("keyvalue", reqBodyMoreCatBean.getKeyvalue());
	    reqJsonObject.put("ver", reqBodyMoreCatBean.getVer());
	    reqJsonObject.put("site_id", reqBodyMoreCatBean.getSit_id());
	    
	    String dataStr=reqJsonObject.toString();
	    
		String request_url=url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");
		// The complete request URL, including the encoded payload, is written to the debug log
		// under the tag "picture".
		Log.d("picture", "request_url:" + request_url);
		String data = getDataByReqServer(request_url);
		String PATH_MORE="";
		PATH_MORE=Constants.SDCARD_PATH+"/"+Constants.context.getResources().getString(R.string.appName)+Constants.context.getResources().getString(R.string.PATH_PRODUCT);
		
		String temp="";
		String picturename="";
		
		RspBodyMoreCatBean rspBodyMoreCatBean=new RspBodyMoreCatBean();
		// Throws JSONException when the reply is not a JSON object text, for example on an empty
		// reply.
		JSONObject rspJsonObject=new JSONObject(data);
		
		rspBodyMoreCatBean.setVer(rspJsonObject.optInt("ver"));
		
		// Both arrays are optional; each is processed only when present and non-empty.
		JSONArray moreCatArray=rspJsonObject.optJSONArray("introducesCats");
		JSONArray delArray=rspJsonObject.optJSONArray("dels");
		int i=0;
		if(moreCatArray!=null&&moreCatArray.length()>0){
			for(i=0;i<moreCatArray.length();i++){
				MoreCatBean moreCatBean=new MoreCatBean();
				moreCatBean.setId(moreCatArray.getJSONObject(i).optInt("id"));
				moreCatBean.setName(moreCatArray.getJSONObject(i).optString("name"));
				
				picturename = "";
				temp = "";
				// Image name is "more" + id + "_pic_" + current millis + index + ".png"; for id 3,
				// millis M and index 0 this gives "more3_pic_M0.png". The index keeps names
				// distinct when two entries share the same millisecond.
				temp+="more";
				temp+=moreCatArray.getJSONObject(i).optInt("id");
				temp += "_pic_";
				temp += System.currentTimeMillis();
				temp+=i;
				temp+=".png";
				picturename=temp;
				// The bare file name and the full path are both stored; the path is PATH_MORE plus
				// that name with no added separator.
				moreCatBean.setImgname(picturename);
				moreCatBean.setImgpath(PATH_MORE+picturename);
				moreCatBean.setImgurl(moreCatArray.getJSONObject(i).optString("icon"));
				moreCatBean.setSortOrder(moreCatArray.getJSONObject(i).optInt("sort_order"));

				rspBodyMoreCatBean.getCates().add(moreCatBean);
			}
		}
		// Each element of "dels" must be a JSON object with an "id"; a plain number makes
		// getJSONObject throw. When "dels" is absent, setDels is never called.
		if(delArray!=null&&delArray.length()>0){
			int[] intDels=new int[delArray.length()];
			for(i=0;i<delArray.length();i++){
				intDels[i]=delArray.getJSONObject(i).optInt("id");
			}
			rspBodyMoreCatBean.setDels(intDels);
		}
		
		return rspBodyMoreCatBean;
	}

}
