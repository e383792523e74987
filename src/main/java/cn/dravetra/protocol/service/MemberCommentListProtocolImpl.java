/*
 * Fetches a member's comment list and turns each entry of the reply's "products" array into a
 * ProductBean. Each bean also gets local file paths for its main picture and for every comment
 * picture and thumbnail. The folder comes from Constants.SDCARD_PATH plus two string resources, so
 * Constants.context must be set before the call. Comment text, creation time and pictures are read
 * from optional nested objects and arrays. The result is null when the server returns nothing.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductPicBean;
import cn.dravetra.protocol.requestBean.ReqMemberCommentListBean;
import cn.dravetra.protocol.responseBean.RspMemberCommentListBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*---------------------------------------------------------
 * 功能说明：会员点评列表协议
 *-------------------------------------------------------*/
public class MemberCommentListProtocolImpl extends ProtocolBase{
	/*--------------------------------------------------------------------------
	 * 功能说明：获取会员点评列表
	 * 输入参数：ReqMemberCommentListBean-请求参数bean
	 * 				url-服务端地址
	 * 返回值：RspMemberCommentListBean
	 *------------------------------------------------------------------------*/
	public static RspMemberCommentListBean dataProcess(ReqMemberCommentListBean reqMemberCommentListBean , String url) throws IOException,JSONException{
		JSONObject reqJsonObject=new JSONObject();//在这个里面组装数据
		
	    reqJsonObject.putOpt("keyvalue", reqMemberCommentListBean.getKeyvalue());
	    reqJsonObject.putOpt("site_id", reqMemberCommentListBean.getSiteId());
	    reqJsonObject.putOpt("user_id", reqMemberCommentListBean.getUserId());
	    reqJsonObject.putOpt("info_id", reqMemberCommentListBean.getInfoId());
	    reqJsonObject.putOpt("type", reqMemberCommentListBean.getType());
	    
	    String dataStr=reqJsonObject.toString();
	    
		String request_url=url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");
		
		// A null or empty reply skips all parsing and makes the method return null; callers must
		// check for that.
		String data = getDataByReqServer(request_url);
		RspMemberCommentListBean rspMemberCommentListBean=null;
		if(data!=null&&!data.equals("")){
			rspMemberCommentListBean=new RspMemberCommentListBean();
			JSONObject rspJsonObject=new JSONObject(data);
			JSONArray productsArray=rspJsonObject.optJSONArray("products");
			String pathStr= "";//点评图片存储路径
			// The path is concatenated straight onto the file names below with no separator, so
			// PATH_MYCOMMENT is expected to end with one.
			pathStr=Constants.SDCARD_PATH+"/"+Constants.context.getResources().getString(R.string.appName)+Constants.context.getResources().getString(R.string.PATH_MYCOMMENT);
			
			String picturename = "",temp="comment";
			// One timestamp is taken for all main-picture names in this response; the per-comment
			// picture names below read the clock again each time.
			String currentTimeStr = "" + System.currentTimeMillis();
			int i=0,k=0; 
			// If "products" is absent or empty, the response bean is still created but
			// setMemberCommentList is never called.
			if(productsArray!=null&&productsArray.length()>0){
				List<ProductBean> list=new ArrayList<ProductBean>();
				for(i=0;i<productsArray.length();i++){
					ProductBean productBean=new ProductBean();
					JSONObject jsonObject=productsArray.getJSONObject(i);
					productBean.setId(jsonObject.optInt("id"));
					productBean.setTitle(jsonObject.optString("title"));
					productBean.setPromotionPrice(jsonObject.optDouble("promotion_price"));
					productBean.setPrice(jsonObject.optDouble("price"));
					productBean.setContent(jsonObject.optString("content"));
					productBean.setUnit(jsonObject.optString("unit"));
					productBean.setSalenum(jsonObject.optInt("salenum"));
					productBean.setLikes(jsonObject.optInt("likes"));
					productBean.setFavorites(jsonObject.optInt("favorites"));
					productBean.setCommNum(jsonObject.optInt("comm_num"));
					productBean.setPictureurl(jsonObject.optString("pic"));
					picturename="";
					// Main picture name is "comment" + id + "_" + timestamp + ".png"; for id 12
					// and timestamp T this gives "comment12_T.png".
					picturename+="comment";
					picturename+=productBean.getId();
					picturename+="_";
					picturename += currentTimeStr;
					picturename+=".png";
					productBean.setPicturepath(pathStr+picturename);
				
					productBean.setSortOrder(jsonObject.optInt("sort_order"));
					productBean.setCatId(jsonObject.optInt("cate_id"));
					productBean.setIsBigPic(jsonObject.optInt("is_big_pic"));
					productBean.setInfoId(jsonObject.optInt("info_id"));
					productBean.setOrderId(jsonObject.optInt("order_id"));
					// Unlike the opt* calls around it, getInt throws JSONException when "sum" or
					// "fre_type" is missing or not numeric, which aborts the whole list.
					productBean.setSum(jsonObject.getInt("sum"));
					productBean.setFreType(jsonObject.getInt("fre_type"));
					
					JSONObject commentsJsonObject=jsonObject.optJSONObject("comments");
					// "comments" is optional; without it the comment content and created fields
					// keep their defaults.
					if(commentsJsonObject!=null){
						productBean.setCommentContent(commentsJsonObject.optString("content"));
						productBean.setCommentCreated(commentsJsonObject.optInt("created"));
					}
					
					JSONArray picsArray=jsonObject.optJSONArray("pics");
					if(picsArray!=null&&picsArray.length()>0){
						for(k=0;k<picsArray.length();k++){
							ProductPicBean productPicBean=new ProductPicBean();
							// Full-size picture name is "comment" + id + "_pic1_" + current millis
							// + k + ".png"; for id 12, millis M and k = 0 this gives
							// "comment12_pic1_M0.png".
							picturename="";
							temp="comment";
							picturename+=temp;
							picturename+=productBean.getId();
							picturename+="_";
							temp="pic1";
							picturename+=temp;
							picturename+="_";
							picturename+=System.currentTimeMillis();
							picturename+=k;
							picturename+=".png";
							productPicBean.setProductid(productBean.getId());
							productPicBean.setPicUrl(picsArray.getJSONObject(k).optString("img_path"));
							productPicBean.setPicPath(pathStr+picturename);
							
							// The thumbnail follows the same pattern with "pic2", so the full-size
							// image and its thumbnail never share a file name.
							picturename="";
							temp="comment";
							picturename+=temp;
							picturename+=productBean.getId();
							picturename+="_";
							temp="pic2";
							picturename+=temp;
							picturename+="_";
							picturename+=System.currentTimeMillis();
							picturename+=k;
							picturename+=".png";

							productPicBean.setThumbPicUrl(picsArray.getJSONObject(k).optString("thumb_pic"));
							productPicBean.setThumbPicPath(pathStr+picturename);
							// Each picture bean is appended to the owning product's own picture
							// list in array order.
							productBean.getProductPicBeans().add(productPicBean);
						}
					}
					list.add(productBean);
				}
				rspMemberCommentListBean.setMemberCommentList(list);
			}
			
		}
		
		return rspMemberCommentListBean;
	}
}
