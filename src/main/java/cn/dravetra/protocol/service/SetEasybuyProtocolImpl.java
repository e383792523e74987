/*
 * Sends a request naming an entry by id for a user on a site and returns the server's ret code in
 * a RspSetEasybuyBean. dataProcess builds the JSON request, appends it in encoded form to the base
 * URL, fetches the reply through getDataByReqServer and reads only ret.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.protocol.requestBean.ReqSetEasybuyBean;
import cn.dravetra.protocol.responseBean.RspSetEasybuyBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SetEasybuyProtocolImpl extends ProtocolBase
{
    public static RspSetEasybuyBean dataProcess(ReqSetEasybuyBean ReqSetEasybuyBean, String url)
        throws IOException, JSONException
    {
        JSONObject reqJsonObject = new JSONObject();
        reqJsonObject.putOpt("keyvalue", ReqSetEasybuyBean.getKeyvalue());
        reqJsonObject.putOpt("site_id", ReqSetEasybuyBean.getSiteId());
        reqJsonObject.putOpt("user_id", ReqSetEasybuyBean.getUserId());
        reqJsonObject.putOpt("id", ReqSetEasybuyBean.getId());
        
        String dataStr = reqJsonObject.toString();
        String request_url =
            url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");
        
        String data = getDataByReqServer(request_url);
        // 解析返回的数据
        JSONObject rspJsonObject = new JSONObject(data);
        RspSetEasybuyBean rspSetEasybuyBean = new RspSetEasybuyBean();
        // ret is read with optInt, so a reply without it yields 0; every other reply field is
        // ignored.
        rspSetEasybuyBean.setRet(rspJsonObject.optInt("ret"));
        
        return rspSetEasybuyBean;
    }
}
