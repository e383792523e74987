/*
 * Fetches the user's pre-order entries, plus the ids of entries deleted on the server. ver and
 * updatetime are sent along with the usual keys. The reply's ver, infos array and dels array all
 * go into one RspEasyListBean, which the method returns. A null or empty reply returns null
 * instead.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.EasyBuyBean;
import cn.dravetra.protocol.requestBean.ReqEasyListBean;
import cn.dravetra.protocol.responseBean.RspEasyListBean;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  获取预购列表
 */
public class EasyListProtocolImpl extends ProtocolBase {

	/**
	 * 数据处理
	 * @param request
	 * @param url
	 * @return
	 * @throws IOException
	 * @throws JSONException
	 */
	public static RspEasyListBean dataProcess(ReqEasyListBean request, String url) throws IOException, JSONException {
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue", request.getKeyvalue());
		reqJsonObject.putOpt("site_id", request.getSiteId());
		reqJsonObject.putOpt("user_id", request.getUserId());
		// ver and updatetime go out only when non-null, because putOpt drops null values.
		reqJsonObject.putOpt("ver", request.getVer());
		reqJsonObject.putOpt("updatetime", request.getUpdatetime());
		String dataStr = reqJsonObject.toString();
		String rspData = getDataByReqServer(url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"));
		RspEasyListBean response = null;
		if(rspData!=null && !rspData.equals("")) {
			JSONObject rspJsonObject = new JSONObject(rspData);
			response = new RspEasyListBean();
			// ver is set on every non-empty reply and is 0 when the reply lacks it.
			response.setVer(rspJsonObject.optInt("ver"));
			JSONArray array = rspJsonObject.optJSONArray("infos");
			// setList is called only for a non-empty infos array; otherwise the bean keeps its
			// default list.
			if(array != null && array.length() > 0) {
				ArrayList<EasyBuyBean> list = new ArrayList<EasyBuyBean>();
				for(int i=0; i<array.length(); i++) {
					JSONObject json = array.optJSONObject(i);
					EasyBuyBean buy = new EasyBuyBean();
					buy.setId(json.optInt("id"));
					buy.setEasyname(json.optString("easyname"));
					buy.setConsignee(json.optString("consignee"));
					buy.setMobile(json.optString("mobile"));
					buy.setAddress(json.optString("address"));
					buy.setProvince(json.optString("province"));
					buy.setCity(json.optString("city"));
					buy.setArea(json.optString("area"));
					buy.setZipCode(json.optString("zip_code"));
					// Numeric fields use optInt and fall back to 0, and text fields use optString
					// and fall back to an empty string when a key is missing.
					buy.setPayway(json.optInt("payway"));
					buy.setPayment(json.optString("payment"));
					buy.setPostId(json.optInt("post_id"));
					buy.setSendTime(json.optInt("send_time"));
					buy.setIssure(json.optInt("issure"));
					buy.setInvoiceType(json.optInt("invoice_type"));
					buy.setInvoiceTitleType(json.optInt("invoice_title_type"));
					buy.setInvoiceTitleCont(json.optString("invoice_title_cont"));
					buy.setUpdatetime(json.optInt("updatetime"));
					buy.setIsDefault(json.optInt("is_default"));
					list.add(buy);
				}
				response.setList(list);
			}
			// 已删除条目的 id
			array = rspJsonObject.optJSONArray("dels");
			if(array != null && array.length() > 0) {
				// ids has one slot per dels element, in the same order. An element without an id
				// stores 0, so dels [{id:4},{}] gives {4, 0}.
				int[] ids = new int[array.length()];
				for(int i=0; i<ids.length; i++) {
					ids[i] = array.optJSONObject(i).optInt("id");
				}
				response.setIds(ids);
			}
		}
		return response;
	}

}
