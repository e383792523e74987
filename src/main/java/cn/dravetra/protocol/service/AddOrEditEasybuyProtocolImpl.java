/*
 * Sends a request that creates or edits an easybuy entry and returns only the server's ret code.
 * The request fields are gathered with putOpt, which drops null values, then Base64-encoded,
 * URL-encoded as UTF-8 and appended to url for getDataByReqServer. Three keys are conditional, so
 * the server sees them only for particular payway, default and edit-type values.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.protocol.requestBean.ReqAddOrEditEasybuyBean;
import cn.dravetra.protocol.responseBean.RspAddOrEditEasybuyBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建或者修改易购实现
 */
public class AddOrEditEasybuyProtocolImpl extends ProtocolBase {

    /**
     * 创建或者修改易购实现
     * @param req 请求参数
     * @param url 请求url
     * @return 请求结果
     * @throws IOException IOException
     * @throws JSONException JSONException
     */
    public static RspAddOrEditEasybuyBean dataProcess(ReqAddOrEditEasybuyBean req, String url)
            throws IOException, JSONException {
        JSONObject json = new JSONObject();

        json.putOpt("keyvalue", req.getKeyvalue());
        json.putOpt("site_id", req.getSiteId());
        json.putOpt("user_id", req.getUserId());
        json.putOpt("edittype", req.getEditType());
        json.putOpt("easyname", req.getEasyname());
        json.putOpt("consignee", req.getConsignee());
        json.putOpt("mobile", req.getMobile());
        json.putOpt("province", req.getProvince());
        json.putOpt("city", req.getCity());
        json.putOpt("area", req.getArea());
        json.putOpt("address", req.getAddress());
        json.putOpt("zip_code", req.getZipCode());
        json.putOpt("payway", req.getPayway());
        // payment is sent only when payway is 1; for payway 2, for example, the key is absent.
        if (req.getPayway() == 1) {
            json.putOpt("payment", req.getPayment());
        }

        json.putOpt("post_id", req.getPostId());
        json.putOpt("send_time", req.getSendTime());
        json.putOpt("issure", req.getIssure());

        json.putOpt("invoice_type", req.getInvoiceType());
        json.putOpt("invoice_title_type", req.getInvoiceTitleType());
        json.putOpt("invoice_title_cont", req.getInvoiceTitleCont());

        // is_default is sent only as 1; any other value leaves the key out rather than sending 0.
        if (req.getIsDefault() == 1) {
            json.putOpt("is_default", req.getIsDefault());
        }

        // Only edit type 2 adds easy_id; other edit types send no id.
        if (req.getEditType() == 2) {
            json.putOpt("easy_id", req.getEasyId());
        }

        String param = json.toString();
        String strJson = url + URLEncoder.encode(StringUtils.encodeBase64(param.getBytes()), "utf-8");
        //向后台请求数据
        String result = getDataByReqServer(strJson);

        //返回的bean
        RspAddOrEditEasybuyBean easybuy = new RspAddOrEditEasybuyBean();
        JSONObject jsonType = new JSONObject(result);
        // A missing ret reads as 0 through optInt.
        easybuy.setRet(jsonType.optInt("ret"));
        return easybuy;
    }

}
