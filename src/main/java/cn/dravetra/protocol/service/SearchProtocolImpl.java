/*
 * Runs a product search against a server and maps the JSON reply into a SearchProductRspBodyBean.
 * The static dataProcess sends the keywords and page number as an encoded JSON payload appended to
 * the base URL and fetches the reply through the inherited getDataByReqServer. It then builds a
 * ProductBean for each products entry, plus a ProductPicBean for each of its pics. Every product
 * and picture also gets a local file path and name under the product picture directory, built from
 * its id and the clock. Constants.context must be set before calling.
 */
package cn.dravetra.protocol.service;

import android.util.Log;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductPicBean;
import cn.dravetra.protocol.requestBean.SearchProductReqBean;
import cn.dravetra.protocol.responseBean.SearchProductRspBodyBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchProtocolImpl extends ProtocolBase
{
    public static SearchProductRspBodyBean dataProcess(SearchProductReqBean searchProductReqBean,
        String url) throws IOException, JSONException
    {
        JSONObject reqJsonObject = new JSONObject();
        reqJsonObject.putOpt("keyvalue", searchProductReqBean.getKeyvalue());
        reqJsonObject.putOpt("site_id", searchProductReqBean.getSite_id());
        // putOpt drops keywords or page_no from the request if either is null.
        reqJsonObject.putOpt("keywords", searchProductReqBean.getKeywords());
        reqJsonObject.putOpt("page_no", searchProductReqBean.getPageno());
        
        String dataStr = reqJsonObject.toString();
        // Encoding matches the other protocol classes: default-charset bytes,
        // StringUtils.encodeBase64, then UTF-8 URL encoding appended straight onto url.
        String request_url =
            url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");
        Log.d("Protocol", "request_url:" + request_url);
        
        String data = getDataByReqServer(request_url);
        // Filenames are appended to this root with no separator, so any separator must come from
        // the PATH_PRODUCT string; a null Constants.context makes this throw.
        String rootpathStr = Constants.SDCARD_PATH + "/"
            + Constants.context.getResources().getString(R.string.appName)
            + Constants.context.getResources().getString(R.string.PATH_PRODUCT);
        // Read once per call and used only for the main picture names, so every product in one
        // reply shares it.
        String time = System.currentTimeMillis() + "";
        // 解析返回的数据
        JSONObject rspJsonObject = new JSONObject(data);
        SearchProductRspBodyBean searchProductRspBodyBean = new SearchProductRspBodyBean();
        
        JSONArray productArray = rspJsonObject.optJSONArray("products");
        if (productArray != null && productArray.length() > 0)
        {
            for (int i = 0; i < productArray.length(); i++)
            {
                ProductBean productBean = new ProductBean();
                productBean.setId(productArray.getJSONObject(i).optInt("id"));
                productBean.setTitle(productArray.getJSONObject(i).optString("title"));
                // optDouble returns NaN, not 0, when promotion_price or price is absent or not
                // numeric, so code formatting prices must cope with NaN.
                productBean
                    .setPromotionPrice(productArray.getJSONObject(i).optDouble("promotion_price"));
                productBean.setPrice(productArray.getJSONObject(i).optDouble("price"));
                productBean.setContent(productArray.getJSONObject(i).optString("content"));
                productBean.setUnit(productArray.getJSONObject(i).optString("unit"));
                productBean.setSalenum(productArray.getJSONObject(i).optInt("salenum"));
                productBean.setLikes(productArray.getJSONObject(i).optInt("likes"));
                productBean.setFavorites(productArray.getJSONObject(i).optInt("favorites"));
                productBean.setPictureurl(productArray.getJSONObject(i).optString("pic"));
                
                // Main picture name from id and the per-call timestamp: id 5 with timestamp T
                // gives search_5_pic_T.png, stored both as the full path and as the bare name.
                String filename = "search_" + productBean.getId() + "_" + "pic" + "_" + time + ".png";
                productBean.setPicturepath(rootpathStr + filename);
                productBean.setPicturename(filename);
                productBean.setCatId(productArray.getJSONObject(i).optInt("cate_id"));
                productBean.setIsBigPic(productArray.getJSONObject(i).optInt("is_big_pic"));
                productBean.setCommNum(productArray.getJSONObject(i).optInt("comm_num"));
                // Status is set to 1 for every search result rather than read from the reply.
                productBean.setStatus(1);
                productBean.setSum(productArray.getJSONObject(i).optInt("sum"));
                productBean.setFreType(productArray.getJSONObject(i).optInt("fre_type"));
                // 获取全部的product pic
                JSONArray picArray = productArray.getJSONObject(i).optJSONArray("pics");
                if (picArray != null && picArray.length() > 0)
                {
                    for (int k = 0; k < picArray.length(); k++)
                    {
                        ProductPicBean productPicBean = new ProductPicBean();
                        productPicBean.setProductid(productBean.getId());
                        // Extra picture names read the clock again on each pass and put the index
                        // k straight after it: id 5, clock C, k 2 gives search_5_pic1_C2.png. The
                        // filename variable is reused here, after the main picture name has
                        // already been stored.
                        filename =
                            "search_" + productBean.getId() + "_" + "pic1" + "_"
                                + System.currentTimeMillis() + k + ".png";
                        productPicBean.setPicUrl(picArray.getJSONObject(k).optString("img_path"));
                        productPicBean.setPicPath(rootpathStr + filename);
                        productPicBean.setPicName(filename);
                        // The thumbnail name reads the clock separately, so its value may differ
                        // from the full-size name's; the pic2 tag keeps the two names apart even
                        // when the clock has not moved.
                        filename =
                            "search_" + productBean.getId() + "_" + "pic2" + "_"
                                + System.currentTimeMillis() + k + ".png";
                        productPicBean
                            .setThumbPicUrl(picArray.getJSONObject(k).optString("thumb_pic"));
                        productPicBean.setThumbPicPath(rootpathStr + filename);
                        productPicBean.setThumbPicName(filename);
                        productBean.getProductPicBeans().add(productPicBean);
                    }
                }
                searchProductRspBodyBean.getProductBeans().add(productBean);
            }
        }
        return searchProductRspBodyBean;
    }
}
