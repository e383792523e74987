/*
 * Sends the about-us request and maps the reply into an RspBodyAboutUS. The request fields go into
 * a JSON object, which is Base64-encoded, URL-encoded as UTF-8 and appended to url before
 * getDataByReqServer from ProtocolBase is called. Reply fields are copied with optInt and
 * optString, so missing ones become 0 or empty strings. A local logo path is built from app
 * resources and the current time.
 */
package cn.dravetra.protocol.service;

import android.util.Log;

import cn.dravetra.common.StringUtils;
import cn.dravetra.protocol.requestBean.ReqBodyAboutUS;
import cn.dravetra.protocol.responseBean.RspBodyAboutUS;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多说明
 */
public class AboutProtocolImpl extends ProtocolBase {
    /**
     * 处理解析请求
     * @param reqInfo 请求参数
     * @param url 请求url
     * @return 请求结果
     * @throws IOException IOException
     * @throws JSONException JSONException
     */
    public static RspBodyAboutUS dataProcess(ReqBodyAboutUS reqInfo, String url)
            throws IOException, JSONException {
        JSONObject jsonReq = new JSONObject();

        jsonReq.put("keyvalue", reqInfo.getKeyvalue());
        jsonReq.put("ver", reqInfo.getVar());
        jsonReq.put("site_id", reqInfo.getSite_id());

        String reqString = jsonReq.toString();
        // The encoded payload is appended with no separator, so url must already end where the
        // parameter value begins; getBytes uses the platform default charset.
        String strJson = url + URLEncoder.encode(StringUtils.encodeBase64(reqString.getBytes()), "utf-8");
        
        Log.d("picture","request_url:"+strJson);

        // 向后台请求数据
        String result = getDataByReqServer(strJson);
        // Constants.context is dereferenced here, so it must be set before this method runs.
        String path = Constants.SDCARD_PATH + "/" + Constants.context.getResources().getString(R.string.appName)
                + Constants.context.getResources().getString(R.string.PATH_MORE);
        String currTime = System.currentTimeMillis() + "";
        // 返回的bean
        RspBodyAboutUS aboutUS = new RspBodyAboutUS();
        JSONObject jsonObject = new JSONObject(result);
        // 数据版本号
        aboutUS.setVer(jsonObject.optInt("ver"));
        // With currTime 12345 the file name is more_logo_12345.png, joined to path directly; the
        // path is set even when the reply has no logo.
        String logopath = path + "more_logo_" + currTime + ".png";
        aboutUS.setLogoUrl(jsonObject.optString("logo"));
        aboutUS.setLogoPath(logopath);
        aboutUS.setTelephone(jsonObject.optString("telephone"));
        aboutUS.setMobile(jsonObject.optString("mobile_phone"));
        aboutUS.setFax(jsonObject.optString("fax"));
        aboutUS.setEmail(jsonObject.optString("email"));
        aboutUS.setDesc(jsonObject.optString("description"));

        return aboutUS;
    }

}
