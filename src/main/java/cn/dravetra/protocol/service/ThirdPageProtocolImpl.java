/*
 * Fetches the home-page offers from the server and turns the reply into a ThirdPageRspBean. The
 * request bean's fields go into a JSON object, which is Base64-encoded, URL-encoded and appended
 * to the given URL; getDataByReqServer, inherited from ProtocolBase, then fetches the reply text.
 * Each "special_offers" entry becomes a ThridPageBean holding a banner and three image URLs, each
 * paired with a local file path under the shop-index directory. The ids in "dels" become an int
 * array. One timestamp is taken per call, so all entries of one reply share it while paths differ
 * from earlier calls.
 */
package cn.dravetra.protocol.service;

import android.util.Log;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.ThridPageBean;
import cn.dravetra.protocol.requestBean.ThirdPageReqBean;
import cn.dravetra.protocol.responseBean.ThirdPageRspBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取首页三图协议
 */
public class ThirdPageProtocolImpl extends ProtocolBase
{
    public static ThirdPageRspBean dataProcess(ThirdPageReqBean thirdPageReqBean,String url) throws IOException, JSONException
    {
        JSONObject reqJsonObject = new JSONObject();
        // putOpt skips a null value, so a null getter leaves that key out of the request instead
        // of sending JSON null.
        reqJsonObject.putOpt("keyvalue", thirdPageReqBean.getKeyvalue());
        reqJsonObject.putOpt("site_id", thirdPageReqBean.getSiteId());
        reqJsonObject.putOpt("ver", thirdPageReqBean.getVer());
        reqJsonObject.putOpt("sort_order", thirdPageReqBean.getSortOrder());
        String dataStr = reqJsonObject.toString();

        // The JSON text's default-charset bytes are Base64-encoded, then URL-encoded because
        // Base64 can contain '+', '/' and '='. The result is appended with no separator, so url
        // must already end where the value begins.
        url += URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");

        String rspData = getDataByReqServer(url);

        Log.i("首页三屏", rspData);

        ThirdPageRspBean thirdPageRspBean = new ThirdPageRspBean();

        // Throws JSONException if the reply is not a JSON object, and the exception goes to the
        // caller.
        JSONObject rspJsonObject = new JSONObject(rspData);

        // optInt yields 0 when "ver" is missing or not numeric.
        thirdPageRspBean.setVer(rspJsonObject.optInt("ver"));

        // optJSONArray returns null when the key is absent or is not an array, which is why both
        // arrays are null-checked below.
        JSONArray productsArray = rspJsonObject.optJSONArray("special_offers");
        JSONArray delArray = rspJsonObject.optJSONArray("dels");

        //组装图片地址
        String pathStr = Constants.SDCARD_PATH +"/"+Constants.context.getResources().getString(R.string.appName)
                + Constants.context.getResources().getString(R.string.PATH_SHOP_INDEX);
        //组装图片名:保证图片每次都不同
        String currentTimeStr = System.currentTimeMillis() + "";

        if (productsArray != null && productsArray.length() > 0)
        {
            for (int i = 0; i < productsArray.length(); i++)
            {
                ThridPageBean thridPageBean = new ThridPageBean();

                // getInt and getString throw when a field is missing, so one incomplete entry
                // aborts the whole parse and returns nothing.
                thridPageBean.setId(productsArray.getJSONObject(i).getInt("id"));

                thridPageBean.setName(productsArray.getJSONObject(i).getString("name"));

                thridPageBean.setBannerUrl(productsArray.getJSONObject(i).getString("banner"));
                // For id 12 and a time string T, the name is "ThirdPage_12_Tbanner.png". It is
                // joined to pathStr with no added separator.
                String bannerPicName = "ThirdPage_" + thridPageBean.getId() + "_" + currentTimeStr + "banner.png";
                thridPageBean.setBannerPath(pathStr + bannerPicName);

                thridPageBean.setInfoId1(productsArray.getJSONObject(i).getInt("info_id1"));
                thridPageBean.setImgUrl1(productsArray.getJSONObject(i).getString("img1"));
                String picName = "ThirdPage_" + thridPageBean.getId() + "_" + currentTimeStr + "1.png";
                thridPageBean.setImgPath1(pathStr + picName);

                thridPageBean.setInfoId2(productsArray.getJSONObject(i).getInt("info_id2"));
                thridPageBean.setImgUrl2(productsArray.getJSONObject(i).getString("img2"));
                picName = "ThirdPage_" + thridPageBean.getId() + "_" + currentTimeStr + "2.png";
                thridPageBean.setImgPath2(pathStr + picName);

                thridPageBean.setInfoId3(productsArray.getJSONObject(i).getInt("info_id3"));
                thridPageBean.setImgUrl3(productsArray.getJSONObject(i).getString("img3"));
                picName = "ThirdPage_" + thridPageBean.getId() + "_" + currentTimeStr + "3.png";
                thridPageBean.setImgPath3(pathStr + picName);

                thridPageBean.setSortOrder(productsArray.getJSONObject(i).getInt("sort_order"));

                thirdPageRspBean.getThridPageBeans().add(thridPageBean);
            }
        }
        //删除的ids
        if (delArray != null && delArray.length() > 0) {
            // When "dels" is absent or empty, setDels is never called and the bean keeps its
            // default.
            int[] ids = new int[delArray.length()];

            for (int i = 0; i < delArray.length(); i++) {
                // Each dels entry must be an object, or getJSONObject throws; an entry without
                // "id" gives 0.
                ids[i] = delArray.getJSONObject(i).optInt("id");
            }
            thirdPageRspBean.setDels(ids);
        }
        return thirdPageRspBean;
    }
}
