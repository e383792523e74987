/*
 * Fetches a user's prize draw list from the server and turns each entry into a PrizeBean with its
 * pictures. The request JSON is Base64-encoded, URL-encoded and appended to server_url, and the
 * reply is parsed into a RspPrizeListBean. Each picture URL is paired with a local PNG path under
 * the app's prize folder, built from the prize id and the current time; no file is written here.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.LuckyPicBean;
import cn.dravetra.dataaccess.bean.PrizeBean;
import cn.dravetra.protocol.requestBean.ReqPrizeListBean;
import cn.dravetra.protocol.responseBean.RspPrizeListBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrizeListProtocolImpl extends ProtocolBase {

	public static RspPrizeListBean dataProcess(ReqPrizeListBean reqPrizeListBean, String server_url)
			throws IOException, JSONException {
		// 建立发送JSON对象
		JSONObject reqJsonObject = new JSONObject();
		// 授权KEY
		reqJsonObject.putOpt("keyvalue", reqPrizeListBean.getKeyvalue());
		// 站点ID
		reqJsonObject.putOpt("site_id", reqPrizeListBean.getSiteId());
		// 用户ID
		reqJsonObject.putOpt("user_id", reqPrizeListBean.getUserId());
		// 创建时间
		if(reqPrizeListBean.getCreated()>0){
			// isreceive and created are sent only when created is positive; with created at zero
			// or below, both keys are left out of the request.
			reqJsonObject.putOpt("isreceive", reqPrizeListBean.getIsreceive());
			reqJsonObject.putOpt("created", reqPrizeListBean.getCreated());
		}
		// 版本号
		reqJsonObject.putOpt("ver", reqPrizeListBean.getVer());
		String data = reqJsonObject.toString();
		String server = server_url
				+ URLEncoder.encode(StringUtils.encodeBase64(data.getBytes()),
						"utf-8");
		String responsData = ProtocolBase.getDataByReqServer(server);
		RspPrizeListBean rspPrizeListBean = null;
		// A null or empty reply makes the method return null instead of a bean, so callers must
		// check for it.
		if (responsData != null && !responsData.equals("")) {
			JSONObject rspJsonObject = new JSONObject(responsData);
			rspPrizeListBean = new RspPrizeListBean();
			// ver is read with getInt, so a reply without it throws JSONException; the same holds
			// for each getX field of every prize below, and one bad entry aborts the whole list.
			rspPrizeListBean.setVer(rspJsonObject.getInt("ver"));
			JSONArray prizeArray = rspJsonObject.optJSONArray("luckdraw_details");
			String pathstr = Constants.SDCARD_PATH + "/"
					+ Constants.context.getString(R.string.appName)
					+ Constants.context.getString(R.string.PATH_PRIZE);
			String picNostr = "prize";
			if (prizeArray != null && prizeArray.length() > 0) {
				List<PrizeBean> prizeList = new ArrayList<PrizeBean>();
				for (int i = 0; i < prizeArray.length(); i++) {
					PrizeBean prize = new PrizeBean();
					JSONObject j = prizeArray.getJSONObject(i);
					prize.setId(j.getInt("id"));
					prize.setName(j.getString("name"));
					prize.setStartTime(j.getInt("starttime"));
					prize.setEndTime(j.getInt("endtime"));
					prize.setIsReceive(j.getInt("isreceive"));
					prize.setCreated(j.getInt("created"));
					String picNo = "pic_big";
					// For prize id 7 and a clock reading of 123456 ms, the name is
					// prize7_pic_big_123456.png, appended to pathstr.
					String picName = picNostr+prize.getId()+"_"+ picNo + "_"
							+ System.currentTimeMillis() + ".png";
					prize.setPicUrl(j.getString("pic"));
					prize.setPicPath(pathstr + picName);
					prize.setDes(j.getString("des"));
					prize.setProductName(j.getString("product_name"));
					prize.setProductDes(j.getString("product_des"));
					prize.setProducPrice(j.getDouble("product_price"));
					prize.setProductSum(j.getInt("product_sum"));
					
					JSONArray picArray = j.optJSONArray("pics");
					if(picArray != null && picArray.length()>0){
						for(int k = 0 ; k < picArray.length() ; k++){
							LuckyPicBean pic = new LuckyPicBean();
							pic.setId(prize.getId());
							String imgPicNo = "imgPic";
							// The clock, id and k are joined as digits, not added: at 123456 ms,
							// id 7 and k 2 give prize_imgPic_12345672.png. The thumbnail name
							// below reads the clock again, so its time part can differ.
							String imgPicName = picNostr+"_"
									+imgPicNo + "_"+System.currentTimeMillis()+pic.getId()+k+".png";
							pic.setImgUrl(picArray.getJSONObject(k).optString("img_path"));
							pic.setImgPath(pathstr + imgPicName);
							
							String thumbNo = "picThumb";
							String thumbPicName = picNostr+"_"
									+thumbNo + "_"+System.currentTimeMillis()+pic.getId()+k+".png";
							pic.setThumbUrl(picArray.getJSONObject(k).optString("thumb_pic"));
							pic.setThumbPath(pathstr + thumbPicName);
							prize.getLuckyPicBeans().add(pic);
						}
					}
					prizeList.add(prize);
				}
				// When luckdraw_details is missing or empty, setPrizeList is not called and the
				// bean keeps its own default.
				rspPrizeListBean.setPrizeList(prizeList);
			}
		}
		return rspPrizeListBean;
	}
}
