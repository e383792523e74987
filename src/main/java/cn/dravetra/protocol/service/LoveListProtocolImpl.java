/*
 * Fetches a user's list of liked products from a server and turns the JSON reply into product
 * beans. The request fields are put into a JSON object, Base64-encoded, URL-encoded and appended
 * to the given servlet string, then sent through the inherited getDataByReqServer. Each entry of
 * the reply's "Likes" array becomes a ProductBean with its pictures, and each picture is given a
 * local file path under the SD card folder built from the app's string resources.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductPicBean;
import cn.dravetra.protocol.requestBean.ReqLoveListBean;
import cn.dravetra.protocol.responseBean.RspLoveListBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoveListProtocolImpl extends ProtocolBase {

	/**
	 * Returns null when the server reply is null or empty. Otherwise it returns a bean whose list
	 * is left unset when "Likes" is missing or empty. A malformed reply makes JSONException
	 * propagate.
	 */
	public static RspLoveListBean dataProcess(ReqLoveListBean reqLoveListBean, String servletName)
			throws IOException, JSONException {
		JSONObject reqJson = new JSONObject();
		reqJson.putOpt("keyvalue", reqLoveListBean.getKeyvalue());
		reqJson.putOpt("site_id", reqLoveListBean.getSiteId());
		reqJson.putOpt("user_id", reqLoveListBean.getUserId());
		reqJson.putOpt("created", reqLoveListBean.getCreated());

		String reqString = reqJson.toString();
		String jsons = StringUtils.encodeBase64(reqString.getBytes());
		// The encoded payload is appended directly, so servletName must already carry whatever
		// separator comes before the value.
		String request_url = servletName
				+ URLEncoder.encode(jsons, "utf-8");

		String data = getDataByReqServer(request_url);
		if (data == null || data.equals("")) {
			return null;
		}
		RspLoveListBean loveListBean = new RspLoveListBean();
		JSONObject resJson = new JSONObject(data);
		JSONArray loveArray = resJson.optJSONArray("Likes");

		String headPicPath = Constants.SDCARD_PATH
				+ "/"
				+ Constants.context.getString(R.string.appName)
				+ Constants.context.getString(R.string.PATH_SHOP_INDEX);
		String prefix = "love_";
		// Taken once per call, so every main picture name in one call shares this timestamp and
		// differs only by product id; for example, product 7 gives "love_7_<time>.png".
		String curTime = System.currentTimeMillis() + "";

		if (loveArray != null && loveArray.length() > 0) {
			List<ProductBean> list = new ArrayList<ProductBean>();
			int size = loveArray.length();
			for (int i = 0; i < size; i++) {
				ProductBean productBean = new ProductBean();
				productBean.setLoveCreated(loveArray.getJSONObject(i).optInt("created"));
				productBean.setId(loveArray.getJSONObject(i).optInt("product_id"));
				productBean.setTitle(loveArray.getJSONObject(i).optString("title"));
				productBean.setPromotionPrice(loveArray.getJSONObject(i)
						.optDouble("promotion_price"));
				productBean.setPrice(loveArray.getJSONObject(i).optDouble("price"));
				productBean.setContent(loveArray.getJSONObject(i).optString("content"));
				productBean.setUnit(loveArray.getJSONObject(i).optString("unit"));
				productBean.setSalenum(loveArray.getJSONObject(i).optInt("salenum"));
				productBean.setLikes(loveArray.getJSONObject(i).optInt("likes"));
				productBean.setFavorites(loveArray.getJSONObject(i).optInt("favorites"));
				productBean.setCommNum(loveArray.getJSONObject(i).optInt("comm_num"));
				productBean.setPictureurl(loveArray.getJSONObject(i).optString("pic"));
				String picName = prefix
						+ productBean.getId() + "_" + curTime + ".png";
				productBean.setPicturepath(headPicPath + picName);

				productBean.setSortOrder(loveArray.getJSONObject(i).optInt("sort_order"));
				productBean.setCatId(loveArray.getJSONObject(i).optInt("cate_id"));
				productBean.setIsBigPic(loveArray.getJSONObject(i).optInt("is_big_pic"));
				productBean.setStatus(loveArray.getJSONObject(i).optInt("status"));
				// Unlike the opt reads above, getInt throws JSONException when "sum" or "fre_type"
				// is absent or not numeric, which aborts parsing of the whole reply.
				productBean.setSum(loveArray.getJSONObject(i).getInt("sum"));
				productBean.setFreType(loveArray.getJSONObject(i).getInt("fre_type"));

				JSONArray picArray = loveArray.getJSONObject(i).optJSONArray("pics");
				if (picArray == null || picArray.length() <= 0) {

				} else {
					int len = picArray.length();
					for (int j = 0; j < len; j++) {
						ProductPicBean ppb = new ProductPicBean();
						// Names here get a fresh timestamp and no ".png" suffix. "pic1" marks the
						// full image and "pic2" the thumbnail, and index j keeps one product's
						// names apart, for example "love_7_pic1_0_<time>".
						picName = prefix
								+ productBean.getId()
								+ "_"
								+ "pic1" + "_" + j
								+ "_" + System.currentTimeMillis();
						ppb.setProductid(productBean.getId());
						ppb.setPicUrl(picArray.getJSONObject(j).optString("img_path"));
						ppb.setPicPath(headPicPath + picName);
						picName = prefix
								+ productBean.getId()
								+ "_"
								+ "pic2" + "_" + j
								+ "_" + System.currentTimeMillis();
						ppb.setThumbPicUrl(picArray.getJSONObject(j).optString("thumb_pic"));
						ppb.setThumbPicPath(headPicPath + picName);
						// Adds to the list returned by getProductPicBeans, so that list must be
						// non-null on a newly created ProductBean.
						productBean.getProductPicBeans().add(ppb);
					}
				}

				list.add(productBean);
			}
			loveListBean.setLoveList(list);
		}
		return loveListBean;
	}

}
