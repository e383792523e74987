/*
 * Downloads the introduce entries of one category for a version and site. It returns the new
 * version, one IntroduceBean per entry in "introduces", and the ids under "dels". Every image gets
 * a generated local path under the PATH_MORE folder, so Constants.context must be set first. The
 * request is JSON, then Base64, then URL-encoded and appended to url.
 */
package cn.dravetra.protocol.service;

import android.util.Log;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.IntroduceBean;
import cn.dravetra.protocol.requestBean.ReqBodyMoreExpandBean;
import cn.dravetra.protocol.responseBean.RspBodyMoreExpandBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreExpandProtocolImpl extends ProtocolBase{
	public static RspBodyMoreExpandBean dataProcess(ReqBodyMoreExpandBean reqBodyMoreExpandBean , String url) throws IOException,JSONException{
		JSONObject reqJsonObject=new JSONObject();//在这个里面组装数据
		
		reqJsonObject.put("keyvalue", reqBodyMoreExpandBean.getKeyvalue());
	    reqJsonObject.put("ver", reqBodyMoreExpandBean.getVer());
	    reqJsonObject.put("site_id", reqBodyMoreExpandBean.getSit_id());
	    reqJsonObject.put("cat_id", reqBodyMoreExpandBean.getCats_id());
	    
	    String dataStr=reqJsonObject.toString();
	    
		String request_url=url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");
		// Logs the full request URL, payload included, at debug level under the tag "picture".
		Log.d("picture", "request_url:" + request_url);
		String data = getDataByReqServer(request_url);
		
		String pathStr=Constants.SDCARD_PATH+"/"+Constants.context.getResources().getString(R.string.appName)+Constants.context.getResources().getString(R.string.PATH_MORE);
		String temp="";
		String picturename="";
		// A single timestamp is taken before parsing and shared by every image name in this
		// response; the loop index appended later keeps the names unique.
		temp += System.currentTimeMillis();
		
		RspBodyMoreExpandBean rspBodyMoreExpandBean=new RspBodyMoreExpandBean();
		// Throws JSONException when the reply is not a JSON object text.
		JSONObject rspJsonObject=new JSONObject(data);
		
		rspBodyMoreExpandBean.setVer(rspJsonObject.optInt("ver"));
		
		JSONArray moreExpandArray=rspJsonObject.optJSONArray("introduces");
		JSONArray delArray=rspJsonObject.optJSONArray("dels");
		int i=0;
		if(moreExpandArray!=null&&moreExpandArray.length()>0){
			for(i=0;i<moreExpandArray.length();i++){
				IntroduceBean introduceBean=new IntroduceBean();
				introduceBean.setId(moreExpandArray.getJSONObject(i).optInt("id"));
				// The category id is taken from the request, not the reply, so every entry is
				// filed under the category that was asked for.
				introduceBean.setCatId(reqBodyMoreExpandBean.getCats_id());
				introduceBean.setImageUrl(moreExpandArray.getJSONObject(i).optString("image"));
				picturename="";
				// Name is "supply_" + id + "_pic_" + timestamp + index + ".png"; for id 7,
				// timestamp T and index 2 this gives "supply_7_pic_T2.png".
				picturename+="supply_";
				picturename+=introduceBean.getId();
				picturename+="_pic_";
				picturename+=temp;
				picturename+=i;
				picturename+=".png";
				introduceBean.setImagePath(pathStr+picturename);
				introduceBean.setDesciption(moreExpandArray.getJSONObject(i).optString("description"));
				introduceBean.setSortOrder(moreExpandArray.getJSONObject(i).optInt("sort_order"));
				rspBodyMoreExpandBean.getIntroduces().add(introduceBean);
			}
		}
		// "dels" entries must be objects carrying "id"; a missing or empty array leaves dels unset
		// on the response.
		if(delArray!=null&&delArray.length()>0){
			int[] intDels=new int[delArray.length()];
			for(i=0;i<delArray.length();i++){
				intDels[i]=delArray.getJSONObject(i).optInt("id");
			}
			rspBodyMoreExpandBean.setDels(intDels);
		}
		
		return rspBodyMoreExpandBean;
	}

}
