/*
 * Fetches search keyword suggestions from a server and collects them into a
 * ShopSearchKeyWordRspBodyBean. dataProcess builds a JSON request from keyvalue and site_id,
 * appends it in encoded form to the base URL, reads the reply through the inherited
 * getDataByReqServer and copies each keywords entry into a KeyWordBean.
 */
package cn.dravetra.protocol.service;

import android.util.Log;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.KeyWordBean;
import cn.dravetra.protocol.requestBean.ShopSearchKeyWordReqBean;
import cn.dravetra.protocol.responseBean.ShopSearchKeyWordRspBodyBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchKeyWordProtocolImpl extends ProtocolBase
{
    public ShopSearchKeyWordRspBodyBean dataProcess(
        ShopSearchKeyWordReqBean shopSearchKeyWordReqBean, String url) throws IOException,
        JSONException
    {
        ShopSearchKeyWordRspBodyBean shopSearchKeyWordRspBodyBean =
            new ShopSearchKeyWordRspBodyBean();
        // 组装要发送的数据
        JSONObject reqJsonObject = new JSONObject();
        reqJsonObject.putOpt("keyvalue", shopSearchKeyWordReqBean.getKeyvalue());
        reqJsonObject.putOpt("site_id", shopSearchKeyWordReqBean.getSit_id());
        String dataStr1 = reqJsonObject.toString();
        
        String request_url1 =
            url + URLEncoder.encode(StringUtils.encodeBase64(dataStr1.getBytes()), "utf-8");
        
        Log.d("Protocol", "request_url:" + request_url1);
        String data = getDataByReqServer(request_url1);
        // 解析返回的数据
        JSONObject rspJsonObject = new JSONObject(data);
        JSONArray infoArray = rspJsonObject.optJSONArray("keywords");
        // A missing or empty keywords array returns the freshly created bean with nothing added,
        // not null.
        if (null == infoArray || infoArray.length() <= 0)
        {
            return shopSearchKeyWordRspBodyBean;
        }
        for (int i = 0; i < infoArray.length(); i++)
        {
            KeyWordBean keyWordBean = new KeyWordBean();
            // getString is strict: an element without a keyword field throws JSONException and the
            // whole call fails instead of skipping that entry.
            keyWordBean.setKeyword(infoArray.getJSONObject(i).getString("keyword"));
            shopSearchKeyWordRspBodyBean.getKeyWordBeans().add(keyWordBean);
        }
        return shopSearchKeyWordRspBodyBean;
    }
}
