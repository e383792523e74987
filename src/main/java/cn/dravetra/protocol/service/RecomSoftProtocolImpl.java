/*
 * Requests the recommended-software list from a server and turns the JSON reply into a
 * RspRecomSoftBean. The single static dataProcess builds a JSON request from the request bean and
 * appends it, encoded, to the given base URL. It fetches the reply through the inherited
 * getDataByReqServer, then maps the appcenters array, the optional ad object and the dels id list
 * onto the response bean. For images it only builds target file paths. It reads the shared
 * Constants.context, so that must be set before any call.
 */
package cn.dravetra.protocol.service;

import android.util.Log;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.RecomSoftBean;
import cn.dravetra.dataaccess.bean.RecomSoftTopAdBean;
import cn.dravetra.protocol.requestBean.ReqRecomSoftBean;
import cn.dravetra.protocol.responseBean.RspRecomSoftBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecomSoftProtocolImpl extends ProtocolBase
{
    public static RspRecomSoftBean dataProcess(ReqRecomSoftBean reqRecomSoftBean, String url) throws IOException,
        JSONException
    {
        // 组装要发送的数据
        JSONObject reqJsonObject = new JSONObject();
        // putOpt skips a null value, so any unset request field is left out of the JSON rather
        // than sent as null.
        reqJsonObject.putOpt("keyvalue", reqRecomSoftBean.getKeyvalue());
        reqJsonObject.putOpt("site_id", reqRecomSoftBean.getSit_id());
        reqJsonObject.putOpt("platform", reqRecomSoftBean.getPlatform());
        reqJsonObject.putOpt("app_ver", reqRecomSoftBean.getApp_ver());
        reqJsonObject.putOpt("ad_ver", reqRecomSoftBean.getAd_ver());
        reqJsonObject.putOpt("sort_order", reqRecomSoftBean.getOrder());
        
        String dataStr = reqJsonObject.toString();
        // The JSON text is turned into bytes in the platform default charset, passed to
        // StringUtils.encodeBase64, and the result is URL-encoded as UTF-8 so it can be appended
        // straight onto url.
        String request_url =
            url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");
        Log.d("Protocol", "request_url:" + request_url);
        
        String data = getDataByReqServer(request_url);
        
        // Icon and ad paths append a filename directly onto this root with no separator in
        // between, so any separator must come from the PATH_RECOM_SOFT string; Constants.context
        // must be non-null here or this line throws.
        String rootpathStr = Constants.SDCARD_PATH + "/"
            + Constants.context.getResources().getString(R.string.appName)
            + Constants.context.getResources().getString(R.string.PATH_RECOM_SOFT);
        // One timestamp per call is shared by every filename, so names within one response differ
        // only by id: id 7 with timestamp T gives wanted_7_pic_T.png, and two entries with the
        // same id map to the same path.
        String time = System.currentTimeMillis() + "";
        // 解析返回的数据
        JSONObject rspJsonObject = new JSONObject(data);
        RspRecomSoftBean rspRecomSoftBean = new RspRecomSoftBean();
        // optInt yields 0 when a version is missing or not numeric.
        rspRecomSoftBean.setAppVer(rspJsonObject.optInt("app_ver"));
        rspRecomSoftBean.setAdVer(rspJsonObject.optInt("ad_ver"));
        JSONArray appcentersArray = rspJsonObject.optJSONArray("appcenters");
        JSONObject adObj = rspJsonObject.optJSONObject("ad");
        JSONArray delArray = rspJsonObject.optJSONArray("dels");
        if (appcentersArray != null && appcentersArray.length() > 0)
        {
            for (int i = 0; i < appcentersArray.length(); i++)
            {
                RecomSoftBean recomSoftBean = new RecomSoftBean();
                recomSoftBean.setId(appcentersArray.getJSONObject(i).optInt("id"));
                recomSoftBean.setAppName(appcentersArray.getJSONObject(i).optString("app_name"));
                recomSoftBean.setUrl(appcentersArray.getJSONObject(i).optString("url"));
                recomSoftBean.setAppIconUrl(appcentersArray.getJSONObject(i).optString("app_icon"));
                String filename =
                    "wanted_" + recomSoftBean.getId() + "_" + "pic" + "_" + time + ".png";
                recomSoftBean.setAppIconPath(rootpathStr + filename);
                recomSoftBean.setDesc(appcentersArray.getJSONObject(i).optString("desc"));
                recomSoftBean.setSortOrder(appcentersArray.getJSONObject(i).optInt("sort_order"));
                rspRecomSoftBean.getRecomSoftBeans().add(recomSoftBean);
            }
        }
        
        // At most one ad object is read, yet it is stored in a list on the response bean.
        if (adObj != null)
        {
            RecomSoftTopAdBean recomSoftTopAdBean = new RecomSoftTopAdBean();
            recomSoftTopAdBean.setUrl(adObj.optString("url"));
            recomSoftTopAdBean.setImgUrl(adObj.optString("img"));
            String filename = "recom_ad_pic_" + time + ".png";
            recomSoftTopAdBean.setImgPath(rootpathStr + filename);
            rspRecomSoftBean.getRecomSoftTopAdBeans().add(recomSoftTopAdBean);
        }
        
        int[] dels;
        // When dels is missing or empty, setDels is never called, so the bean keeps whatever
        // default it had. Each element must be a JSON object: a bare number makes getJSONObject
        // throw, and an object without id gives 0.
        if (delArray != null && delArray.length() > 0)
        {
            dels = new int[delArray.length()];
            for (int i = 0; i < delArray.length(); i++)
            {
                dels[i] = delArray.getJSONObject(i).optInt("id");
            }
            rspRecomSoftBean.setDels(dels);
        }
        
        return rspRecomSoftBean;
    }
}
