/*
 * Requests the home-page recommended products and maps the reply into a RspRecomProductBean with
 * the version, the products (each holding its own pictures) and the deleted ids. The request JSON
 * (keyvalue, ver, site_id, sort_order) is encoded into url like the other protocol calls. Unlike
 * the list call, file paths use the PATH_SHOP_INDEX directory with a "shopRecomProduct_" prefix
 * and a ".png" suffix.
 */
package cn.dravetra.protocol.service;

import android.util.Log;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductPicBean;
import cn.dravetra.protocol.requestBean.RecomProductReqBean;
import cn.dravetra.protocol.responseBean.RspRecomProductBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页商品推荐协议
 *
 */
public class ProductRecomProtocolImpl extends ProtocolBase{
	
	
	/**
	 * 首页商品推荐数据处理
	 * @param reqBean
	 * @param url
	 * @return
	 * @throws IOException
	 * @throws JSONException
	 */
	public static RspRecomProductBean dataProcess(RecomProductReqBean reqBean,String url) throws IOException, JSONException{
		
		RspRecomProductBean rspBean=null;
		String requstStr="";
		JSONObject jsonObject=new JSONObject();
		jsonObject.putOpt("keyvalue", reqBean.getKeyvalue());
		jsonObject.putOpt("ver", reqBean.getVer());
		jsonObject.putOpt("site_id", reqBean.getSiteId());
		jsonObject.putOpt("sort_order", reqBean.getSortOrder());
		requstStr=jsonObject.toString();
		
		requstStr=url+URLEncoder.encode(StringUtils.encodeBase64(requstStr.getBytes()), "utf-8");
		String data=getDataByReqServer(requstStr);
		// The raw reply is logged before parsing. An empty reply then makes the JSONObject
		// constructor throw JSONException.
		Log.i("首页二屏", data);
		rspBean=new RspRecomProductBean();
		JSONObject jsonObj=new JSONObject(data);
		rspBean.setVer(jsonObj.optInt("ver"));//版本号
		JSONArray proArray = jsonObj.optJSONArray("products");//产品数据、图片地址
		JSONArray delIdArray = jsonObj.optJSONArray("dels");//被删除的产品ID
		
		ProductBean proBean=null;
		ProductPicBean ppBean=null;
		String picName="";
		
		String _keytTrim="";//首页产品以时间戳作为命名的一部分
		String path=Constants.SDCARD_PATH+"/"+Constants.context.getResources().getString(R.string.appName)+Constants.context.getResources().getString(R.string.PATH_SHOP_INDEX);
		// One timestamp is shared by every main picture name in this response, while the gallery
		// names below read the clock again.
		_keytTrim=System.currentTimeMillis()+"";
		if(proArray!=null&&proArray.length()>0){
			for(int i=0;i<proArray.length();i++){
				proBean=new ProductBean();
				proBean.setId(proArray.getJSONObject(i).getInt("id"));
				proBean.setTitle(proArray.getJSONObject(i).getString("title"));
				proBean.setPromotionPrice(proArray.getJSONObject(i).getDouble("promotion_price"));
				proBean.setPrice(proArray.getJSONObject(i).getDouble("price"));
				proBean.setContent(proArray.getJSONObject(i).getString("content"));
				proBean.setUnit(proArray.getJSONObject(i).getString("unit"));
				proBean.setSalenum(proArray.getJSONObject(i).getInt("salenum"));
				proBean.setLikes(proArray.getJSONObject(i).getInt("likes"));
				proBean.setFavorites(proArray.getJSONObject(i).getInt("favorites"));
				proBean.setPictureurl(proArray.getJSONObject(i).getString("pic"));
				// The main picture path is set even when pic is empty, and no picture name is
				// stored. Id 12 at time 5000 yields "shopRecomProduct_12_5000.png".
				picName="shopRecomProduct_"+proBean.getId()+"_"+_keytTrim+".png";
				proBean.setPicturepath(path+picName);
				proBean.setSortOrder(proArray.getJSONObject(i).getInt("sort_order"));
				proBean.setCatId(proArray.getJSONObject(i).getInt("cate_id"));
				proBean.setIsBigPic(proArray.getJSONObject(i).getInt("is_big_pic"));
				proBean.setCommNum(proArray.getJSONObject(i).getInt("comm_num"));
				proBean.setSum(proArray.getJSONObject(i).getInt("sum"));//库存
				// Status is fixed at 1 for each recommended product instead of being read from the
				// reply.
				proBean.setStatus(1);
				proBean.setFreType(proArray.getJSONObject(i).getInt("fre_type"));
				// getJSONArray throws JSONException when pics is missing or is not an array, so
				// each recommended product must carry it. An empty array simply adds no pictures.
				JSONArray proArray_pics= proArray.getJSONObject(i).getJSONArray("pics");
				if(proArray_pics!=null&&proArray_pics.length()>0){
					for(int j=0;j<proArray_pics.length();j++){
						ppBean=new ProductPicBean();
						// Here j comes before "pic1". For id 12, j 3 and time 5000 this gives
						// "shopRecomProduct_12_3pic1_5000.png", and the thumbnail is named
						// "shopRecomProduct_12_3pic2_5000.png".
						picName="shopRecomProduct_"+proBean.getId()+"_"+j+"pic1"+"_"+System.currentTimeMillis()+".png";
						ppBean.setProductid(proBean.getId());//首页大图
						ppBean.setPicUrl(proArray_pics.getJSONObject(j).optString("img_path"));
						ppBean.setPicPath(path+picName);
						//小图
						picName="shopRecomProduct_"+proBean.getId()+"_"+j+"pic2"+"_"+System.currentTimeMillis()+".png";
						ppBean.setThumbPicUrl(proArray_pics.getJSONObject(j).optString("thumb_pic"));
						ppBean.setThumbPicPath(path+picName);
						// Pictures attach to the product bean itself, unlike the flat picture list
						// of the list call.
						proBean.getProductPicBeans().add(ppBean);
					}
				}
				rspBean.getRecomProduct().add(proBean);
			}
		}
		
		if(delIdArray!=null&&delIdArray.length()>0){
			// Deleted ids are kept as a primitive int array, and an entry without an id becomes 0
			// through optInt.
			int [] delIds=new int[delIdArray.length()];
			for(int i=0;i<delIdArray.length();i++){
				delIds[i]=delIdArray.getJSONObject(i).optInt("id");
			}
			rspBean.setDels(delIds);
		}
		
		
		return rspBean;
	}
	
}
