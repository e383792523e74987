/*
 * Fetches the user's coupons from the server and maps them into CouponsBean objects. dataProcess
 * builds a JSON request, appends it in encoded form to url, and passes that to the inherited
 * getDataByReqServer. It then reads the reply's privileges array. When the request's filter flag
 * is set, only entries with status 0 are kept; otherwise every entry is mapped.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.CouponsBean;
import cn.dravetra.protocol.requestBean.ReqBodyCouponsListBean;
import cn.dravetra.protocol.responseBean.RspBodyCouponsListBean;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠列表
 */
public class CouponsListProtocolImpl extends ProtocolBase {

	/**
	 * 数据处理
	 * @param request
	 * @param url
	 * @return
	 * @throws IOException
	 * @throws JSONException
	 */
	public static RspBodyCouponsListBean dataProcess(ReqBodyCouponsListBean request, String url) throws IOException, JSONException {
		JSONObject reqJsonObject = new JSONObject();
		// putOpt skips a key whose value is null, so request fields left null are simply absent
		// from the payload.
		reqJsonObject.putOpt("keyvalue", request.getKeyvalue());
		reqJsonObject.putOpt("site_id", request.getSiteId());
		reqJsonObject.putOpt("user_id", request.getUserId());
		reqJsonObject.putOpt("status", request.getStatus());
		reqJsonObject.putOpt("updatetime", request.getUpdatetime());
		String dataStr = reqJsonObject.toString();
		// The JSON text becomes bytes in the platform default charset and goes through
		// StringUtils.encodeBase64. It is then URL-encoded as UTF-8, so any '+', '/' or '=' turns
		// into %2B, %2F or %3D before it is appended to url.
		String rspData = getDataByReqServer(url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"));
		RspBodyCouponsListBean response = null;
		// A null or empty reply returns null. Any other reply gets a bean, even when the bean has
		// no coupons.
		if(rspData!=null && !rspData.equals("")) {
			response = new RspBodyCouponsListBean();
			JSONObject rspJsonObject = new JSONObject(rspData);
			JSONArray array = rspJsonObject.optJSONArray("privileges");
			// couponsList is assigned only for a non-empty array, so an absent or empty array
			// leaves it at the bean's default.
			if(array != null && array.length() > 0) {
				ArrayList<CouponsBean> list = new ArrayList<CouponsBean>();
				if(request.isFilter()){
					// 只保留状态为 0 的优惠
					for(int i=0; i<array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						CouponsBean c = new CouponsBean();
						c.setStatus(json.optInt("status"));
						// optInt reads a missing or non-numeric status as 0, so such entries also
						// pass this filter. For statuses 0, 1, 0, the list gets two coupons.
						if(c.getStatus()==0){
							c.setId(json.optInt("id"));
							c.setNumber(json.optString("billno"));
							c.setName(json.optString("name"));
							c.setTip(json.optString("tip"));
							c.setPrice(json.optString("price"));
							c.setStarttime(json.optInt("starttime"));
							c.setEndtime(json.optInt("endtime"));
							c.setImgUrl(json.optString("img"));
							// Appends the current time in milliseconds to whatever getImgPath
							// returns on a freshly created bean.
							c.setImgPath(c.getImgPath() + System.currentTimeMillis());
							c.setDesc(json.optString("desc"));
							c.setUpdatetime(json.optInt("updatetime"));
							c.setUnitName(json.optString("unit_name"));
							c.setUrl(json.optString("url"));
							c.setUsePrice(json.optString("use_price"));
							list.add(c);
						}
					}
				} else {
					for(int i=0; i<array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						CouponsBean c = new CouponsBean();
						c.setStatus(json.optInt("status"));
						c.setId(json.optInt("id"));
						c.setNumber(json.optString("billno"));
						c.setName(json.optString("name"));
						c.setTip(json.optString("tip"));
						c.setPrice(json.optString("price"));
						c.setStarttime(json.optInt("starttime"));
						c.setEndtime(json.optInt("endtime"));
						c.setImgUrl(json.optString("img"));
						c.setImgPath(c.getImgPath() + System.currentTimeMillis());
						c.setDesc(json.optString("desc"));
						c.setUpdatetime(json.optInt("updatetime"));
						c.setUnitName(json.optString("unit_name"));
						c.setUrl(json.optString("url"));
						c.setUsePrice(json.optString("use_price"));
						list.add(c);
					}
				}
				response.couponsList = list;
			}
			
		}
		return response;
	}

}
