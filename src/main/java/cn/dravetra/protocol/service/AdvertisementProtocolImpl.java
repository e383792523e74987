/*
 * Fetches home-page advertisements and maps them into an RspBodyAdvertisementBean. The request
 * carries keyvalue, ver and site_id as JSON, which is Base64-encoded, URL-encoded as UTF-8 and
 * appended to url before getDataByReqServer is called. The reply is read in this order: its ver,
 * its tops and foots arrays of ad objects, and its publishedtop and publishedfoot arrays of ids.
 * Each ad gets a local image path built from app resources, its id and one shared timestamp.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.AdvBean;
import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;
import cn.dravetra.protocol.requestBean.ReqBodyAdvertisementBean;
import cn.dravetra.protocol.responseBean.RspBodyAdvertisementBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理获取首页广告的数据
 */
public class AdvertisementProtocolImpl extends ProtocolBase {

    /**
     * Takes the base request type but casts it to ReqBodyAdvertisementBean, so any other subtype
     * causes a ClassCastException.
     */
    public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean, String url) throws IOException,
            JSONException {
        ReqBodyAdvertisementBean advBeanReq = (ReqBodyAdvertisementBean) reqBodyBaseBean;

        JSONObject reqJSONObject = new JSONObject();
        reqJSONObject.putOpt("keyvalue", advBeanReq.getKeyValue());
        reqJSONObject.putOpt("ver", advBeanReq.getVerAdv());
        reqJSONObject.putOpt("site_id", advBeanReq.getSiteId());

        String json = reqJSONObject.toString();
        String reqJson = URLEncoder.encode(StringUtils.encodeBase64(json.getBytes()), "utf-8");

        String req = url + reqJson;

        String result = getDataByReqServer(req);
        System.out.println("广告数据:" + result);
        RspBodyAdvertisementBean advBeanRspBody = new RspBodyAdvertisementBean();
        JSONObject jsonRspType = new JSONObject(result);

        advBeanRspBody.setVerAdv(jsonRspType.optInt("ver"));

        JSONArray topArray = jsonRspType.optJSONArray("tops");
        JSONArray footArray = jsonRspType.optJSONArray("foots");

        // One timestamp is taken per call, so every image file name from this reply ends with the
        // same number.
        String currTime = System.currentTimeMillis() + "";
        // Constants.context must already be set, as its resources are read here.
        String path = Constants.SDCARD_PATH + "/" + Constants.context.getResources().getString(R.string.appName)
                + Constants.context.getResources().getString(R.string.PATH_SHOP_INDEX);

        // Reassigned in both branches for each ad before use, so a value never carries over from
        // one ad to the next.
        String imgPath = "";
        int[] topArrayId;

        if (topArray != null && topArray.length() > 0) {
            for (int i = 0; i < topArray.length(); i++) {
                AdvBean advBean = new AdvBean();
                // getJSONObject throws JSONException if an entry isn't an object; missing fields
                // become 0 or empty strings.
                advBean.setId(topArray.getJSONObject(i).optInt("id"));
                advBean.setImgUrl(topArray.getJSONObject(i).optString("img"));
                advBean.setDesc(topArray.getJSONObject(i).optString("desc"));
                advBean.setUrl(topArray.getJSONObject(i).optString("url"));
                advBean.setSort_id(topArray.getJSONObject(i).optInt("order"));
                // With id 7 and currTime 12345 the name is top_7_12345.png; with no img the image
                // path is the directory path alone.
                if (!(advBean.getImgUrl() == null || advBean.getImgUrl().equals(""))) {
                    imgPath = "top_" + advBean.getId() + "_" + currTime + ".png";
                } else {
                    imgPath = "";
                }
                advBean.setImgPath(path + imgPath);
                advBeanRspBody.getTops().add(advBean);
            }
        }

        if (footArray != null && footArray.length() > 0) {
            for (int i = 0; i < footArray.length(); i++) {
                // Foot ads read no desc field, unlike top ads.
                AdvBean advBean = new AdvBean();
                advBean.setId(footArray.getJSONObject(i).optInt("id"));
                advBean.setImgUrl(footArray.getJSONObject(i).optString("img"));
                advBean.setUrl(footArray.getJSONObject(i).optString("url"));
                advBean.setSort_id(footArray.getJSONObject(i).optInt("order"));
                if (!(advBean.getImgUrl() == null || advBean.getImgUrl().equals(""))) {
                    imgPath = "foot_" + advBean.getId() + "_" + currTime + ".png";
                } else {
                    imgPath = "";
                }
                advBean.setImgPath(path + imgPath);
                advBeanRspBody.getFoots().add(advBean);
            }
        }

        // Each published array yields only the id of each entry, or 0 if the id is absent.
        JSONArray publishedtopArray = jsonRspType.optJSONArray("publishedtop");
        JSONArray publishedfootArray = jsonRspType.optJSONArray("publishedfoot");
        // The id arrays are set only for non-empty lists; otherwise the bean keeps its starting
        // values.
        if (publishedtopArray != null && publishedtopArray.length() > 0) {
            // A new array is allocated for each list, so the top and foot id arrays never share
            // storage.
            topArrayId = new int[publishedtopArray.length()];
            for (int i = 0; i < publishedtopArray.length(); i++) {
                topArrayId[i] = publishedtopArray.getJSONObject(i).optInt("id");
            }
            advBeanRspBody.setPublishedtop(topArrayId);
        }
        if (publishedfootArray != null && publishedfootArray.length() > 0) {
            topArrayId = new int[publishedfootArray.length()];
            for (int i = 0; i < publishedfootArray.length(); i++) {
                topArrayId[i] = publishedfootArray.getJSONObject(i).optInt("id");
            }
            advBeanRspBody.setPublishedfoot(topArrayId);
        }

        return advBeanRspBody;
    }

}
