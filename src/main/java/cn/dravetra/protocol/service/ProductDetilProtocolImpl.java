/*
 * Builds a product-detail request, sends it through getDataByReqServer and maps the JSON reply
 * into one ProductBean that carries its own picture list. The request JSON (keyvalue, site_id,
 * product_id) is passed through StringUtils.encodeBase64, URL-encoded as UTF-8 and appended
 * directly to url. Local file paths for the pictures come from the product id and the current time
 * in milliseconds.
 */
package cn.dravetra.protocol.service;

import android.util.Log;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductPicBean;
import cn.dravetra.protocol.requestBean.ProductDetilReqBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情
 *
 */
public class ProductDetilProtocolImpl extends ProtocolBase{

	
	/**
	 * 产品详情
	 * @param productBean
	 * @return
	 * @throws IOException 
	 * @throws JSONException 
	 */
	public static ProductBean dataProcess(ProductDetilReqBean productBean,String url) throws IOException, JSONException{
		
		String requstStr="";
		JSONObject jsonObject=new JSONObject();
		jsonObject.putOpt("keyvalue", productBean.getKeyvalue());
		jsonObject.putOpt("site_id", productBean.getSiteId());
		jsonObject.putOpt("product_id", productBean.getProductId());
		requstStr=jsonObject.toString();
		
		
		requstStr=url+URLEncoder.encode(StringUtils.encodeBase64(requstStr.getBytes()), "utf-8");
		Log.e("norvevik", requstStr);
		String data=getDataByReqServer(requstStr);
		// An empty reply makes this constructor throw JSONException, because getDataByReqServer
		// returns "" for a null or empty body.
		JSONObject proDetilJson=new JSONObject(data);
		
		ProductBean proBean=null;
		
		String path=Constants.SDCARD_PATH+"/"+Constants.context.getResources().getString(R.string.appName)+Constants.context.getResources().getString(R.string.PATH_PRODUCT);
		String _keytTrim=System.currentTimeMillis()+"";//产品以时间戳作为命名的一部分
		proBean=new ProductBean();
		// getInt, getString and getDouble throw JSONException when a key is missing, so every
		// field from id through fre_type is required and only pics is optional.
		proBean.setId(proDetilJson.getInt("id"));
		proBean.setTitle(proDetilJson.getString("title"));
		proBean.setPromotionPrice(proDetilJson.getDouble("promotion_price"));
		proBean.setPrice(proDetilJson.getDouble("price"));
		proBean.setContent(proDetilJson.getString("content"));
		proBean.setUnit(proDetilJson.getString("unit"));
		proBean.setSalenum(proDetilJson.getInt("salenum"));
		proBean.setLikes(proDetilJson.getInt("likes"));
		proBean.setFavorites(proDetilJson.getInt("favorites"));
		proBean.setPictureurl(proDetilJson.getString("pic"));
		// The directory string and the name are joined with no separator. With id 12 at time 5000
		// this gives "product_12_5000", and the path and name are stored only when pic is
		// non-empty.
		String picName="product_"+proBean.getId()+"_"+_keytTrim;
		if(proBean.getPictureurl()!=null&&!proBean.getPictureurl().equals("")){
			proBean.setPicturepath(path+picName);
			proBean.setPicturename(picName);
		}
		proBean.setSortOrder(proDetilJson.getInt("sort_order"));
		proBean.setCatId(proDetilJson.getInt("cate_id"));
		proBean.setIsBigPic(proDetilJson.getInt("is_big_pic"));
		proBean.setCommNum(proDetilJson.getInt("comm_num"));
		proBean.setStatus(proDetilJson.getInt("status"));
		proBean.setSum(proDetilJson.getInt("sum"));
		proBean.setFreType(proDetilJson.getInt("fre_type"));
		
		JSONArray pics = proDetilJson.optJSONArray("pics");
		if(pics!=null&&pics.length()>0){
			for(int j=0;j<pics.length();j++){
				ProductPicBean ppBean=new ProductPicBean();
				// The clock is read again for each name, and j is joined to "pic1" directly. For
				// id 12, j 3 and time 5000 this gives "product_12_pic13_5000", and the thumbnail
				// is named "product_12_pic23_5000".
				picName="product_"+proBean.getId()+"_pic1"+j+"_"+System.currentTimeMillis();
				ppBean.setProductid(proBean.getId());
				ppBean.setPicUrl(pics.getJSONObject(j).optString("img_path"));
				ppBean.setPicPath(path+picName);
				
				picName="product_"+proBean.getId()+"_pic2"+j+"_"+System.currentTimeMillis();
				ppBean.setThumbPicUrl(pics.getJSONObject(j).optString("thumb_pic"));
				ppBean.setThumbPicPath(path+picName);
				proBean.getProductPicBeans().add(ppBean);
			}
		}
		
		return proBean;
	}
	
}
