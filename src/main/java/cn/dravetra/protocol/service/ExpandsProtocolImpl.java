/*
 * Fetches a theme's products from the server and maps them into beans. The request fields are
 * packed into a JSON object, then Base64- and URL-encoded and appended to the URL before fetching.
 * Each element of the response's "products" array becomes a ProductBean, and its "pics" entries
 * become ProductPicBeans. Each bean also gets local file paths for its images.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductPicBean;
import cn.dravetra.protocol.requestBean.ReqBodyExpandBean;
import cn.dravetra.protocol.responseBean.RspBodyExpandDetilBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询主题下的商品
 *
 */
public class ExpandsProtocolImpl extends ProtocolBase{

	
	/**
	 * 数据处理
	 * @param reqBodyExpandBean
	 * @param url
	 * @return
	 * @throws IOException
	 * @throws JSONException
	 */
	public static RspBodyExpandDetilBean dataProcess(ReqBodyExpandBean reqBodyExpandBean, String url) throws IOException, JSONException {
		JSONObject reqJsonObject = new JSONObject();
		// putOpt skips a null value, so an unset request field is left out of the JSON rather than
		// sent as null.
		reqJsonObject.putOpt("keyvalue", reqBodyExpandBean.getKeyValue());
		reqJsonObject.putOpt("site_id", reqBodyExpandBean.getSiteId());
		reqJsonObject.putOpt("id", reqBodyExpandBean.getTagId());
		reqJsonObject.putOpt("sort_order", reqBodyExpandBean.getSortOrder());
		String dataStr = reqJsonObject.toString();
		// The Base64 text can contain '+', '/' and '=', so it is URL-encoded before being appended
		// to the URL.
		String rspData = getDataByReqServer(url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"));
		RspBodyExpandDetilBean rspBodyExpandDetilBean = new RspBodyExpandDetilBean();
		// A response that is not a JSON object throws JSONException, which propagates to the
		// caller.
		JSONObject rspJsonObject = new JSONObject(rspData);
		// A missing "products" key yields null, and an empty list is then returned.
		JSONArray productArray = rspJsonObject.optJSONArray("products");
		// The parts are joined with no separator between appName, PATH_SHOP_INDEX and the file
		// name, so any slashes must come from those strings.
		String pathStr = Constants.SDCARD_PATH + "/" + 
				Constants.context.getResources().getString(R.string.appName) + 
				Constants.context.getResources().getString(R.string.PATH_SHOP_INDEX);
		// One timestamp is shared by every main picture name in this call, e.g.
		// "expand_12_pic_<millis>.png" for product 12.
		String currentTimeStr = System.currentTimeMillis() + "";
		String picName = "";	
		if(productArray!=null && productArray.length()>0) {
			for(int i=0; i<productArray.length(); i++) {
				ProductBean productBean = new ProductBean();
				// A missing numeric field becomes 0 via optInt; a missing price becomes NaN via
				// optDouble.
				productBean.setId(productArray.getJSONObject(i).optInt("id"));
				productBean.setTitle(productArray.getJSONObject(i).optString("title"));
				productBean.setPromotionPrice(productArray.getJSONObject(i).optDouble("promotion_price"));
				productBean.setPrice(productArray.getJSONObject(i).optDouble("price"));
				productBean.setContent(productArray.getJSONObject(i).optString("content"));
				productBean.setUnit(productArray.getJSONObject(i).optString("unit"));
				productBean.setSalenum(productArray.getJSONObject(i).optInt("salenum"));
				productBean.setLikes(productArray.getJSONObject(i).optInt("likes"));
				productBean.setFavorites(productArray.getJSONObject(i).optInt("favorites"));
				productBean.setPictureurl(productArray.getJSONObject(i).optString("pic"));
				picName = "expand_" + productBean.getId() + "_pic_" + currentTimeStr + ".png";
				productBean.setPicturepath(pathStr + picName);
				productBean.setPicturename(picName);
				productBean.setSortOrder(productArray.getJSONObject(i).optInt("sort_order"));
				productBean.setCatId(productArray.getJSONObject(i).optInt("cate_id"));
				productBean.setIsBigPic(productArray.getJSONObject(i).optInt("is_big_pic"));
				productBean.setCommNum(productArray.getJSONObject(i).optInt("comm_num"));
				// Status is set to 1 for every product, whatever the response says.
				productBean.setStatus(1);
				productBean.setSum(productArray.getJSONObject(i).optInt("sum"));
				productBean.setFreType(productArray.getJSONObject(i).optInt("fre_type"));	
				JSONArray picArray = productArray.getJSONObject(i).optJSONArray("pics");
				if(picArray!=null && picArray.length()>0) {
					for(int k=0; k<picArray.length(); k++) {
						ProductPicBean productPicBean = new ProductPicBean();
						// For product 12 at k=0, the full image is "expand_12_0pic1_<millis>.png"
						// and the thumbnail is "..._0pic2_...". The pic1/pic2 tags keep the names
						// distinct even within the same millisecond.
						picName = "expand_" + productBean.getId() + "_" + k +  "pic1_" + System.currentTimeMillis() + ".png";
						productPicBean.setProductid(productBean.getId());
						productPicBean.setPicUrl(picArray.getJSONObject(k).optString("img_path"));
						productPicBean.setPicPath(pathStr + picName);
						picName = "expand_" + productBean.getId() + "_" + k +  "pic2_" + System.currentTimeMillis() + ".png";
						productPicBean.setThumbPicUrl(picArray.getJSONObject(k).optString("thumb_pic"));
						productPicBean.setThumbPicPath(pathStr + picName);
						productBean.getProductPicBeans().add(productPicBean);
					}
				}
				rspBodyExpandDetilBean.getInfoList().add(productBean);
			}
		} 
		return rspBodyExpandDetilBean;
	}
}
