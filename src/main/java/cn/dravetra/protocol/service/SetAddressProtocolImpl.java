/*
 * Sends a request naming an address by id for a user on a site and returns the server's ret code
 * in a RspSetAddressBean. dataProcess builds the JSON request, appends it in encoded form to the
 * base URL, fetches the reply through getDataByReqServer and reads only ret.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.protocol.requestBean.ReqSetAddressBean;
import cn.dravetra.protocol.responseBean.RspSetAddressBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAddressProtocolImpl extends ProtocolBase
{
    public static RspSetAddressBean dataProcess(ReqSetAddressBean reqSetAddressBean, String url)
        throws IOException, JSONException
    {
        JSONObject reqJsonObject = new JSONObject();
        reqJsonObject.putOpt("keyvalue", reqSetAddressBean.getKeyvalue());
        reqJsonObject.putOpt("site_id", reqSetAddressBean.getSiteId());
        reqJsonObject.putOpt("user_id", reqSetAddressBean.getUserId());
        reqJsonObject.putOpt("id", reqSetAddressBean.getId());
        
        String dataStr = reqJsonObject.toString();
        String request_url =
            url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");
        
        String data = getDataByReqServer(request_url);
        // 解析返回的数据
        JSONObject rspJsonObject = new JSONObject(data);
        RspSetAddressBean rspSetAddressBean = new RspSetAddressBean();
        // ret is read with optInt, so a reply without it yields 0; every other reply field is
        // ignored.
        rspSetAddressBean.setRet(rspJsonObject.optInt("ret"));
        return rspSetAddressBean;
    }
}
