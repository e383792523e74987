/*
 * Submits an order to the server and returns the server's reply. The order request is turned into
 * a JSON object, Base64-encoded, URL-encoded and appended to the given URL. The resulting address
 * is fetched through the inherited getDataByReqServer helper, and the JSON reply is read into an
 * RspBodyAddOrderBean.
 */
package cn.dravetra.protocol.service;

import android.util.Log;

import cn.dravetra.common.StringUtils;
import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;
import cn.dravetra.protocol.requestBean.ReqBodyAddOrderBean;
import cn.dravetra.protocol.responseBean.RspBodyAddOrderBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单到服务器
 */
public class AddOrderProtocolImpl extends ProtocolBase {

    public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean, String url) throws IOException,
            JSONException {
        // The caller must pass a ReqBodyAddOrderBean; any other subclass fails here with a
        // ClassCastException.
        ReqBodyAddOrderBean addOrderBeanReq = (ReqBodyAddOrderBean) reqBodyBaseBean;

        JSONObject reqJSONObject = new JSONObject();
        // putOpt skips a key whose value is null, so unset object fields are left out of the
        // request rather than sent as null.
        reqJSONObject.putOpt("keyvalue", addOrderBeanReq.getKeyvalue());
        reqJSONObject.putOpt("site_id", addOrderBeanReq.getSiteId());
        reqJSONObject.putOpt("user_id", addOrderBeanReq.getUserId());

        reqJSONObject.putOpt("type", addOrderBeanReq.getType());

        // Only type 2 carries the delivery, payment and invoice fields; any other type sends just
        // the common fields above and below.
        if (addOrderBeanReq.getType() == 2) {
            reqJSONObject.putOpt("name", addOrderBeanReq.getName());
            reqJSONObject.putOpt("mobile", addOrderBeanReq.getMobile());
            reqJSONObject.putOpt("address", addOrderBeanReq.getAddress());
            reqJSONObject.putOpt("province", addOrderBeanReq.getProvince());
            reqJSONObject.putOpt("city", addOrderBeanReq.getCity());
            reqJSONObject.putOpt("area", addOrderBeanReq.getArea());
            reqJSONObject.putOpt("zip_code", addOrderBeanReq.getZipCode());
            reqJSONObject.putOpt("payway", addOrderBeanReq.getPayway());
            reqJSONObject.putOpt("payment", addOrderBeanReq.getPayment());
            reqJSONObject.putOpt("post_id", addOrderBeanReq.getPostId());
            reqJSONObject.putOpt("send_time", addOrderBeanReq.getSendTime());
            reqJSONObject.putOpt("issure", addOrderBeanReq.getIsSure());

            reqJSONObject.putOpt("invoice_type", addOrderBeanReq.getInvoiceType());
            reqJSONObject.putOpt("invoice_title_type", addOrderBeanReq.getInvoiceTitleType());
            reqJSONObject.putOpt("invoice_title_cont", addOrderBeanReq.getInvoiceTitleContent());
        }

        reqJSONObject.putOpt("remark", addOrderBeanReq.getRemark());
        reqJSONObject.putOpt("send_id", addOrderBeanReq.getSendId());
        reqJSONObject.putOpt("p_id", addOrderBeanReq.getpId());
        reqJSONObject.putOpt("productinfos", addOrderBeanReq.getProductInfos());

        String json = reqJSONObject.toString();
        // Base64 output can contain '+', '/' and '=', which URL encoding escapes so the payload
        // reaches the server unchanged inside the URL.
        String reqJson = URLEncoder.encode(StringUtils.encodeBase64(json.getBytes()), "utf-8");

        // The payload is appended with no separator, so url must already end where the parameter
        // value belongs.
        String req = url + reqJson;

        Log.e("shopclient", url);

        String result = getDataByReqServer(req);

        RspBodyAddOrderBean addOrderBeanRsp = new RspBodyAddOrderBean();

        // A reply that is not a JSON object throws JSONException; missing keys become 0 or an
        // empty string through optInt and optString.
        JSONObject jsonRspType = new JSONObject(result);
        addOrderBeanRsp.setRet(jsonRspType.optInt("ret"));
        addOrderBeanRsp.setBillno(jsonRspType.optString("billno"));
        addOrderBeanRsp.setPrice(jsonRspType.optString("price"));
        addOrderBeanRsp.setNotEnoughs(jsonRspType.optString("not_enoughs"));
        addOrderBeanRsp.setDelIds(jsonRspType.optString("dels"));

        return addOrderBeanRsp;
    }

}
