/*
 * Fetches a user's favorites list and turns each entry into a product or news bean. dataProcess
 * encodes the request fields as JSON in the URL and reads the "favorites" array of the reply. By
 * the request's type it hands that array to getProduct (type 0) or getNews (type 1), and each
 * appends one bean per entry to the shared response bean. Both helpers also give each image a
 * local path under the shop directory on external storage, built from the item id and the current
 * time. Any other type returns the response bean with nothing added.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.ActionInfoBean;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductPicBean;
import cn.dravetra.protocol.requestBean.ReqBodyCollectedListBean;
import cn.dravetra.protocol.responseBean.RspBodyCollectBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏列表信息接口
 *
 */
public class CollectedListProtocolImpl extends ProtocolBase{
    
	public static RspBodyCollectBean dataProcess(ReqBodyCollectedListBean reqBodyCollectedListBean,String url) throws IOException, JSONException
    {    
    	//构造请求协议
		JSONObject reqJsonObject = new JSONObject();
		// putOpt skips null values, so absent fields are left out of the JSON rather than sent as
		// null.
		reqJsonObject.putOpt("site_id", reqBodyCollectedListBean.getSiteId());
		reqJsonObject.putOpt("keyvalue", reqBodyCollectedListBean.getKeyValue());
		reqJsonObject.putOpt("user_id", reqBodyCollectedListBean.getUserid());
		reqJsonObject.putOpt("created", reqBodyCollectedListBean.getCreated());
		// type is sent to the server and also chooses below how the reply is parsed.
		reqJsonObject.putOpt("type", reqBodyCollectedListBean.getType());
		String dataStr = reqJsonObject.toString();
    	//发送数据,获取返回值
    	String rspData = getDataByReqServer(url+URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()),"utf-8"));
    	//解析收藏数据
    	RspBodyCollectBean rspBodyCollectBean = new RspBodyCollectBean();
    	JSONObject rspJsonObject = new JSONObject(rspData);
    	// optJSONArray gives null when "favorites" is missing or is not an array, which the null
    	// and length checks below guard against.
    	JSONArray favoriteArray=  rspJsonObject.optJSONArray("favorites");
    	
    	//收藏的类型为商品的时候
    	if(reqBodyCollectedListBean.getType() == 0){
    		if(favoriteArray!=null&&favoriteArray.length()>0){
    			getProduct(favoriteArray, rspBodyCollectBean);
    		}
    	}else if(reqBodyCollectedListBean.getType() == 1){
    		if(favoriteArray!=null&&favoriteArray.length()>0){
    			getNews(favoriteArray, rspBodyCollectBean);
    		}
    	}
       return rspBodyCollectBean;
    }
	/**
	 * Runs once per product entry; a JSONException on one entry stops filling that bean, but the
	 * partly filled bean is still added and later entries are still read.
	 */
	private static void getProduct(JSONArray JSONfavoriteArray, RspBodyCollectBean rspBodyCollectBean) {
		//创建本地文件名存储目录
		String pathStr = Constants.SDCARD_PATH +"/"+Constants.context.getResources().getString(R.string.appName)+Constants.context.getResources().getString(R.string.PATH_SHOP_INDEX);

		if(null!=JSONfavoriteArray&&JSONfavoriteArray.length()>0){
			for(int i=0;i<JSONfavoriteArray.length();i++){
				ProductBean productBean=  new ProductBean();
				try {
					productBean.setCreated(JSONfavoriteArray.getJSONObject(i).optInt("created"));
					productBean.setId(JSONfavoriteArray.getJSONObject(i).optInt("product_id"));
					productBean.setTitle( JSONfavoriteArray.getJSONObject(i).optString("title"));
					// optDouble returns NaN for a missing price, while optInt and optString fall
					// back to 0 and an empty string.
					productBean.setPromotionPrice(JSONfavoriteArray.getJSONObject(i).optDouble("promotion_price"));
					productBean.setPrice(JSONfavoriteArray.getJSONObject(i).optDouble("price"));
					productBean.setContent(JSONfavoriteArray.getJSONObject(i).optString("content"));
					productBean.setUnit(JSONfavoriteArray.getJSONObject(i).optString("unit"));
					productBean.setSalenum(JSONfavoriteArray.getJSONObject(i).optInt("salenum"));
					productBean.setLikes(JSONfavoriteArray.getJSONObject(i).optInt("likes"));
					productBean.setFavorites(JSONfavoriteArray.getJSONObject(i).optInt("favorites"));
					productBean.setPictureurl(JSONfavoriteArray.getJSONObject(i).optString("pic"));
					//拼接成本地图片的文件名
					String fileName = "search_" + productBean.getId() + "_pic_" + System.currentTimeMillis() +".png";
					productBean.setPicturepath(pathStr+fileName);
					productBean.setPicturename(fileName);
					productBean.setSortOrder(JSONfavoriteArray.getJSONObject(i).optInt("sort_order"));
					productBean.setCatId(JSONfavoriteArray.getJSONObject(i).optInt("cate_id"));
					productBean.setIsBigPic(JSONfavoriteArray.getJSONObject(i).optInt("is_big_pic"));
					productBean.setCommNum(JSONfavoriteArray.getJSONObject(i).optInt("comm_num"));
					productBean.setStatus(JSONfavoriteArray.getJSONObject(i).optInt("status"));
					// Unlike the opt calls, getInt and getJSONArray throw when sum, fre_type or
					// pics is missing, which ends this entry at that point.
					productBean.setSum(JSONfavoriteArray.getJSONObject(i).getInt("sum"));
					productBean.setFreType(JSONfavoriteArray.getJSONObject(i).getInt("fre_type"));
					JSONArray pics = JSONfavoriteArray.getJSONObject(i).getJSONArray("pics");
					if(null!=pics&&pics.length()>0){
					   for(int j=0;j<pics.length();j++){
						   ProductPicBean productPicBean= new ProductPicBean();
						   productPicBean.setProductid(productBean.getId());
						   // j is appended as text after the timestamp, e.g. time 1234 and j 2
						   // give collected_5_pic1_12342.png; pic1 marks the full image and pic2
						   // the thumbnail.
						   String fileName2 = "collected_" + productBean.getId() + "_pic1_" + System.currentTimeMillis()+j  +".png";
						   productPicBean.setPicUrl(pics.getJSONObject(j).optString("img_path"));
						   productPicBean.setPicPath(pathStr+fileName2);
						   productPicBean.setPicName(fileName2);
						   String fileName3 = "collected_" + productBean.getId() + "_pic2_" + System.currentTimeMillis()+j  +".png";
						   productPicBean.setThumbPicUrl(pics.getJSONObject(j).optString("thumb_pic"));
						   productPicBean.setThumbPicPath(pathStr+fileName3);
						   productPicBean.setThumbPicName(fileName3);
						   productBean.getProductPicBeans().add(productPicBean);
					   }
					}
				} catch (JSONException e) {				
					e.printStackTrace();
				}
				rspBodyCollectBean.getProductBeans().add(productBean);
			}
		}
	}
	
	/**
	 * Follows the same pattern as getProduct for news entries, but every field uses get accessors,
	 * so any missing key ends that entry's filling while the bean is still added.
	 */
	private static void getNews(JSONArray JSONnewsArray, RspBodyCollectBean rspBodyCollectBean) {
		String pathStr = Constants.SDCARD_PATH +"/"+Constants.context.getResources().getString(R.string.appName)+Constants.context.getResources().getString(R.string.PATH_SHOP_INDEX);
		
		if(null!=JSONnewsArray&&JSONnewsArray.length()>0){
		    for(int i = 0;i<JSONnewsArray.length();i++){
		    	ActionInfoBean actionInfoBean = new ActionInfoBean();
				try {
					actionInfoBean.setCreated(JSONnewsArray.getJSONObject(i).getInt("created"));
					actionInfoBean.setId(JSONnewsArray.getJSONObject(i).getInt("new_id"));
					actionInfoBean.setTitle(JSONnewsArray.getJSONObject(i).getString("title"));
					actionInfoBean.setContent(JSONnewsArray.getJSONObject(i).getString("content"));
					actionInfoBean.setComments(JSONnewsArray.getJSONObject(i).getInt("comments"));
				    actionInfoBean.setImgurl(JSONnewsArray.getJSONObject(i).getString("recommend_img"));
				    // Image and thumbnail names differ only by prefix, e.g. id 7 at time 1234
				    // gives actionInfo_7_1234.png and actionInfo2_7_1234.png.
				    String fileName = "actionInfo_" + actionInfoBean.getId() + "_" + System.currentTimeMillis() +".png";
					actionInfoBean.setImgpath(pathStr+fileName);
					actionInfoBean.setSortOrder(JSONnewsArray.getJSONObject(i).getInt("sort_order"));
					actionInfoBean.setRecommend(JSONnewsArray.getJSONObject(i).getInt("recommend"));
					actionInfoBean.setThumbPicUrl(JSONnewsArray.getJSONObject(i).getString("thumb_pic"));
				    String fileName2 = "actionInfo2_" + actionInfoBean.getId() + "_" + System.currentTimeMillis() +".png";
					actionInfoBean.setThumbPicPath(pathStr+fileName2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				rspBodyCollectBean.getActionInfoBean().add(actionInfoBean);
		    }
		}
	}   
	
}
