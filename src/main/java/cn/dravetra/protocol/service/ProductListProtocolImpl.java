/*
 * Fetches the product list for a category and turns the reply into a RspBodyProductBean. The bean
 * holds the version, the parsed products, a flat list of all their pictures and the ids of deleted
 * products. The request JSON (keyvalue, ver, site_id, sort_order, cate_id) is encoded into url the
 * same way as the other protocol calls. The products and dels arrays are both optional in the
 * reply, and a missing one leaves its collection in the response untouched.
 */
package cn.dravetra.protocol.service;

import android.util.Log;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductPicBean;
import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;
import cn.dravetra.protocol.requestBean.ReqBodyProductBean;
import cn.dravetra.protocol.responseBean.RspBodyProductBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品列表
 *
 */
public class ProductListProtocolImpl extends ProtocolBase{

	/**
	 * 获取产品列表
	 * @param bodyBaseBean
	 * @return
	 * @throws IOException 
	 * @throws JSONException 
	 */
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean bodyBaseBean,String url) throws IOException, JSONException{
		
		RspBodyProductBean rsp=null;
		// The cast throws ClassCastException unless the caller passes a ReqBodyProductBean.
		ReqBodyProductBean req=(ReqBodyProductBean) bodyBaseBean;
		
		String requstStr="";
		JSONObject jsonObject=new JSONObject();
		jsonObject.putOpt("keyvalue", req.getKeyvalue());
		jsonObject.putOpt("ver", req.getVer());
		jsonObject.putOpt("site_id", req.getSiteId());
		jsonObject.putOpt("sort_order", req.getSortOrder());
		jsonObject.putOpt("cate_id", req.getCatId());
		requstStr=jsonObject.toString();
		Log.e("======产品分类请求参数=====", requstStr.toString());
		requstStr=url+URLEncoder.encode(StringUtils.encodeBase64(requstStr.getBytes()), "utf-8");
		Log.e("Protocol", "request_url:"+requstStr);
		String data=getDataByReqServer(requstStr);
		
		
		rsp=new RspBodyProductBean();
		JSONObject jsonObj=new JSONObject(data);
		// optInt gives 0 when ver is absent. optJSONArray gives null for a missing products or
		// dels key, and the checks below treat null as empty.
		rsp.setVer(jsonObj.optInt("ver"));//版本号
		JSONArray proArray = jsonObj.optJSONArray("products");//产品数据、图片地址
		JSONArray delIdArray = jsonObj.optJSONArray("dels");//被删除的产品ID
		
		ProductBean proBean=null;
		ProductPicBean ppBean=null;
		String picName="";
		
		String _keytTrim="";//产品以时间戳作为命名的一部分
		String path=Constants.SDCARD_PATH+"/"+Constants.context.getResources().getString(R.string.appName)+Constants.context.getResources().getString(R.string.PATH_PRODUCT);
		// One timestamp serves every main picture name in this response, so the names differ only
		// by product id. Ids 7 and 8 at time 5000 give "product_7_5000" and "product_8_5000".
		_keytTrim=System.currentTimeMillis()+"";
		
		/**
		 * 处理产品数据
		 */
		if(proArray!=null&&proArray.length()>0){
			for(int i=0;i<proArray.length();i++){
				proBean=new ProductBean();
				// Every field read with a get* call is required, and one missing key throws
				// JSONException and aborts the whole list.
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
				picName="product_"+proBean.getId()+"_"+_keytTrim;
				if(proBean.getPictureurl()!=null&&!proBean.getPictureurl().equals("")){
					proBean.setPicturepath(path+picName);
					proBean.setPicturename(picName);
				}
				proBean.setSortOrder(proArray.getJSONObject(i).getInt("sort_order"));
				proBean.setCatId(proArray.getJSONObject(i).getInt("cate_id"));
				// For a first-level category request, each product records the requested cate_id
				// as its parent category, whatever cate_id the reply gives for the product itself.
				if(req.isFirstCat()){
					proBean.setParentCatId(req.getCatId());
				}
				proBean.setIsBigPic(proArray.getJSONObject(i).getInt("is_big_pic"));
				proBean.setCommNum(proArray.getJSONObject(i).getInt("comm_num"));
				proBean.setSum(proArray.getJSONObject(i).getInt("sum"));//库存
				// Status is fixed at 1 for each listed product instead of being read from the
				// reply.
				proBean.setStatus(1);
				proBean.setFreType(proArray.getJSONObject(i).getInt("fre_type"));
				JSONArray proArray_pics= proArray.getJSONObject(i).optJSONArray("pics");
				if(proArray_pics!=null&&proArray_pics.length()>0){
					for(int j=0;j<proArray_pics.length();j++){
						ppBean=new ProductPicBean();
						// Here j follows "pic1_" and runs straight into the time. For id 12, j 3
						// and time 5000 this gives "product_12_pic1_35000", while the thumbnail
						// name "product_12_pic23_5000" follows a different pattern.
						picName="product_"+proBean.getId()+"_"+"pic1"+"_"+j+System.currentTimeMillis();
						ppBean.setProductid(proBean.getId());//大图
						ppBean.setPicUrl(proArray_pics.getJSONObject(j).optString("img_path"));
						ppBean.setPicPath(path+picName);
						
						//小图
						picName="product_"+proBean.getId()+"_"+"pic2"+j+"_"+System.currentTimeMillis();
						ppBean.setThumbPicUrl(proArray_pics.getJSONObject(j).optString("thumb_pic"));
						ppBean.setThumbPicPath(path+picName);
						// Pictures go into the response's flat list, not into the product bean, so
						// the productid set above is their only link to a product.
						rsp.getProductPics().add(ppBean);
					}
				}
				rsp.getProductList().add(proBean);
			}
		}
		/**
		 * 处理被删除的产品维护接口
		 */
		if(delIdArray!=null&&delIdArray.length()>0){
			Integer [] proIds=new Integer[delIdArray.length()];
			for(int i=0;i<delIdArray.length();i++){
				// Each dels entry is an object whose id is read with optInt, so an entry without
				// an id becomes 0.
				proIds[i]=delIdArray.getJSONObject(i).optInt("id");
			}
			rsp.setDelIds(proIds);
		}
		
		return rsp;
	}
	            
}
