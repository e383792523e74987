/*
 * Builds a JSON request from the lucky-list request bean, Base64-encodes and URL-encodes it onto
 * the given URL, fetches the reply through getDataByReqServer, and parses it into a
 * RspLuckyListBean. Each entry of "luckdraws" becomes a LuckyBean holding its picture entries.
 * Each local image path is made from the draw id, the current millisecond time and, for gallery
 * pictures, the index, all under one directory. Ids under "dels" become an int array. Only image
 * URLs and target paths are recorded here; nothing is downloaded.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.LuckyBean;
import cn.dravetra.dataaccess.bean.LuckyPicBean;
import cn.dravetra.protocol.requestBean.ReqLuckylistBean;
import cn.dravetra.protocol.responseBean.RspLuckyListBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuckyListProtocolImpl extends ProtocolBase {
	
	/**
	 * Throws IOException from the server request, and JSONException if the reply is not a JSON
	 * object or lacks any required key read with getInt, getString or getDouble.
	 */
	public static RspLuckyListBean dataProcess(ReqLuckylistBean reqLuckylistBean , String url) throws IOException,JSONException{
		JSONObject reqJsonObject=new JSONObject();//在这个里面组装数据
		
	    // putOpt skips null values, so null bean fields are left out of the request instead of
	    // being sent as null.
	    reqJsonObject.putOpt("keyvalue", reqLuckylistBean.getKeyvalue());
	    reqJsonObject.putOpt("site_id", reqLuckylistBean.getSite_id());
	    reqJsonObject.putOpt("sort_order", reqLuckylistBean.getSortOrder());
	    reqJsonObject.putOpt("ver", reqLuckylistBean.getVer());
	    
	    String dataStr=reqJsonObject.toString();
	    
		// URL-encoding escapes characters such as '+', '/' and '=' that a Base64 string can hold,
		// so the payload survives as a query value.
		String request_url=url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");
		String data = getDataByReqServer(request_url);
		
		RspLuckyListBean rspLuckyListBean=new RspLuckyListBean();
		JSONObject rspJsonObject=new JSONObject(data);
		rspLuckyListBean.setVer(rspJsonObject.getInt("ver"));
		
		JSONArray luckyArray=rspJsonObject.optJSONArray("luckdraws");
		
		JSONArray delsArray=rspJsonObject.optJSONArray("dels");
		
		String pathStr= "";//图片存储路径
		// File names are appended to this with no separator, so the PATH_SHOP_INDEX string must
		// end with one for the images to land inside the folder.
		pathStr=Constants.SDCARD_PATH+"/"+Constants.context.getResources().getString(R.string.appName)+Constants.context.getResources().getString(R.string.PATH_SHOP_INDEX);
		
		int i=0,k=0;
		if(luckyArray!=null&&luckyArray.length()>0){
			for (i=0;i<luckyArray.length();i++) {
				LuckyBean luckyBean=new LuckyBean();
				luckyBean.setId(luckyArray.getJSONObject(i).getInt("id"));
				luckyBean.setName(luckyArray.getJSONObject(i).getString("name"));
				luckyBean.setStartTime(luckyArray.getJSONObject(i).getInt("starttime"));
				luckyBean.setEndTime(luckyArray.getJSONObject(i).getInt("endtime"));
				
				String temp="";
				String picturename="";
				temp="licky_";
				temp+=luckyBean.getId();
				temp+="_pic_";
				temp+="big_";
				// For draw id 7 at millisecond time 5000 the name is "licky_7_pic_big_5000.png".
				temp+=System.currentTimeMillis();
				temp+=".png";
				picturename=temp;
				luckyBean.setPicUrl(luckyArray.getJSONObject(i).getString("pic"));
				luckyBean.setPicPath(pathStr+picturename);
				luckyBean.setDes(luckyArray.getJSONObject(i).getString("des"));
				
				// "pics" is optional; when it is absent the draw keeps an empty picture list.
				JSONArray picArray=luckyArray.getJSONObject(i).optJSONArray("pics");
				
				// These keys are required; one missing key throws and abandons the whole reply,
				// including draws already parsed.
				luckyBean.setSortOrder(luckyArray.getJSONObject(i).getInt("sort_order"));
				luckyBean.setUsers(luckyArray.getJSONObject(i).getString("users"));
				luckyBean.setWinUsersId(luckyArray.getJSONObject(i).getString("win_users_id"));
				luckyBean.setProbability(luckyArray.getJSONObject(i).getString("probability"));
				luckyBean.setStatus(luckyArray.getJSONObject(i).getInt("status"));
				luckyBean.setProductName(luckyArray.getJSONObject(i).getString("product_name"));
				luckyBean.setProductDes(luckyArray.getJSONObject(i).getString("product_des"));
				luckyBean.setProducPrice(luckyArray.getJSONObject(i).getDouble("produc_price"));
				luckyBean.setProductSum(luckyArray.getJSONObject(i).getInt("product_sum"));
				luckyBean.setWinNum(luckyArray.getJSONObject(i).getInt("win_num"));
				
				
				if (picArray != null && picArray.length() > 0) {
					for (k = 0; k < picArray.length(); k++) {
						LuckyPicBean luckyPicBean = new LuckyPicBean();
						// Each picture carries its draw's id so it can be linked back to that
						// draw.
						luckyPicBean.setId(luckyBean.getId());
						
						picturename = "";
						temp = "";

						temp = "lucky_";
						temp += luckyBean.getId();
						temp += "_imgPic_";
						temp += System.currentTimeMillis();
						// The index follows the time with no separator: id 7, time 5000, k 1 gives
						// "lucky_7_imgPic_50001.png".
						temp += k;
						temp += ".png";
						picturename = temp;
						// optString yields an empty string when the key is missing, so a picture
						// may have no image or thumbnail URL.
						luckyPicBean.setImgUrl(picArray.getJSONObject(k).optString("img_path"));
						luckyPicBean.setImgPath(pathStr + picturename);

						picturename = "";
						temp = "";

						temp = "lucky_";
						temp += luckyBean.getId();
						temp += "_picThumb_";
						temp += System.currentTimeMillis();
						temp += k;
						temp += ".png";
						picturename = temp;
						luckyPicBean.setThumbUrl(picArray.getJSONObject(k)
								.optString("thumb_pic"));
						luckyPicBean.setThumbPath(pathStr + picturename);
						
						luckyBean.getLuckyPicBeans().add(luckyPicBean);
					}
				}
				rspLuckyListBean.getLuckyBeans().add(luckyBean);
				
			}
		}
		// Dels is set only when the array is non-empty; otherwise the bean keeps its default.
		if(delsArray!=null&&delsArray.length()>0){
			int[] intArray=new int[delsArray.length()];
			for (i=0;i<delsArray.length();i++) {
				// optInt gives 0 for an entry without an id, while a non-object entry makes
				// getJSONObject throw.
				intArray[i]=delsArray.getJSONObject(i).optInt("id");
			}
			rspLuckyListBean.setDels(intArray);
		}
		return rspLuckyListBean;
	}

}
