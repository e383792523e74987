/*
 * Fetches the product category list and the ids of deleted categories from the server. The
 * caller's ReqBodyProductCatBean becomes JSON whose text is Base64-encoded, URL-encoded and
 * appended to server_url, and ProtocolBase.getDataByReqServer returns the reply. The reply is
 * parsed into a RspBodyProductCatBean. Each category with a picture URL gets a local file path
 * under the app's shop index folder; nothing is downloaded here.
 */
package cn.dravetra.protocol.service;

import android.util.Log;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.ProductCatBean;
import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;
import cn.dravetra.protocol.requestBean.ReqBodyProductCatBean;
import cn.dravetra.protocol.responseBean.RspBodyProductCatBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类信息的协议处理类
 * 
 */
public class ProductCatProtocolImpl extends ProtocolBase {

	/**
	 * 获取商品分类信息处理
	 * 
	 * @param reqBodyBaseBean
	 * @throws JSONException
	 * @throws IOException
	 */
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,
			String server_url) throws IOException, JSONException {
		// Other ReqBodyBaseBean subtypes fail here with ClassCastException.
		ReqBodyProductCatBean reqBodyProductCatBean = (ReqBodyProductCatBean) reqBodyBaseBean;
		// 建立发送JSON对象
		JSONObject reqJsonObject = new JSONObject();
		// 授权Key
		reqJsonObject.putOpt("keyvalue", reqBodyProductCatBean.getKeyvalue());
		// 版本号
		reqJsonObject.putOpt("ver", reqBodyProductCatBean.getVer());
		// 站SiteId
		reqJsonObject.putOpt("site_id", reqBodyProductCatBean.getSiteId());

		String data = reqJsonObject.toString();
		// 请求数据base64编码后拼接到地址
		String request_url = server_url
				+ URLEncoder.encode(StringUtils.encodeBase64(data.getBytes()),
						"utf-8");
		// 打印请求地址
		Log.e("ShopClient", request_url);
		String rspData = ProtocolBase.getDataByReqServer(request_url);

		RspBodyProductCatBean rspBodyProductCatBean = new RspBodyProductCatBean();
		JSONObject rspJsonObject = new JSONObject(rspData);
		rspBodyProductCatBean.setVer(rspJsonObject.optInt("ver"));
		JSONArray productCatArray = rspJsonObject.optJSONArray("cats");
		JSONArray delsArray = rspJsonObject.optJSONArray("dels");

		String mFileName = Constants.SDCARD_PATH
				+ "/"
				+ Constants.context.getResources().getString(R.string.appName)
				+ Constants.context.getResources().getString(
						R.string.PATH_SHOP_INDEX);
		// The time is taken once before the loop, so every category in one reply shares the same
		// suffix: id 5 at 123456 ms gives category_5_123456.
		String nowTime = System.currentTimeMillis() + "";
		if (productCatArray != null && productCatArray.length() > 0) {
			for (int i = 0; i < productCatArray.length(); i++) {
				ProductCatBean productCatBean = new ProductCatBean();
				// id, parent_id, name, cat_pic and sort_order are read with getInt or getString,
				// so a category missing any of them throws JSONException and the whole reply is
				// lost.
				productCatBean.setId(productCatArray.getJSONObject(i).getInt(
						"id"));
				productCatBean.setParentId(productCatArray.getJSONObject(i)
						.getInt("parent_id"));
				productCatBean.setName(productCatArray.getJSONObject(i)
						.getString("name"));
				productCatBean.setPicUrl(productCatArray.getJSONObject(i)
						.getString("cat_pic"));
				String fileName = "category_" + productCatBean.getId() + "_"
						+ nowTime;
				// Categories with an empty picture URL get no path or name, leaving those fields
				// at their default.
				if ((productCatBean.getPicUrl() != null)
						&& (!productCatBean.getPicUrl().equals(""))) {
					productCatBean.setPicPath(mFileName + fileName);
					productCatBean.setPicName(fileName);
				}
				productCatBean.setSortOrder(productCatArray.getJSONObject(i)
						.getInt("sort_order"));
				rspBodyProductCatBean.getCatList().add(productCatBean);
			}
		}
		if (delsArray != null && delsArray.length() > 0) {
			Integer[] delIds = new Integer[delsArray.length()];
			for (int j = 0; j < delsArray.length(); j++) {
				// optInt yields 0 for a deletion entry without a numeric id.
				delIds[j] = delsArray.getJSONObject(j).optInt("id");
			}
			// delIds is set only when the reply lists deletions; with none, the bean keeps its own
			// default.
			rspBodyProductCatBean.setDelIds(delIds);
		}
		return rspBodyProductCatBean;
	}
}
